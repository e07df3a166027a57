// Stand-in (stubs/): the request-method holder of the HTTP helper the app imports, written for this project from
// how XHttpUtil uses it (not the real library).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET, unlike xUtils, which also has POST, PUT, DELETE and others.
		 */
		GET
	}
}
