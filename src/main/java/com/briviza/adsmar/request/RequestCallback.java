package com.briviza.adsmar.request;

/**
 * 监控请求的结果回调
 */
public interface RequestCallback {

	void onSuccess(String response);

	void onFailure(String error);
}
