// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 万普), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the ids it is given; showing the wall only logs it with the user id.
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {

	private static AppConnect instance;
	private String appId, channel;

	public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
		AppConnect appConnect = getInstance(context);
		appConnect.appId = appId;
		appConnect.channel = channel;
		return appConnect;
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context, String userId) {
		Log.i("OfferWall", "万普 offer wall (app " + appId + ", channel " + channel + "), user id " + userId);
	}
}
