/*
 * Shows bus search results between a start and an end city for one day. The user can step a day
 * back or forward, or pick a day in DateActivity. Each route to a new day writes a yyyy-MM-dd
 * string into the date TextView and date2, and sometimes requestDate. It then calls initData,
 * which queries KeyunApi and feeds the parsed StationList rows into the adapter. Pull-to-refresh
 * and the reload button both rerun the query for date2, so date2 must always hold the day being
 * shown.
 */
package com.torvevo.loudi.ui.keyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.loudi.view.LoadMoreRecyclerView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.keyun.adapter.TrasportDetailAdapter;
import com.torvevo.loudi.ui.keyun.api.KeyunApi;
import com.torvevo.loudi.ui.keyun.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_transport_detail)
public class TransportDetailActivity extends BaseActivity {

	@ViewInject(R.id.keyunHeaderText_detail)
	private TextView title;

	@ViewInject(R.id.date)
	private TextView date;

	@ViewInject(R.id.keyunRefreshLayout)
	private SwipeRefreshLayout keyunRefreshLayout;

	@ViewInject(R.id.keyunRecyclerView)
	private LoadMoreRecyclerView keyunRecyclerView;

	@ViewInject(R.id.before_day)
	private LinearLayout nextDay;

	@ViewInject(R.id.next_day)
	private LinearLayout beforeDay;

	@ViewInject(R.id.btn_reload_trans_detail)
	private TextView reloadView;

	private String startCity;
	private String endCity;
	private String startDate;

	private TransportDetailActivity mcontext;

	private DateUtils dateUtils;
	private String date2;
	private String selectDate;
	/**
	 * Stays null until a date comes back from DateActivity. After that, both step listeners parse
	 * it instead of date2 and keep the two equal.
	 */
	private String requestDate = null;
	// 点击左右按钮展示日期（格式为yyyy-MM-dd）
	protected String mSelectDate;

	// 所选日期对应的时间戳
	private Long ms;
	// 展示查询的公交站点集合
	private List<StationList> busDetailCityList;

	private int mYear;
	private int mMonth;
	private int mDay;
	private Calendar cal;

