// Stand-in (stubs/): the share request of the share SDK the app imports, written for this project from how
// InvitationActivity uses it (not the real library). share() does not reach any platform: it logs what it was
// given and reports the share to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private static final String TAG = "ShareAction";

	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String title, text, targetUrl;
	private UMImage media;

	/**
	 * The activity is dropped here, while the real Umeng ShareAction keeps it to open the
	 * platform's share screen.
	 */
	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		Log.i(TAG, "share to " + platform + ": title=" + title + ", text=" + text + ", url=" + targetUrl
				+ ", media=" + media);
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
