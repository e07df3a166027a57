// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 指间), written for this project from how WallUtil
// calls it (not the real SDK). It keeps the app id and user id (game id) it is given; init reports status 1
// (the wall may be opened), and QdiActivity shows the user id of the last init.
package com.fingermobi.vj.listener;

import android.content.Context;

public class IVJAPI {

	private static String currentGameid;
	private String appid, gameid;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void init(Context context, IVJAppidStatus status) {
		currentGameid = gameid;
		status.appidStatus(1);
	}

	public static String getGameid() {
		return currentGameid;
	}
}
