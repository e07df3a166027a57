// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 炅友), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the ids it is given; showing the wall only logs it with the user id.
package com.jy.func;

import android.content.Context;
import android.util.Log;

public class JYOfferWall {

	private static JYOfferWall instance;
	private String name, id, apiKey, userId;

	public static synchronized JYOfferWall getInstance(Context context) {
		if (instance == null) {
			instance = new JYOfferWall();
		}
		return instance;
	}

	public void init(Context context, String name, String id, String apiKey, String userId) {
		this.name = name;
		this.id = id;
		this.apiKey = apiKey;
		this.userId = userId;
	}

	public void showOfferWall(Context context) {
		Log.i("OfferWall", "炅友 offer wall (app " + id + "), user id " + userId);
	}
}
