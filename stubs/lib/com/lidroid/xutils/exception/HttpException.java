// Stand-in (stubs/): the failure of the HTTP helper the app imports, written for this project from how XHttpUtil
// uses it (not the real library): an HTTP status other than 2xx, or an IO error (code 0).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
