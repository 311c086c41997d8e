package com.torvevo.loudi.view.keyun.utils;

import android.content.Context;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 年月日 类
 *
 */
public class DateUtils {
	private Context context;
	public  DateUtils(Context mcontext){
		this.context = mcontext;
	}
	/**
	 * Calendar.MONTH is zero-based and is passed back to Calendar.set unchanged, so no +1 is
	 * needed. Only the output pattern decides how the month is shown.
	 */
	public String getTodayData(SimpleDateFormat fo) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String date = formateDate(year, month, day, fo);
		return date;
	}

	public String getFormateDay(Long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date(date));
		return currentDate;
	}
	public String getFormate(Long date) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		String currentDate = sdf.format(new Date(date));
		return currentDate;
	}

	/**
	 * month is zero-based (0 = January). Hour, minute and second keep the current time, because
	 * only the date fields are set.
	 */
	public String formateDate(int year, int month, int day, SimpleDateFormat fo) {
		Calendar dat = Calendar.getInstance();
		dat.set(Calendar.YEAR, year);
		dat.set(Calendar.MONTH, month);
		dat.set(Calendar.DAY_OF_MONTH, day);
		String result = fo.format(dat.getTime());
		return result;
	}
	/**
	 * The offset is counted in calendar days (local time zone) from the date of a new CalendarView.
	 * One day ahead gives "明天", two days ahead gives "后天", and one day behind gives "昨天". Today or
	 * anything further away gives "".
	 */
	public String decodeDate(long data){
		CalendarView c = new CalendarView(context);
		long mss =  localDay(data) - localDay(c.getDate());
		 if(mss == 1){
			 return "明天";
		 }else if(mss == 2){
			 return "后天";
		 }else if(mss == -1){
			 return "昨天";
		 } 
		return "";
		 
	}

	/** Days since the epoch in the local time zone. */
	private static long localDay(long ms) {
		return (ms + TimeZone.getDefault().getOffset(ms)) / (24*60*60*1000);
	}
	
}
