/*
 * Wraps one private preferences file chosen by name. Each putValue opens a fresh editor and
 * commits synchronously, and the getters fall back to empty text, 0 or the supplied default.
 */
package com.torvevo.loudi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

	public static final String FILE_NAME_FONT = "font";

	public static final String FONT_SIZE = "fontSize";

	Context context;
	SharedPreferences.Editor editor;
	SharedPreferences sp;

	public SharedPreferencesHelper(Context ctx, String sp_name) {
		this.context = ctx;
		sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void putValue(String key, String value) {
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putValue(String key, long value) {
		editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * A null value throws NullPointerException when it is unboxed for putBoolean.
	 */
	public void putValue(String key, Boolean value) {
		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String getValue(String key) {
		// A missing key and a stored empty string both read as "".
		return sp.getString(key, "");
	}

	public long getLongValue(String key) {
		return sp.getLong(key, 0);
	}

	public int getIntValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	/**
	 * A null default likewise throws when it is unboxed.
	 */
	public boolean getBooleanValue(String key, Boolean value) {
		return sp.getBoolean(key, value);
	}
}
