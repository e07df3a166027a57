// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 有米, with OffersManager), written for this project
// from how WallUtil calls it (not the real SDK). It keeps the app id and secret it is given.
package app.ads;

import android.content.Context;

public class AdManager {

	private static AdManager instance;
	private String appId, appSecret;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public String getAppId() {
		return appId;
	}
}
