// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 有米, with AdManager), written for this project
// from how WallUtil calls it (not the real SDK). It keeps the user id it is given; showing the wall only logs it.
package hbw.nnw.klq.os;

import android.content.Context;
import android.util.Log;

import app.ads.AdManager;

public class OffersManager {

	private static OffersManager instance;
	private final Context context;
	private boolean usingServerCallBack;
	private String customUserId;

	private OffersManager(Context context) {
		this.context = context;
	}

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setUsingServerCallBack(boolean usingServerCallBack) {
		this.usingServerCallBack = usingServerCallBack;
	}

	public void setCustomUserId(String customUserId) {
		this.customUserId = customUserId;
	}

	public void onAppLaunch() {
	}

	public void showOffersWall() {
		Log.i("OfferWall", "有米 offer wall (app " + AdManager.getInstance(context).getAppId() + "), user id "
				+ customUserId);
	}
}
