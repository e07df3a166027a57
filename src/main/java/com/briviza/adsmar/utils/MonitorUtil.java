package com.briviza.adsmar.utils;

import android.content.Context;

import com.briviza.adsmar.request.MonitorRequest;
import com.briviza.adsmar.request.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 监控数据 Url 上传
 */

public class MonitorUtil {
	/**
	 * 如果监控url不为空，发送监控请求
	 * @param context
	 * @param urls
	 */
	public static void sendMonitorUrls(Context context, JSONArray urls) {
		// A JSONException on any entry ends the loop: URLs before it are already sent, and later
		// ones are skipped.
		try {
			if (urls != null) {
				for (int i = 0, size = urls.length(); i < size; i++) {
					String url = urls.getString(i);
					// No callback is passed, so the response or failure of each request is not
					// observed here.
					MonitorUtil.sendRequest(url, null);
					Logger.info("SDK发送监控地址：", url);
				}
			} else {
				Logger.warn("SDK", "monitor: no valid url");
			}
		} catch (JSONException e) {
			Logger.error("SDK", "MonitorUtil::sendMonitor() error");
		}
	}

	/**
	 * 发送监控url请求
	 * @param url
	 * @param callback
	 */
	public static void sendRequest(String url, RequestCallback callback) {
		MonitorRequest request = new MonitorRequest();
		request.setMethod(MonitorRequest.GET);
		request.setRequest(url, null, null);
		request.send(callback);
	}
}
