package com.briviza.adsmar.request;

import com.briviza.adsmar.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 监控请求：在子线程中发送HTTP请求
 */
public class MonitorRequest {

	// 请求方式：0为GET，其它为POST
	public static final int GET = 0;

	private int method = GET;
	private String url;
	private Map<String, String> headers;
	private String body;

	public void setMethod(int method) {
		this.method = method;
	}

	public void setRequest(String url, Map<String, String> headers, String body) {
		this.url = url;
		this.headers = headers;
		this.body = body;
	}

	/**
	 * 发送请求，有回调时把结果交给回调
	 */
	public void send(final RequestCallback callback) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod(method == GET ? "GET" : "POST");
					if (headers != null) {
						for (Map.Entry<String, String> header : headers.entrySet()) {
							conn.setRequestProperty(header.getKey(), header.getValue());
						}
					}
					if (method != GET && body != null) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream response = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buffer = new byte[1024];
						int len;
						while ((len = in.read(buffer)) != -1) {
							response.write(buffer, 0, len);
						}
						in.close();
					}
					if (callback != null) {
						if (code < 400) {
							callback.onSuccess(response.toString("UTF-8"));
						} else {
							callback.onFailure("HTTP " + code);
						}
					}
				} catch (Exception e) {
					Logger.error("SDK", "MonitorRequest::send() error " + e);
					if (callback != null) {
						callback.onFailure(e.toString());
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