	@ViewInject(R.id.select_today)
	private TextView select_day;
	@ViewInject(R.id.select_date_time)
	private LinearLayout select_date_time;
	private TrasportDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		startCity = intent.getStringExtra("startcity");
		endCity = intent.getStringExtra("endcity");
		ms = intent.getLongExtra("ms", 0);
		// Must be a yyyy-MM-dd string, because the step listeners split it on '-' and parse
		// exactly three parts.
		date2 = intent.getStringExtra("date");
		selectDate = intent.getStringExtra("selectDate");
		initView();
		initData(date2);
	}

	private void initView() {
		title.setText("客运");
		mcontext = TransportDetailActivity.this;
		dateUtils = new DateUtils(mcontext);
		// The field beforeDay holds the next_day view, so it gets the forward-step listener.
		// nextDay holds the before_day view and gets the backward one.
		beforeDay.setOnClickListener(new NextDayDetailClickListener());
		nextDay.setOnClickListener(new BeforeDayDetailClickListener());
		select_date_time.setOnClickListener(new SelectDayClickListener());
		select_day.setText(selectDate);
		date.setText(date2);
		keyunRecyclerView.setLoadMoreEnable(false);
		keyunRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new TrasportDetailAdapter(this);
		keyunRecyclerView.setAdapter(adapter);
		keyunRefreshLayout.setOnRefreshListener(onRefreshListener);
	}

	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			initData(date2);
		}
	};

	private void initData(String startDate) {
		// The spinner starts here and stops only in onFinished, which the callback receives after
		// success, error or cancel.
		keyunRefreshLayout.setRefreshing(true);
		// Hidden before each request so an old retry prompt does not linger; the failure paths
		// show it again.
		reloadView.setVisibility(View.GONE);
		KeyunApi.getBusNumCityList(startCity, startDate, endCity,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						// A null body leaves the list as it was; only onFinished then runs.
						if (result != null) {
							p("............result:" + result);
							busDetailCityList = JsonParser.parseCityList(result);
							// An empty result shows the retry text and clears old rows, so results
							// from a previous day are not left on screen.
							if (busDetailCityList.size() == 0) {
								reloadView.setVisibility(View.VISIBLE);
								reloadView.setText("未查询到数据\n点击重试");
								adapter.clearList();
							} else {
								adapter.setList(busDetailCityList);
							}

							// Notify after either branch so the RecyclerView redraws the replaced
							// or cleared list.
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Error and cancel both clear the rows and show the retry view, with
						// whatever text it last held.
						showToast("获取失败");
						reloadView.setVisibility(View.VISIBLE);
						adapter.clearList();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onCancelled(CancelledException cex) {
						showToast("获取失败");
						reloadView.setVisibility(View.VISIBLE);
						adapter.clearList();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinished() {
						keyunRefreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * 根据cal更新显示的日期并重新加载数据
	 */
	public void setData() {
		// Requires cal to be set; each step listener assigns it just before calling here.
		// Calendar.MONTH is zero-based, and getText adds the 1 back.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		getText();
		date.setText(mSelectDate);
		// Reloads the list for the newly computed day.
		initData(mSelectDate);
	}

	class SelectDayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mcontext, DateActivity.class);
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * 点击下一天按钮
	 */
	class NextDayDetailClickListener implements View.OnClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// Rebuilds cal from the last requested yyyy-MM-dd string, subtracting 1 from the month
			// because GregorianCalendar months start at 0, then adds one day. add rolls over month
			// and year, so day 31 of month 12 becomes day 1 of month 1 in the next year.
			if (requestDate != null) {
				int year;
				int month;
				int day;
				String[] time = requestDate.split("-");
				year = Integer.valueOf(time[0]);
				month = Integer.valueOf(time[1]);
				day = Integer.valueOf(time[2]);
				cal = new GregorianCalendar(year, month - 1, day);
				cal.add(Calendar.DATE, 1);
				setData();
				date.setText(mSelectDate);
				// Stores the new day so the next step, refresh and retry all start from it.
				requestDate = mSelectDate;
				date2 = mSelectDate;
			} else {
				int year;
				int month;
				int day;
				String[] time = date2.split("-");
				year = Integer.valueOf(time[0]);
				month = Integer.valueOf(time[1]);
				day = Integer.valueOf(time[2]);
				cal = new GregorianCalendar(year, month - 1, day);
				cal.add(Calendar.DATE, 1);
				setData();
				date.setText(mSelectDate);
				date2 = mSelectDate;

			}
			// Compares today's yyyy-MM-dd string with cal's formatted day through DateUtils. A
			// match shows the fixed today text; otherwise the label shows DateUtils' decoded text
			// for cal.
			if (dateUtils.getTodayDate(new SimpleDateFormat("yyyy-MM-dd"))
					.equals(dateUtils.getFormateDay(cal.getTimeInMillis()))) {
				select_day.setText("今天");

			} else {
				select_day.setText(dateUtils.decodeDate(cal.getTimeInMillis()));

			}

		}
	}

	/**
	 * 点击前一天按钮
	 */
	class BeforeDayDetailClickListener implements View.OnClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			if (requestDate != null) {
				int year;
				int month;
				int day;
				String[] time = requestDate.split("-");
				year = Integer.valueOf(time[0]);
				month = Integer.valueOf(time[1]);
				day = Integer.valueOf(time[2]);
				cal = new GregorianCalendar(year, month - 1, day);
				// Same parsing as the forward step, but one day is subtracted. Day 1 of month 3
				// becomes the last day of month 2, with leap years handled by GregorianCalendar.
				cal.add(Calendar.DATE, -1);
				setData();
				requestDate = mSelectDate;
				date2 = mSelectDate;
				select_day.setText(dateUtils.decodeDate(cal.getTimeInMillis()));

			} else {
				int year;
				int month;
				int day;
				String[] time = date2.split("-");
				year = Integer.valueOf(time[0]);
				month = Integer.valueOf(time[1]);
				day = Integer.valueOf(time[2]);
				cal = new GregorianCalendar(year, month - 1, day);
				cal.add(Calendar.DATE, -1);
				setData();
				date2 = mSelectDate;
			}
			if (dateUtils.getTodayDate(new SimpleDateFormat("yyyy-MM-dd"))
					.equals(dateUtils.getFormateDay(cal.getTimeInMillis()))) {
				select_day.setText("今天");

			} else {
				select_day.setText(dateUtils.decodeDate(cal.getTimeInMillis()));

			}

		}
	}

	/**
	 * 处理日期选择结果，未选择时回到今天
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 is the reply DateActivity sends when its "result" extra is false, which this
		// activity's launch leaves unset. requestCode is not checked. Any other outcome, including
		// backing out with null data, resets the display to today.
		if (data != null && resultCode == 3) {
			select_day.setText(data.getStringExtra("date"));
			date.setText(data.getStringExtra("formateDate2"));
			ms = data.getLongExtra("ms", 0);
		} else {
			select_day.setText("今天");
			date.setText(dateUtils.getTodayDate(new SimpleDateFormat(
					"yyyy-MM-dd")));
			ms = new CalendarView(mcontext).getDate();
		}

		// Reads back the date TextView so that both branches yield the yyyy-MM-dd string used by
		// requestDate, date2 and the query.
		requestDate = date.getText().toString();
		date2 = requestDate;
		initData(date2);
	}

	/**
	 * 获取日期文本
	 */
	private void getText() {
		// Builds yyyy-MM-dd from mYear, mMonth and mDay, padding to two digits. Zero-based mMonth
		// 2 becomes "03", day 7 becomes "07", and day 15 stays "15".
		mSelectDate = mYear + "-";
		if (mMonth + 1 < 10) {
			mSelectDate = mSelectDate + "0" + (mMonth + 1) + "-";
		} else {
			mSelectDate = mSelectDate + (mMonth + 1) + "-";
		}
		if (mDay < 10) {
			mSelectDate = mSelectDate + "0" + mDay;
		} else {
			mSelectDate = mSelectDate + mDay;
		}
	}

	@Event({ R.id.keyunBackIcon_detail, R.id.btn_reload_trans_detail })
	private void onIconClicked(View view) {
		switch (view.getId()) {
		case R.id.keyunBackIcon_detail:
			finish();
			break;

		case R.id.btn_reload_trans_detail:
			// Retries the query for the day currently shown, held in date2.
			initData(date2);
			break;
		default:
			break;
		}
	}

}
