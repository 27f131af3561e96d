/*
 * Sends a single HTTP request with HttpURLConnection and returns the whole response body as an
 * in-memory stream. It also encodes Parameters into a query or form string for callers such as
 * AsyncMultimode.
 */
package com.teltavik.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求（HttpURLConnection）
 */
public class HttpNet {

	public static final int DEFAULT_TIMEOUT = 30000;

	public static String encodeParameters(Parameters params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			// Entries are encoded in insertion order as UTF-8 key=value pairs joined by '&', and a
			// null value becomes empty; for example {a:'x y', b:null} gives 'a=x+y&b='.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * GET时参数拼在url后，POST时body为请求体
	 */
	public InputStream openUrl(String url, String method, String body, String contentType, int timeout)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// A null body sends zero bytes.
				byte[] data = (body == null ? "" : body).getBytes("UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(data);
				os.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 throws an IOException that carries the code and the
			// URL.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The body is buffered fully so that the connection can be disconnected in finally,
			// while the caller still gets a stream it can read afterwards.
			return new ByteArrayInputStream(bos.toByteArray());
		} finally {
			conn.disconnect();
		}
	}
}
