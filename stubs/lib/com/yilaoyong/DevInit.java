// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 点乐), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the ids it is given; showing the wall only logs it with the user id.
package com.yilaoyong;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class DevInit {

	private static String appId, userId;

	public static void initGoogleContext(Activity activity, String appId) {
		DevInit.appId = appId;
	}

	public static void setCurrentUserID(Context context, String userId) {
		DevInit.userId = userId;
	}

	public static void showOffers(Context context) {
		Log.i("OfferWall", "点乐 offer wall (app " + appId + "), user id " + userId);
	}
}
