// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 点入), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the settings it is given; showing the wall only logs it with the user id.
package com.yql.dr.sdk;

import android.content.Context;
import android.util.Log;

public class DRSdk {

	private static boolean flag;
	private static String key, userId;

	public static void initialize(Context context, boolean flag, String key) {
		DRSdk.flag = flag;
		DRSdk.key = key;
	}

	public static void setUserId(String userId) {
		DRSdk.userId = userId;
	}

	public static void showOfferWall(Context context, int type) {
		Log.i("OfferWall", "点入 offer wall (type " + type + "), user id " + userId);
	}
}
