/*
 * Names of the app_config preferences file and of its keys: a first-open flag and four numbered
 * guide flags.
 */
package com.torvevo.loudi.utils;

public class GuideSharedPref {
	
	// 保存Config的SharedPreferences名称
	public static final String SharedPreferences_name = "app_config";
	
	public static final String key_isFirstOpen = "isFirstOpen";

	public static final String key_useGuide1 = "useGuide1";
	public static final String key_useGuide2 = "useGuide2";
	public static final String key_useGuide3 = "useGuide3";
	public static final String key_useGuide4 = "useGuide4";
}
