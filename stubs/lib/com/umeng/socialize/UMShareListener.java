// Stand-in (stubs/): the share callback of the share SDK the app imports, written for this project from how
// InvitationActivity implements it (not the real library).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
