package com.teltavik.net;

import java.io.InputStream;

/**
 * 在后台线程执行HTTP请求，结果通过RequestListener返回
 */
public class AsyncMultimode {

	public interface RequestListener {
		void onComplete(InputStream inputstream);

		void onError(Exception e);
	}

	private final HttpNet httpNet;

	public AsyncMultimode(HttpNet httpNet) {
		this.httpNet = httpNet;
	}

	public void request(String url, String method, Parameters params, RequestListener l) {
		String query = HttpNet.encodeParameters(params);
		if ("GET".equals(method)) {
			if (query.length() > 0) {
				url += url.endsWith("?") || url.endsWith("&") ? query : (url.contains("?") ? "&" : "?") + query;
			}
			run(url, "GET", null, null, HttpNet.DEFAULT_TIMEOUT, l);
		} else {
			run(url, method, query, "application/x-www-form-urlencoded", HttpNet.DEFAULT_TIMEOUT, l);
		}
	}

	public void post(String url, String body, RequestListener l) {
		run(url, "POST", body, "text/plain; charset=UTF-8", HttpNet.DEFAULT_TIMEOUT, l);
	}

	public void postXml(String url, String xml, RequestListener l) {
		run(url, "POST", xml, "text/xml; charset=UTF-8", HttpNet.DEFAULT_TIMEOUT, l);
	}

	public void postForm(String url, String form, RequestListener l) {
		run(url, "POST", form, "application/x-www-form-urlencoded", HttpNet.DEFAULT_TIMEOUT, l);
	}

	public void postWithTimeout(String url, String body, int timeout, RequestListener l) {
		run(url, "POST", body, "text/plain; charset=UTF-8", timeout, l);
	}

	private void run(final String url, final String method, final String body, final String contentType,
			final int timeout, final RequestListener l) {
		new Thread() {
			@Override
			public void run() {
				InputStream is;
				try {
					is = httpNet.openUrl(url, method, body, contentType, timeout);
				} catch (Exception e) {
					l.onError(e);
					return;
				}
				l.onComplete(is);
			}
		}.start();
	}
}
