/*
 * Collects request parameters in two parallel lists, where the same index holds one pair, and
 * joins them into a URL-encoded query string. Duplicate names are kept.
 */
package com.torvevo.loudi.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数，按加入的顺序组成 name=value&name=value（UTF-8 编码）
 */
public class Parameters {

	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();

	public void add(String name, String value) {
		names.add(name);
		values.add(value);
	}

	/**
	 * 编码后的参数串，例如 cityName=%E5%A8%84%E5%BA%95&code=1
	 */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < names.size(); i++) {
				if (i > 0) {
					sb.append("&");
				}
				// A null value is sent as an empty one, giving name= in the output.
				String value = values.get(i) == null ? "" : values.get(i);
				sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append("=")
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch does not run in practice; if it did, the
			// pairs encoded so far would be returned.
			e.printStackTrace();
		}
		return sb.toString();
	}
}
