// Stand-in (stubs/): offer-wall SDK the app imports (WallUtil, wall 指间): the app-id status callback, written for this
// project from how WallUtil implements it (not the real SDK). Status 1 means the wall may be opened.
package com.fingermobi.vj.listener;

public interface IVJAppidStatus {

	void appidStatus(int status);
}
