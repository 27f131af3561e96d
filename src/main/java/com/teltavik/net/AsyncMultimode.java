/*
 * Runs each HTTP request on a new thread through the shared HttpNet and reports back through
 * RequestListener on that same thread. request turns Parameters into a query string: for GET it
 * appends the query to the URL, and for any other method it sends the query as a form body. The
 * post helpers send a ready-made body with a fixed content type.
 */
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

	public void request(String url, String method, Parameters params, RequestListener listener) {
		String query = HttpNet.encodeParameters(params);
		if ("GET".equals(method)) {
			if (query.length() > 0) {
				// Avoids a doubled separator: with query x=1, 'a?' gives 'a?x=1', 'a?b=2' gives
				// 'a?b=2&x=1', and 'a' gives 'a?x=1'.
				url += url.endsWith("?") || url.endsWith("&") ? query : (url.contains("?") ? "&" : "?") + query;
			}
			run(url, "GET", null, null, HttpNet.DEFAULT_TIMEOUT, listener);
		} else {
			// HttpNet writes a request body only for POST, so the query is sent only when method
			// is POST.
			run(url, method, query, "application/x-www-form-urlencoded", HttpNet.DEFAULT_TIMEOUT, listener);
		}
	}

	public void post(String url, String body, RequestListener listener) {
		run(url, "POST", body, "text/plain; charset=UTF-8", HttpNet.DEFAULT_TIMEOUT, listener);
	}

	public void postXml(String url, String xml, RequestListener listener) {
		run(url, "POST", xml, "text/xml; charset=UTF-8", HttpNet.DEFAULT_TIMEOUT, listener);
	}

	public void postForm(String url, String form, RequestListener listener) {
		run(url, "POST", form, "application/x-www-form-urlencoded", HttpNet.DEFAULT_TIMEOUT, listener);
	}

	public void postWithTimeout(String url, String body, int timeout, RequestListener listener) {
		run(url, "POST", body, "text/plain; charset=UTF-8", timeout, listener);
	}

	private void run(final String url, final String method, final String body, final String contentType,
			final int timeout, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				InputStream is;
				try {
					is = httpNet.openUrl(url, method, body, contentType, timeout);
				} catch (Exception e) {
					// Exactly one callback fires, onError on failure and onComplete otherwise;
					// onComplete gets a fully buffered stream.
					listener.onError(e);
					return;
				}
				listener.onComplete(is);
			}
		}.start();
	}
}
