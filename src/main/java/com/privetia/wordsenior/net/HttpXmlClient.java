/*
 * post turns the map into a form body and get passes null, and both go through send. send takes a
 * connection with the shared timeouts from open, writes a body only when there is one, and reads
 * the reply with readBody. Every failure path ends in null, and the finally block always
 * disconnects.
 */
package com.privetia.wordsenior.net;

import com.privetia.wordsenior.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP transport for the server calls: returns the response body (JSON), or null on any failure or non-200.
 */
public class HttpXmlClient {

	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				// Each pair is URL-encoded as UTF-8 and joined with '&'. A null value still sends
				// its key with nothing after '=', so {a=1, b=null} gives "a=1&b=", in the map's
				// iteration order.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
					if (entry.getValue() != null) {
						body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
				}
			}
			// The byte array is never null here, so a null or empty map still goes out as a POST
			// with a zero-length body.
			return send(url, body.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static String get(String url) {
		return send(url, null);
	}

	/** POSTs data as a form when it is given, else GETs. */
	private static String send(String url, byte[] data) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (data != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Fixed-length mode declares the exact byte count up front, and the write below
				// must match it.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(Constant.CONN_TIME_OUT);
		conn.setReadTimeout(Constant.READ_TIME_OUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String readBody(HttpURLConnection conn) throws Exception {
		// Any status other than 200 yields null without reading the error body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// Decodes the whole body as UTF-8, whatever charset the server declares.
		return out.toString("UTF-8");
	}
}
