// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 多盟), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the user id it is given; showing the wall only logs it.
package cn.dow.android;

import android.content.Context;
import android.util.Log;

public class DOW {

	private static DOW instance;
	private String userId;

	public static synchronized DOW getInstance(Context context) {
		if (instance == null) {
			instance = new DOW();
		}
		return instance;
	}

	public void init(String userId) {
		this.userId = userId;
	}

	public void show(Context context) {
		Log.i("OfferWall", "多盟 offer wall, user id " + userId);
	}
}
