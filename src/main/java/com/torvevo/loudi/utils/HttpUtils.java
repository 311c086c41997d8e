/*
 * Blocking HTTP calls over HttpURLConnection, plus checks of the active network. Each request
 * method gets a connection from open, which sets timeouts, turns off caches and can tie it to a
 * Rein, then sets the method and any body and passes it to read. read checks for status 200,
 * decodes the body with the charset from Content-Type or UTF-8, and disconnects on every path.
 * throwOnError decides whether another status throws or yields "".
 */
package com.torvevo.loudi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.concurrent.Cancellable;

/**
 * 同步网络请求（在 MyAsyncTask 等后台线程中调用）和网络状态判断
 */
public class HttpUtils {

	/**
	 * In milliseconds, so 30 seconds, used for both the connect and the read timeout.
	 */
	public static final int TIMEOUT = 30 * 1000;

	/**
	 * GET 请求，返回应答内容；应答不是 200 时抛出 IOException
	 */
	public static String getContent(String url) throws IOException {
		return getContent(url, null);
	}

	/**
	 * GET 请求，rein 可用于中途取消（rein.stop()）
	 */
	public static String getContent(String url, Rein rein) throws IOException {
		HttpURLConnection conn = open(url, rein);
		conn.setRequestMethod("GET");
		return read(conn, true);
	}

	/**
	 * GET 请求，应答不是 200 时返回 ""
	 */
	public static String getContentOrEmpty(String url) throws IOException {
		HttpURLConnection conn = open(url, null);
		conn.setRequestMethod("GET");
		return read(conn, false);
	}

	/**
	 * POST 表单（application/x-www-form-urlencoded, UTF-8），返回应答内容
	 */
	public static String sendFormData(String url, Parameters params) throws IOException {
		HttpURLConnection conn = open(url, null);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Null params send an empty body; the bytes are UTF-8 to match the declared charset.
		byte[] body = (params == null ? "" : params.encode()).getBytes("UTF-8");
		OutputStream os = conn.getOutputStream();
		try {
			os.write(body);
			os.flush();
		} finally {
			// The body is fully written and the stream closed before read asks for the response
			// code.
			os.close();
		}
		return read(conn, true);
	}

	private static HttpURLConnection open(String url, Rein rein) throws IOException {
		final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		if (rein != null) {
			// rein.stop() 调用 abort()，断开此连接
			HttpGet request = new HttpGet(url);
			request.setCancellable(new Cancellable() {
				@Override
				public boolean cancel() {
					conn.disconnect();
					return true;
				}
			});
			rein.setHttpUriRequest(request);
		}
		return conn;
	}

	private static String read(HttpURLConnection conn, boolean throwOnError) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any other code, such as 201 or 404, counts as failure.
			if (code != HttpURLConnection.HTTP_OK) {
				if (throwOnError) {
					throw new IOException("HTTP " + code + " " + conn.getURL());
				}
				return "";
			}
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				// Example: "text/html; charset=GBK" gives "GBK": the index is found in the
				// lowercased copy, and adding 8 skips the eight characters of "charset=".
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
			} finally {
				is.close();
			}
			// An unknown charset name makes this throw UnsupportedEncodingException, which is an
			// IOException.
			return new String(bos.toByteArray(), charset);
		} finally {
			// Runs after both the error throw and the "" return, so every connection is released.
			conn.disconnect();
		}
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前使用的网络类型：WIFI、MOBILE 或 NONE
	 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, reports NONE.
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.MOBILE;
		}
		// Other transports, such as Ethernet or Bluetooth, also report NONE.
		return NetworkType.NONE;
	}
}
