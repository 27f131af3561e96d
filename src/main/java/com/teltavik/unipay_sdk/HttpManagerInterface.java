/*
 * Callback for network requests: a numeric result type plus a string payload.
 */
package com.teltavik.unipay_sdk;

/**
 * 网络请求结果回调
 */
public interface HttpManagerInterface {

	void onResult(int resultType, String result);
}
