/*
 * Lists bus services between two cities for one day, and lets the user step that day back or
 * forward, pull down to reload, or pick a new day in DateActivity. Every reload goes through
 * initData, which starts a TransportDetailTask that fetches JSON from MMSApi in the background and
 * fills the pull-to-refresh list. The shown day sits in the date TextView as yyyy-MM-dd, while
 * date2 and requestDate hold the base day that the previous and next buttons step from.
 * requestDate stays null until the first return from the picker and then takes priority over
 * date2. The day buttons share cal with setData, which must run after cal is set.
 */
package com.torvevo.loudi.view.keyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.keyun.adapter.TrasportDetailAdapter;
import com.torvevo.loudi.view.keyun.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TransportDetailActivity extends BasePopActivity {

	private DateUtils dateUtils;

	private TextView before_date;
	private TextView next_date;

	private PullToRefreshListView mPullRefreshListView;

	private String startCity;
	private String endCity;
	private int mYear;
	private int mMonth;
	private int mDay;
	protected String mSelectDate;
	private TransportDetailActivity mcontext;
	private TextView date;
	private TextView select_day;
	private String selectDate;
	private RelativeLayout loading;
	private List<StationList> busDetailCityList;
	private Long ms;
	private ImageView select_button_date;
	/**
	 * Set by a day button right before setData reads it.
	 */
	private Calendar cal;
	private String startDate;
	private String date2;
	/**
	 * Null until onActivityResult runs; after that both day buttons step from it instead of date2.
	 */
	private String requestDate = null;
	/**
	 * Most recently started load; onPostExecute compares against it so a slower earlier request
	 * cannot overwrite a newer list.
	 */
	private TransportDetailTask latestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_detail);
		Intent intent = getIntent();
		startCity = intent.getStringExtra("startcity");
		endCity = intent.getStringExtra("endcity");
		// ms becomes 0 when the extra is absent; date2 must be yyyy-MM-dd because the day buttons
		// split it on dashes.
		ms = intent.getLongExtra("ms", 0);
		date2 = intent.getStringExtra("date");
		selectDate = getIntent().getStringExtra("selectDate");
		findView();
		checkNetworkToInit();
		initView();
		// initView must run first, since the task's onPreExecute and onPostExecute use loading and
		// mPullRefreshListView, which stay null until initView looks them up.
		initData(date2);
	}

	private void initData(String date2) {
		// Each call starts a new task; only the most recently started task shows its result.
		latestTask = new TransportDetailTask(startCity, date2, endCity);
		latestTask.execute();
	}

	private void initView() {
		mcontext = this;
		dateUtils = new DateUtils(mcontext);
		TextView title = (TextView) findViewById(R.id.activity_title_text_view);

		before_date = (TextView) findViewById(R.id.before_date);
		date = (TextView) findViewById(R.id.date);
		select_day = (TextView) findViewById(R.id.select_today);
		select_button_date = (ImageView) findViewById(R.id.select_button_date);
		next_date = (TextView) findViewById(R.id.next_date);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.transport_detail_pull_refersh_listview);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		LinearLayout nextDay = (LinearLayout) findViewById(R.id.next_day);
		LinearLayout beforeDay = (LinearLayout) findViewById(R.id.before_day);
		LinearLayout select_date_time = (LinearLayout) findViewById(R.id.select_date_time);
		beforeDay.setOnClickListener(new BeforeDayDetailClickListener());
		nextDay.setOnClickListener(new NextDayDetailClickListener());
		mPullRefreshListView.setOnRefreshListener(onRefreshListener2);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		select_date_time.setOnClickListener(new SelectDayClickListener());
		title.setText("客运查询");
		select_day.setText(selectDate);
		date.setText(date2);

	}

	/**
	 * Holds the city pair and day for one request, fixed at construction.
	 */
	class TransportDetailTask extends MyAsyncTask {
		String requestStartCity;
		String requestStartDate;
		String requestEndCity;

		public TransportDetailTask(String startCity, String date, String endCity) {
			requestStartCity = startCity;
			requestStartDate = date;
			requestEndCity = endCity;
		}

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				String jsonString = MMSApi.getBusNumCityList(requestStartCity,
						requestStartDate, requestEndCity);
				// If anything throws, null is returned and onPostExecute shows an empty list.
				List<StationList> list = JsonParser.parseCityList(jsonString);
				System.out.println("jsonString" + jsonString);
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A superseded task leaves the loading view and list alone, because the newer task
			// will set them.
			if (this != latestTask) {
				super.onPostExecute(result);
				return;
			}
			loading.setVisibility(View.GONE);
			busDetailCityList = result != null ? (List<StationList>) result
					: new ArrayList<StationList>();
			TrasportDetailAdapter listadapter = new TrasportDetailAdapter(
					mcontext, busDetailCityList);

			mPullRefreshListView.setAdapter(listadapter);
			// Runs on every load, including loads started by the buttons or the picker, to end any
			// pull-down spinner.
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = Utils.formatData(new Date(), "MM-dd HH:mm");
			// 下拉刷新
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Reloads whatever day the date TextView currently shows, so a pull repeats the last
			// button or picker choice.
			initData(date.getText().toString());

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	};

	/* 前一天 */
	class BeforeDayDetailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(requestDate != null){
				// Assumes yyyy-MM-dd; the month is reduced by one because GregorianCalendar counts
				// months from 0.
				String[] split = requestDate.split("-");
				cal = new GregorianCalendar(Integer.valueOf(split[0]),
						Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
				// Calendar.add carries across months and years, so the first of a month steps back
				// to the last day of the previous month.
				cal.add(Calendar.DATE, -1);
				// setData reloads the list for the new day and leaves it in mSelectDate, which
				// becomes the next base day.
				setData();
				requestDate=mSelectDate;
				select_day.setText(dateUtils.decodeDate(cal.getTimeInMillis()));
			}else {
				// Before any picker return, the day from the launching intent is the base, and it
				// is advanced in place.
				String[] split = date2.split("-");
				cal = new GregorianCalendar(Integer.valueOf(split[0]),
						Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
				cal.add(Calendar.DATE, -1);
				setData();
				date2=mSelectDate;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String todayDate = dateUtils.getTodayData(sdf);
			String calendarDate = dateUtils.getFormateDay(cal.getTimeInMillis());
			// Compares today's date, formatted by sdf, with cal's day from getFormateDay; a match
			// shows 今天 instead of the decoded date.
			if (todayDate.equals(calendarDate)) {
				select_day.setText("今天");
			} else {
				select_day.setText(dateUtils.decodeDate(cal.getTimeInMillis()));
			}
		}

	}

	/**
	 * Copies cal into mYear, mMonth and mDay, builds mSelectDate from them, shows it and starts a
	 * load, so cal must already hold the new day.
	 */
	public void setData() {
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		getText();
		date.setText(mSelectDate);
		initData(mSelectDate);
	}

	/* 下一天 */
	class NextDayDetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// Mirrors the previous-day listener with a step of +1; requestDate, once set, takes
			// priority over date2.
			if(requestDate!= null){
				String[] split = requestDate.split("-");
				cal = new GregorianCalendar(Integer.valueOf(split[0]),
						Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
				cal.add(Calendar.DATE, 1);
				setData();
				date.setText(mSelectDate);
				requestDate = mSelectDate;
			}else {
				String[] split = date2.split("-");
				cal = new GregorianCalendar(Integer.valueOf(split[0]),
						Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
				cal.add(Calendar.DATE, 1);
				setData();
				date.setText(mSelectDate);
				date2 = mSelectDate;
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String todayDate = dateUtils.getTodayData(sdf);
			String calendarDate = dateUtils.getFormateDay(cal.getTimeInMillis());
			if (todayDate.equals(calendarDate)) {
				select_day.setText("今天");
			} else {
				select_day.setText(dateUtils.decodeDate(cal.getTimeInMillis()));
			}
		}
	}

	/* 选择时间 */
	class SelectDayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mcontext, DateActivity.class);
			// No "result" extra is sent, so DateActivity replies with code 3, which is the code
			// onActivityResult checks for.
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * Builds yyyy-MM-dd with zero padding; mMonth is 0-based, so month index 8 gives 09 and day 7
	 * gives 07.
	 */
	private void getText() {
		mSelectDate = mYear + "-";
		if ((mMonth + 1) < 10) {
			mSelectDate += "0" + (mMonth + 1) + "-";
		} else {
			mSelectDate += (mMonth + 1) + "-";
		}
		if (mDay < 10) {
			mSelectDate += "0" + mDay;
		} else {
			mSelectDate += mDay;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a code 3 reply with data applies the picked day. Backing out of the picker or any
		// other code falls to the else branch, which resets to today. requestCode is not checked.
		if (data != null && resultCode == 3) {
			select_day.setText(data.getStringExtra("date"));
			date.setText(data.getStringExtra("formateDate2"));
			ms = data.getLongExtra("ms", 0);
		} else {

			select_day.setText("今天");
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
					"yyyy-MM-dd");
			date.setText(dateUtils.getTodayData(format));

			// Takes the millisecond time from a newly built CalendarView rather than from the
			// picker.
			ms = new CalendarView(mcontext).getDate();
		}
		// From here on the day buttons step from requestDate, and in either branch the list
		// reloads for the day now shown.
		requestDate = date.getText().toString();
		initData(requestDate);
	}

}
