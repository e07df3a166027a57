// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 贝多), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the ids it is given; showing the wall only logs it with the user id.
package com.bb.dd;

import android.content.Context;
import android.util.Log;

public class BeiduoPlatform {

	private static String appId, appSecret, userId;

	public static void setAppId(Context context, String appId, String appSecret) {
		BeiduoPlatform.appId = appId;
		BeiduoPlatform.appSecret = appSecret;
	}

	public static void setUserId(String userId) {
		BeiduoPlatform.userId = userId;
	}

	public static void showOfferWall(Context context) {
		Log.i("OfferWall", "贝多 offer wall (app " + appId + "), user id " + userId);
	}
}
