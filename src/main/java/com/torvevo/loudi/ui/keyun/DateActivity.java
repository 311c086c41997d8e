/*
 * Lets the user pick a day on a CalendarView, returns it to the caller as an activity result, then
 * closes at once. The boolean extra "result" chooses the reply. True answers with result code 1,
 * carrying three date strings plus the millisecond value. False answers with result code 3 and
 * leaves out the "MM月dd日" string. Leaving through the back icon finishes without setResult, so the
 * caller receives a cancelled result with null data.
 */
package com.torvevo.loudi.ui.keyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.keyun.utils.DateUtils;

import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_transport_data)
public class DateActivity extends BaseActivity {

	@ViewInject(R.id.keyunHeaderText)
	private TextView activity_title;

	@ViewInject(R.id.calendarView1)
	private CalendarView calendarView;

	private DateUtils dateUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Defaults to false when the starter passes no such extra. TransportDetailActivity
		// launches this screen without it, so that caller always gets the code-3 reply.
		boolean result = getIntent().getBooleanExtra("result", false);
		activity_title.setText("选择日期");
		dateUtils = new DateUtils(this);
		calendarView.setShowWeekNumber(false);
		calendarView
				.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
					@Override
					public void onSelectedDayChange(CalendarView view, int year,
							int month, int dayOfMonth) {
						String date = dateUtils.decodeDate(view.getDate());
						String formateDate = dateUtils.formateDate(year, month,
								dayOfMonth,
								new SimpleDateFormat("MM月dd日"));
						String formateDate2 = dateUtils.formateDate(year, month,
								dayOfMonth, new SimpleDateFormat("yyyy-MM-dd"));
						System.out.println("..........result:"+result+"......formateDate2:"+formateDate2);
						// The Intent targets only label the reply; setResult does not start either
						// activity.
						if (result) {
							Intent TransportMainIntent = new Intent(
									DateActivity.this,
									TransportMainActivity.class);
							TransportMainIntent.putExtra("date", date);
							TransportMainIntent.putExtra("formateDate",
									formateDate);
							TransportMainIntent.putExtra("formateDate2",
									formateDate2);
							TransportMainIntent.putExtra("ms", view.getDate());
							setResult(1, TransportMainIntent);
						} else {
							Intent TransportDetailIntent = new Intent(
									DateActivity.this,
									TransportDetailActivity.class);
							TransportDetailIntent.putExtra("date", date);
							TransportDetailIntent.putExtra("formateDate2",
									formateDate2);
							TransportDetailIntent.putExtra("ms", view.getDate());
							setResult(3, TransportDetailIntent);
						}
						// Finishing right after the first change means each launch returns at most
						// one date.
						finish();
					}
				});
	}

	@Event(R.id.keyunBackIcon)
	private void onIconClicked(View view) {
		switch (view.getId()) {
		case R.id.keyunBackIcon:
			finish();
			break;

		default:
			break;
		}
	}
}
