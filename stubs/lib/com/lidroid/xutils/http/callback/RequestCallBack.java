// Stand-in (stubs/): the callback of the HTTP helper the app imports, written for this project from how XHttpUtil
// uses it (not the real library). HttpUtils calls every method on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * There is no onCancelled here, unlike the real xUtils RequestCallBack.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** @param total the body length, -1 when the server did not give it */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
