/*
 * Shows a calendar for picking a day and, as soon as the selected day changes, returns that choice
 * to the calling activity and closes. The boolean "result" extra chooses the reply: true sends
 * result code 1 with three date strings and the calendar's millisecond time, while false sends
 * code 3 without the "MM月dd日" string. TransportDetailActivity opens it without that extra, so it
 * gets code 3.
 */
package com.torvevo.loudi.view.keyun;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.keyun.utils.DateUtils;

import java.text.SimpleDateFormat;

public class DateActivity extends BasePopActivity {

	private DateUtils dateUtils;
	private TextView activity_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_data);
		findView();
		init();
		initView();
	}

	private void initView() {
		// A missing extra reads as false, which picks the code 3 reply below.
		final boolean result = getIntent().getBooleanExtra("result", false);

		activity_title = (TextView) findViewById(R.id.activity_title_text_view);
		activity_title.setText("选择日期");
		dateUtils = new DateUtils(DateActivity.this);

		CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView1);
		calendarView.setShowWeekNumber(false);

		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

			@Override
			public void onSelectedDayChange(CalendarView view, int year,
					int month, int dayOfMonth) {
				// All three strings are built before the branch, though only the true branch sends
				// formateDate.
				String date = dateUtils.decodeDate(view.getDate());
				String formateDate = dateUtils.formateDate(year, month,
						dayOfMonth, new SimpleDateFormat("MM月dd日"));
				String formateDate2 = dateUtils.formateDate(year, month,
						dayOfMonth, new SimpleDateFormat("yyyy-MM-dd"));
				if (result) {
					Intent TransportMainIntent = new Intent(DateActivity.this,
							TransportMainActivity.class);
					TransportMainIntent.putExtra("date", date);
					TransportMainIntent.putExtra("formateDate", formateDate);
					TransportMainIntent.putExtra("formateDate2", formateDate2);
					TransportMainIntent.putExtra("ms", view.getDate());
					setResult(1, TransportMainIntent);
				} else {
					Intent TransportDetailIntent = new Intent(
							DateActivity.this, TransportDetailActivity.class);
					TransportDetailIntent.putExtra("date", date);
					TransportDetailIntent.putExtra("formateDate2", formateDate2);
					TransportDetailIntent.putExtra("ms", view.getDate());
					setResult(3, TransportDetailIntent);
				}
				// Closing here means any tap on a different day ends the picker at once, with no
				// confirm step.
				finish();
			}
		});

	}

}
