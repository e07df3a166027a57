// Stand-in (stubs/): the share image of the share SDK the app imports, written for this project from how
// InvitationActivity uses it (not the real library): it keeps the resource id it is given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	final int resId;

	/**
	 * Only the id is kept, whereas the real UMImage loads the image from the resource.
	 */
	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	@Override
	public String toString() {
		return "UMImage(res 0x" + Integer.toHexString(resId) + ")";
	}
}
