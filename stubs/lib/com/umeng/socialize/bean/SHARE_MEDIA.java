// Stand-in (stubs/): the share platforms of the share SDK the app imports, written for this project from how
// InvitationActivity uses them (not the real library).
package com.umeng.socialize.bean;

/**
 * Only three of the share SDK's many platforms are defined here.
 */
public enum SHARE_MEDIA {
	WEIXIN, QQ, QZONE
}
