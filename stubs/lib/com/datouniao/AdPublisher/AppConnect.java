// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 大头鸟, with AppConfig), written for this project
// from how WallUtil calls it (not the real SDK). Showing the wall only logs it with the configured user id.
package com.datouniao.AdPublisher;

import android.util.Log;

public class AppConnect {

	private final AppConfig config;

	private AppConnect(AppConfig config) {
		this.config = config;
	}

	public static AppConnect getInstance(AppConfig config) {
		return new AppConnect(config);
	}

	public void ShowAdsOffers() {
		Log.i("OfferWall", "大头鸟 offer wall (app " + config.appID + "), user id " + config.clientUserID);
	}
}
