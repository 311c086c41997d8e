package com.torvevo.loudi.ui.keyun.utils;

import android.content.Context;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private Context context;

    public DateUtils(Context mcontext) {
        this.context = mcontext;
    }

    public String getTodayDate(SimpleDateFormat simpleDateFormat) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based and goes back into Calendar.set unchanged, so no +1 is needed.
        return formateDate(year, month, day, simpleDateFormat);
    }

    /**
     * 时间戳转成 yyyy-MM-dd 格式字符串
     *
     * @param ms
     * @return 时间
     */
    public String getFormateDay(Long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String d = sdf.format(new Date(ms));
        return d;
    }

    /**
     * 时间戳转成 xx月xx日 格式字符串
     *
     * @param ms
     * @return 时间
     */
    public String getFormate(Long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String d = sdf.format(new Date(ms));
        return d;
    }

    /**
     * Only the date fields are set, so hour, minute and second keep the current time. Calendar is
     * lenient, so day 32 of month 0 rolls over to 1 February.
     */
    public String formateDate(int year, int month, int day, SimpleDateFormat simpleDateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }


    /**
     * Compares calendar days in the local time zone, not elapsed milliseconds. One day ahead gives
     * "明天", two days ahead "后天" and one day behind "昨天". Today or anything further gives "".
     */
    public String decodeDate(long data) {
        String str = "";


        CalendarView calendarView = new CalendarView(context);
        Long dateLong = calendarView.getDate();//获取当前时间

        Long mss = localDay(data) - localDay(dateLong);// 后一天减掉前一天

        if (mss > 0) {
            if (mss == 1) {//下一天
                str = "明天";
            } else if (mss == 2) {//两天后
                str = "后天";
            }
        } else if (mss < 0) {
            if (mss == -1) {//前一天
                str = "昨天";
            }
        }
        return str;
    }

    /** Days since the epoch in the local time zone. */
    private static long localDay(long ms) {
        return (ms + TimeZone.getDefault().getOffset(ms)) / (86400 * 1000);
    }
}
