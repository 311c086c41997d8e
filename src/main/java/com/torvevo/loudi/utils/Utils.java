/*
 * Static helpers, mostly for time strings and date lists: parseDate reads the strings, and
 * formatData writes dates back out with a SimpleDateFormat in the China locale. The rest convert
 * byte sizes and dip units, read the status bar height and the app version, and check mobile
 * numbers.
 */
package com.torvevo.loudi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 日期、文件大小、屏幕和版本等小工具
 */
public class Utils {

	/** 服务器时间的格式 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final Pattern MOBILE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 解析服务器时间，依次尝试 DATE_PATTERNS；都不符时为null
	 */
	private static Date parseDate(String time) {
		if (time == null) {
			return null;
		}
		// Longer patterns come first because parse reads from the start and ignores trailing text,
		// so yyyy-MM-dd alone would accept a full timestamp and drop its time. A new
		// SimpleDateFormat is made for each call, since one instance cannot be shared between
		// threads.
		for (String pattern : DATE_PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return null;
	}

	/**
	 * 毫秒时间 → yyyy-MM-dd HH:mm:ss
	 */
	public static String formatData(long time) {
		return formatData(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatData(long time, String pattern) {
		return formatData(new Date(time), pattern);
	}

	public static String formatData(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDataM(Date date, String pattern) {
		return formatData(date, pattern);
	}

	/**
	 * 天气预报日期：MM月dd日
	 */
	public static String formatDate(Date date) {
		return formatData(date, "MM月dd日");
	}

	/**
	 * 从给定日期(yyyy-MM-dd)起连续六天，第一天即给定日期；给定日期不可解析时从今天起
	 */
	public static List<Date> getNewSixDaysDate(String date) {
		// With no parseable start, the dates keep the current time of day; a date-only start sits
		// at midnight. Calendar.add carries over month and year ends.
		Calendar calendar = Calendar.getInstance();
		Date start = parseDate(date);
		if (start != null) {
			calendar.setTime(start);
		}
		List<Date> list = new ArrayList<Date>();
		for (int i = 0; i < 6; i++) {
			list.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * 今天起往前一周，每天一个日期，第一个是今天（与 TimeHandler.getWeekDateOne 对应）
	 */
	public static List<Date> getOneDaysDate() {
		Calendar calendar = Calendar.getInstance();
		List<Date> list = new ArrayList<Date>();
		// Each date keeps the current time of day; the last one is six days before today.
		for (int i = 0; i < 7; i++) {
			list.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		return list;
	}

	/**
	 * 前天、昨天、今天
	 */
	public static List<Date> getThreeDaysDate() {
		Calendar calendar = Calendar.getInstance();
		// Stepping back two days first makes the list run from oldest to newest.
		calendar.add(Calendar.DAY_OF_MONTH, -2);
		List<Date> list = new ArrayList<Date>();
		for (int i = 0; i < 3; i++) {
			list.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss → MM-dd HH:mm；不可解析时原样返回
	 */
	public static String cutDate(String time) {
		Date date = parseDate(time);
		if (date == null) {
			return time;
		}
		return formatData(date, "MM-dd HH:mm");
	}

	/**
	 * 当前时间是否在两个时间之间（含两端）；有一个不可解析时为false
	 */
	public static boolean compare_date(String startTime, String endTime) {
		Date start = parseDate(startTime);
		Date end = parseDate(endTime);
		if (start == null || end == null) {
			return false;
		}
		Date now = new Date();
		return !now.before(start) && !now.after(end);
	}

	/**
	 * 刚刚 / N分钟前 / N小时前 / N天前，一周以上显示日期；不可解析时原样返回
	 */
	public static String getHumanizationTime(String time) {
		Date date = parseDate(time);
		if (date == null) {
			return time;
		}
		// A future time gives a negative difference and reads as 刚刚. Example: 5,400,000 ms is at
		// least an hour, and integer division gives 1小时前.
		long diff = System.currentTimeMillis() - date.getTime();
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 7 * day) {
			return diff / day + "天前";
		}
		return formatData(date, "yyyy-MM-dd");
	}

	/**
	 * 字节数 → KB 或 MB，两位小数
	 */
	public static String byteToKbOrMb(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Below 1,048,576 bytes the size is shown in KB: 1536 gives 1.50KB, and 1048576 gives
		// 1.00MB.
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		return df.format(size / (1024.0 * 1024.0)) + "MB";
	}

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: dip 15 at density 1.5 gives 22.5
		// + 0.5, so 23.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is 0 before layout or when no status bar shows, so the system
		// dimen is read instead, with 0 when that resource is missing.
		if (frame.top > 0) {
			return frame.top;
		}
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Gives an empty string when the package cannot be found.
			return "";
		}
	}

	/**
	 * 是否手机号（1开头的11位数字，第二位3-9）
	 */
	public static boolean isAllMobileNumber(String number) {
		return number != null && MOBILE_NUMBER.matcher(number).matches();
	}
}
