// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 果盟), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the key it is given; showing the wall only logs it with the user id.
package cn.gm.tasklist;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class OpenIntegralWall {

	private static final OpenIntegralWall instance = new OpenIntegralWall();
	private static String keyCode;
	// The app passes null: it wants no callback
	private static Object callBack;

	public static void setGbKeyCode(Context context, String keyCode) {
		OpenIntegralWall.keyCode = keyCode;
	}

	public static void initAndSetCallBack(Activity activity, Object callBack) {
		OpenIntegralWall.callBack = callBack;
	}

	public static OpenIntegralWall getInstance() {
		return instance;
	}

	public void show(String userId) {
		Log.i("OfferWall", "果盟 offer wall (key " + keyCode + "), user id " + userId);
	}
}
