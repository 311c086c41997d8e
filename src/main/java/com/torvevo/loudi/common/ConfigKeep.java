/*
 * Keeps the app's settings (the current node, the article text zoom and the theme style) in one
 * private SharedPreferences file reached through the application instance, so any class can call
 * it without an Activity. Reads build their answer fresh on each call from the stored values, and
 * fall back to a fixed or caller-supplied default when a key has never been written. Writes use
 * commit, so the value is on disk before the setter returns.
 */
package com.torvevo.loudi.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.bean.Node;

/**
 * 应用设置：当前节点（城市）、正文字号、主题，保存在 SharedPreferences 里
 */
public class ConfigKeep {

	/**
	 * Name of the preferences file; changing it makes every stored setting read as its default
	 * again.
	 */
	private static final String PREFS_NAME = "config_keep";
	private static final String KEY_NODE_CODE = "node_code";
	private static final String KEY_NODE_NAME = "node_name";
	private static final String KEY_TEXT_ZOOM = "text_zoom";
	private static final String KEY_THEME_STYLE = "theme_style";

	/** 默认节点：娄底 */
	public static final String DEFAULT_NODE_CODE = "loudi";

	private static SharedPreferences getPreferences() {
		// Always goes through the application context, so the same file is read whatever screen
		// calls it.
		return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 当前节点；未设置过时为默认节点
	 */
	public static Node getNode() {
		SharedPreferences sp = getPreferences();
		Node node = new Node();
		// With nothing stored, the code is DEFAULT_NODE_CODE and the name is
		// MyApplication.CURRENT_CITY.
		node.setNodeCode(sp.getString(KEY_NODE_CODE, DEFAULT_NODE_CODE));
		node.setName(sp.getString(KEY_NODE_NAME, MyApplication.CURRENT_CITY));
		return node;
	}

	public static String getNodeCode() {
		// Builds a whole Node just to read its code, so it costs two preference lookups.
		return getNode().getNodeCode();
	}

	public static int getTextZoom(int defValue) {
		return getPreferences().getInt(KEY_TEXT_ZOOM, defValue);
	}

	public static void setTextZoom(int textZoom) {
		// commit writes synchronously on the calling thread; its success flag is ignored.
		getPreferences().edit().putInt(KEY_TEXT_ZOOM, textZoom).commit();
	}

	/**
	 * 主题的 style 资源 id；未设置过时为 defValue
	 */
	public static int getThemeStyle(int defValue) {
		return getPreferences().getInt(KEY_THEME_STYLE, defValue);
	}

	public static void setThemeStyle(int themeStyle) {
		getPreferences().edit().putInt(KEY_THEME_STYLE, themeStyle).commit();
	}
}
