// Stand-in (stubs/): the answer of the HTTP helper the app imports, written for this project from how XHttpUtil
// uses it (not the real library): the body text, or the downloaded file.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the result, while the real xUtils ResponseInfo also gives the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
