package com.torvevo.loudi.view.keyun.utils;

import android.content.Context;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
	 * The offset is measured from the date of a new CalendarView. Up to 86,400,000 ms ahead gives
	 * "明天", up to two days ahead gives "后天", and up to two days behind gives "昨天". Exactly zero or
	 * anything further away gives "". For example, 30 h ahead is 108,000,000 ms, which gives "后天".
	 */
	public String decodeDate(long data){
		CalendarView c = new CalendarView(context);
		long mss =  data- c.getDate();
		 if(mss>0 && mss<=(24*60*60*1000)){
			 return "明天";
		 }else if(mss > (24*60*60*1000) && mss<=2*(24*60*60*1000)){
			 return "后天";
		 }else if(mss < 0 && mss >= -2*(24*60*60*1000)){
			 return "昨天";
		 } 
		return "";
		 
	}
	
}
