/*
 * Sends one form-encoded POST per call and returns the reply body as UTF-8 text. request builds
 * the form from the key and up to three params, resolve picks the target url, and encode turns
 * each value into form encoding. The class keeps no state of its own; the only setting that calls
 * share is the sls.gateway system property.
 */
package com.rennevio.sls_app.model.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The gateway client: a form POST of the session key and the three request params
 * {opcode, signature, JSON body}; the reply is the JSON text, or "-500" when the request fails.
 * The system property sls.gateway (e.g. http://127.0.0.1:8800) replaces the scheme, host and
 * port of the url.
 */
public class HttpClient {
	/**
	 * These names pair with params by index. A fourth or later param is dropped, and with fewer
	 * params the missing fields are left out of the form.
	 */
	public static final String[] FIELDS = { "opcode", "sign", "body" };

	public static String request(String key, String[] params, String url) {
		try {
			StringBuilder form = new StringBuilder("key=").append(encode(key));
			// For example, key "k" with params {"35", "", "{...}"} gives
			// key=k&opcode=35&sign=&body= followed by the encoded JSON.
			for (int i = 0; i < params.length && i < FIELDS.length; i++) {
				form.append('&').append(FIELDS[i]).append('=').append(encode(params[i]));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// A reply other than 200 returns the same "-500" as a thrown exception, so callers
			// cannot tell an HTTP error from a connection failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-500";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// The loop stops when read returns -1 at the end of the stream; every byte up to then
			// is buffered before the text is decoded.
			for (int n; (n = in.read(chunk)) > 0;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			return "-500";
		}
	}

	/** The url with its scheme, host and port replaced by the sls.gateway setting, when set. */
	static String resolve(String url) {
		String gateway = System.getProperty("sls.gateway");
		if (gateway == null || gateway.isEmpty()) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		String path = pathStart < 0 ? "" : url.substring(pathStart);
		return gateway.replaceAll("/+$", "") + path;
	}

	private static String encode(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
