package com.torvevo.loudi.utils;

import org.json.JSONException;

/**
 * A lenient org.json object: a missing or null key reads as null (strings, objects, arrays) or as
 * the default (numbers, booleans) instead of throwing. Nested objects and arrays come back as the
 * lenient types.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject(String json) throws JSONException {
		super(json);
	}

	/**
	 * The value's text; an object or array value gives its JSON text. Null when the key is missing
	 * or null.
	 */
	@Override
	public String getString(String name) throws JSONException {
		Object value = opt(name);
		if (value == null || value == NULL) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Like getString, but a missing or null key gives "".
	 */
	public String getStringOrEmpty(String name) throws JSONException {
		String value = getString(name);
		return value == null ? "" : value;
	}

	@Override
	public int getInt(String name) throws JSONException {
		return optInt(name, 0);
	}

	public int getInt(String name, int defValue) throws JSONException {
		return optInt(name, defValue);
	}

	@Override
	public double getDouble(String name) throws JSONException {
		return optDouble(name, 0);
	}

	@Override
	public boolean getBoolean(String name) throws JSONException {
		return optBoolean(name, false);
	}

	/**
	 * Null when the key is missing, null or not an object.
	 */
	@Override
	public JSONObject getJSONObject(String name) throws JSONException {
		Object value = opt(name);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		if (value instanceof org.json.JSONObject) {
			return new JSONObject(value.toString());
		}
		return null;
	}

	/**
	 * Null when the key is missing, null or not an array.
	 */
	@Override
	public JSONArray getJSONArray(String name) throws JSONException {
		Object value = opt(name);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray(value.toString());
		}
		return null;
	}
}
