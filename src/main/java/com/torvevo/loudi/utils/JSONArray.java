package com.torvevo.loudi.utils;

import org.json.JSONException;

/**
 * A lenient org.json array: its objects come back as the lenient {@link JSONObject}, and a null
 * element reads as null.
 */
public class JSONArray extends org.json.JSONArray {

	public JSONArray(String json) throws JSONException {
		super(json);
	}

	/**
	 * Null when the element is null or not an object.
	 */
	@Override
	public JSONObject getJSONObject(int index) throws JSONException {
		Object value = opt(index);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		if (value instanceof org.json.JSONObject) {
			return new JSONObject(value.toString());
		}
		return null;
	}

	@Override
	public String getString(int index) throws JSONException {
		Object value = opt(index);
		if (value == null || value == org.json.JSONObject.NULL) {
			return null;
		}
		return value.toString();
	}
}
