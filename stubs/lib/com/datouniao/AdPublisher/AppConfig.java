// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 大头鸟, with AppConnect), written for this project
// from how WallUtil calls it (not the real SDK): the ids and user id AppConnect shows the wall with.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {

	String appID, secretKey, clientUserID;
	Context ctx;

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setClientUserID(String clientUserID) {
		this.clientUserID = clientUserID;
	}
}
