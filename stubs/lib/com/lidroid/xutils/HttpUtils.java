// Stand-in (stubs/): the HTTP helper the app imports, written for this project from how XHttpUtil uses it (not the
// real library). Requests run on a background thread over HttpURLConnection; callbacks come on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Sends the request and hands the body text to the callback. */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		start(callBack, new Job<String>() {
			public String run(HttpURLConnection conn, long total) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(conn.getInputStream(), body, total, callBack);
				return body.toString("UTF-8");
			}
		}, method, url);
	}

	/**
	 * Downloads url into the file target. The whole file is fetched every time (autoResume is not supported:
	 * an existing target is overwritten); autoRename is not supported either.
	 */
	public void download(String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		start(callBack, new Job<File>() {
			public File run(HttpURLConnection conn, long total) throws IOException {
				File file = new File(target);
				copy(conn.getInputStream(), new FileOutputStream(file), total, callBack);
				return file;
			}
		}, HttpRequest.HttpMethod.GET, url);
	}

	private interface Job<T> {
		T run(HttpURLConnection conn, long total) throws IOException;
	}

	/**
	 * A new thread serves each request and nothing is returned, while the real xUtils HttpUtils
	 * queues requests on its thread pool and returns an HttpHandler that can cancel them.
	 */
	private <T> void start(final RequestCallBack<T> callBack, final Job<T> job, final HttpRequest.HttpMethod method,
			final String url) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method.name());
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						fail(callBack, new HttpException(status, "HTTP status " + status + " " + conn.getResponseMessage()));
						return;
					}
					final T result = job.run(conn, conn.getContentLengthLong());
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private void fail(final RequestCallBack<?> callBack, final HttpException error) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> callBack)
			throws IOException {
		try {
			byte[] chunk = new byte[8192];
			long current = 0;
			int n;
			while ((n = in.read(chunk)) != -1) {
				out.write(chunk, 0, n);
				current += n;
				final long loaded = current;
				// Progress is posted after every chunk of up to 8192 bytes, while the real xUtils
				// limits onLoading to the callback's rate, once a second by default.
				mainHandler.post(new Runnable() {
					public void run() {
						callBack.onLoading(total, loaded, false);
					}
				});
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
