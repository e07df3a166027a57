// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 椰果), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the key and user id it is given; showing the wall only logs it.
package cn.yeeguo;

import android.content.Context;
import android.util.Log;

public class Yeeguo {

	private static String appKey, userId;

	public static void initYeeguo(Context context, String appKey, String userId) {
		Yeeguo.appKey = appKey;
		Yeeguo.userId = userId;
	}

	// The app passes null as the second argument: it wants no callback
	public static void showOffers(Context context, Object callBack) {
		Log.i("OfferWall", "椰果 offer wall (key " + appKey + "), user id " + userId);
	}
}
