/*
 * Builds the date labels of a programme schedule. One method lists the last seven days as
 * yyyy-MM-dd strings, and the other turns such a string into a label. Each call makes its own
 * SimpleDateFormat and Calendar in the default time zone.
 */
package com.torvevo.loudi.handle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 节目单日期标签
 */
public class TimeHandler {

	private static final String PATTERN = "yyyy-MM-dd";
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, as Sunday is 1, which maps to index 0.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 今天起往前一周的日期（yyyy-MM-dd），第一个是今天（与 Utils.getOneDaysDate 对应）
	 */
	public static List<String> getWeekDateOne() {
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			list.add(sdf.format(calendar.getTime()));
			// Steps back one day each pass, so the list runs from today back to six days ago.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		return list;
	}

	/**
	 * yyyy-MM-dd → 今天 / 昨天 / MM-dd 周X；不可解析时原样返回
	 */
	public static String getFormatDateString(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.CHINA);
		Date date;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			return dateStr;
		}
		Calendar calendar = Calendar.getInstance();
		// Today and yesterday are matched by exact string comparison, so only zero-padded input
		// can match them.
		if (sdf.format(calendar.getTime()).equals(dateStr)) {
			return "今天";
		}
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		if (sdf.format(calendar.getTime()).equals(dateStr)) {
			return "昨天";
		}
		calendar.setTime(date);
		// Any other day becomes its month-day plus weekday, e.g. a Sunday gives DAY_OF_WEEK 1,
		// WEEK[0].
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date) + " "
				+ WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
