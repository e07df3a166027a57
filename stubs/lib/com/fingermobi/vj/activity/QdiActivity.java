// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 指间): the wall screen, written for this project from
// how WallUtil opens it (not the real SDK). It only shows and logs the user id IVJAPI was initialised with.
package com.fingermobi.vj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.fingermobi.vj.listener.IVJAPI;

public class QdiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = IVJAPI.getGameid();
		Log.i("OfferWall", "指间 offer wall, user id " + userId);
		TextView text = new TextView(this);
		text.setText("指间积分墙\n用户: " + userId);
		setContentView(text);
	}
}
