// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 点财), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the ids it is given; showing the wall only logs it with the user id.
package com.dc.wall;

import android.content.Context;
import android.util.Log;

public class DianCai {

	private static String appId, appKey, userId;

	public static void initApp(Context context, String appId, String appKey) {
		DianCai.appId = appId;
		DianCai.appKey = appKey;
	}

	public static void setUserId(String userId) {
		DianCai.userId = userId;
	}

	public static void showOfferWall() {
		Log.i("OfferWall", "点财 offer wall (app " + appId + "), user id " + userId);
	}
}
