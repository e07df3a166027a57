// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 中亿), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the key and user id it is given; showing the list only logs it.
package com.zy.phone;

import android.content.Context;
import android.util.Log;

public class SDKInit {

	private static String appKey, userId;

	public static void initAd(Context context, String appKey, String userId) {
		SDKInit.appKey = appKey;
		SDKInit.userId = userId;
	}

	public static void initAdList(Context context) {
		Log.i("OfferWall", "中亿 offer wall (key " + appKey + "), user id " + userId);
	}
}
