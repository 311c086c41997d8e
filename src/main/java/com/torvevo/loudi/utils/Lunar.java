/*
 * Converts a Gregorian date string to Chinese lunar text with ICU's ChineseCalendar. The year
 * comes from its place in the 60-year cycle, looked up in a 10-entry and a 12-entry table. The
 * month comes from a 12-name table with an optional leap prefix, and the day from a tens table and
 * a units table.
 */
package com.torvevo.loudi.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公历转农历
 */
public class Lunar {

	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] MONTH = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TEN = { "初", "十", "廿", "三" };
	private static final String[] DAY_ONE = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * "yyyy年MM月dd日" → "农历甲辰年冬月廿四"（前5个字是"农历"和干支年）
	 */
	public static String exchangeNl(String solarDate) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(solarDate);
		} catch (ParseException e) {
			// Input that does not match the pattern fails with IllegalArgumentException, which
			// carries the input text.
			throw new IllegalArgumentException(solarDate, e);
		}
		ChineseCalendar calendar = new ChineseCalendar(date);
		// YEAR counts 1 to 60 within the cycle; minus one makes it 0-based, so YEAR 41 gives 40,
		// index 0 in the 10-entry table and 4 in the 12-entry table.
		int cycleYear = calendar.get(ChineseCalendar.YEAR) - 1;
		// MONTH is 0-based, so it indexes the table directly.
		int month = calendar.get(ChineseCalendar.MONTH);
		boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);

		StringBuilder sb = new StringBuilder("农历");
		sb.append(GAN[cycleYear % 10]).append(ZHI[cycleYear % 12]).append("年");
		if (leap) {
			sb.append("闰");
		}
		sb.append(MONTH[month]).append("月");
		// Days 10, 20 and 30 are special-cased because day % 10 - 1 would be -1 for them; day 24,
		// for example, gives DAY_TEN[2] then DAY_ONE[3].
		if (day == 10) {
			sb.append("初十");
		} else if (day == 20) {
			sb.append("二十");
		} else if (day == 30) {
			sb.append("三十");
		} else {
			sb.append(DAY_TEN[day / 10]).append(DAY_ONE[day % 10 - 1]);
		}
		return sb.toString();
	}
}
