/*
 * Shows the coach search screen, where the user picks a start city, a destination city and a date,
 * then runs a search or reopens a past search from a history list. On create it requests start
 * cities and banner ads from KeyunApi. Choosing a start city fetches its destinations into the
 * second spinner. Date choice comes back from DateActivity through onActivityResult. A search
 * saves a history record on a worker thread and opens TransportDetailActivity; history is read
 * from KeyunDao on a worker thread and handed to the main thread through a Handler.
 */
package com.torvevo.loudi.ui.keyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.ConvenientBanner.PageIndicatorAlign;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.AdMessage;
import com.torvevo.loudi.bean.KeyunQueryHistory;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.db.KeyunDao;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.keyun.adapter.HistoryAdapter;
import com.torvevo.loudi.ui.keyun.adapter.SpinnerStartAdapter;
import com.torvevo.loudi.ui.keyun.api.KeyunApi;
import com.torvevo.loudi.ui.keyun.utils.DateUtils;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ViewUtils;
import com.torvevo.loudi.view.RatioImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 客运首页
 */

@ContentView(R.layout.activity_transport_main)
public class TransportMainActivity extends BaseActivity {
	@ViewInject(R.id.start_list)
	private Spinner startCity_list; // 出发城市
	@ViewInject(R.id.purpose_list)
	private Spinner endCity_list; // 目的城市
	@ViewInject(R.id.transport_time)
	private TextView transport_time; // 选择日期
	@ViewInject(R.id.transport_data)
	private TextView start_data; // 今天日期
	@ViewInject(R.id.keyunHeaderText)
	private TextView keyunHeaderText;
	@ViewInject(R.id.select_start_date)
	private RelativeLayout select_start_date;
	
	@ViewInject(R.id.all_ui)
	private LinearLayout allUi;
	@ViewInject(R.id.btn_reload_trans_main)
	private TextView reloadView;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	
	@ViewInject(R.id.transport_history)
	private ListView transportHistory;
	/**
	 * Parsed start stations, in the same order as the start spinner's adapter, so a spinner
	 * position indexes straight into this list.
	 */
	private ArrayList<StationList> startCityList;
	/**
	 * Destinations for the current start city; null from a new start selection until its response
	 * is parsed, and EndSpinnerItem ignores selections meanwhile.
	 */
	private ArrayList<StationList> purposeCityList;
	private ArrayList<AdMessage> adList;
	private KeyunDao keyunDao;
	/**
	 * Last non-empty history list delivered by the handler; HistoryClickListener reads clicked
	 * rows from it by position.
	 */
	private List<KeyunQueryHistory> keyunList;
	private TransportMainActivity mcontext;
	/**
	 * A search needs all three non-null; requestDate is in yyyy-MM-dd form, from setTodayData or
	 * the picked date's "formateDate2" extra.
	 */
	private String startStation = null, endStation = null, requestDate = null;
	private SpinnerStartAdapter startadapter;
	private HistoryAdapter hisAdapter;
	private DateUtils dateUtils;
	/**
	 * Millisecond value of a date picked in DateActivity; null means today, and the search then
	 * takes the date from a new CalendarView instead.
	 */
	private Long ms = null;
	@ViewInject(R.id.ad_banner)
	private ConvenientBanner adBanner;// 顶部广告

	private LayoutInflater inflate;

	private static final int GET_QUERYHIS_OK = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Must run before initData, which uses dateUtils through setTodayData.
	 */
	private void initView() {
		mcontext = this;
		dateUtils = new DateUtils(mcontext);
		inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		keyunHeaderText.setText("客运");

		keyunDao = new KeyunDao();

		// Gives the banner an 18:5 ratio, the same weights each TopItemHolder image uses.
		ViewUtils.setViewRate(adBanner, 18, 5);
		
		// 日期选择
		select_start_date.setOnClickListener(new MyClick());
		// 出发城市选择
		startCity_list.setOnItemSelectedListener(new StartSpinnerItem());

		// 目的城市选择
		endCity_list.setOnItemSelectedListener(new EndSpinnerItem());
		// 历史记录
		transportHistory.setOnItemClickListener(new HistoryClickListener());
		// Starts empty; the handler fills it once history has been read.
		hisAdapter = new HistoryAdapter(this);
		transportHistory.setAdapter(hisAdapter);
	}

	/**
	 * Also run by the reload button, so it resets visibility first: loading shown, reload and main
	 * content hidden, then both requests are sent.
	 */
	private void initData() {
		loadingLayout.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		allUi.setVisibility(View.GONE);
		// 当日
		setTodayData();

		// On cancel or error only the reload button appears; onFinished hides the loading view in
		// every case, and the main content shows only on a non-null success.
		try {
			KeyunApi.getStartCityList(new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					reloadView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					reloadView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinished() {
					loadingLayout.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String result) {
					p("..........result:" + result);
					if (result != null) {
						allUi.setVisibility(View.VISIBLE);
						startCityList = JsonParser.parseCityList(result);
						startadapter = new SpinnerStartAdapter(startCityList,
								mcontext);
						// Setting a non-empty adapter makes the spinner report its first item
						// through StartSpinnerItem, which loads that city's destinations.
						startCity_list.setAdapter(startadapter);
						startadapter.notifyDataSetChanged();
						// History is first loaded only after the city list succeeds; onResume
						// loads it again later.
						getQueryHis();
					}
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// 广告列表
		Page page = new Page();
		// Ad failures are ignored, so the banner keeps whatever visibility it had.
		KeyunApi.getTransportAd(page , new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				adList= JsonParser.parseAdCityList(result);
				if (adList != null && adList.size() > 0) {
					adBanner.setVisibility(View.VISIBLE);
					// With two or more ads the banner shows indicators and loops; with one ad the
					// indicators are transparent and looping is off.
					if (adList.size() > 1) {
						adBanner.setPageIndicator(new int[] { R.mipmap.ic_page_indicator,R.mipmap.ic_page_indicator_focused });
						adBanner.setCanLoop(true);
					} else {
						adBanner.setPageIndicator(new int[] { R.color.transparent, R.color.transparent });
						adBanner.setCanLoop(false);
					}
					adBanner.setPages(cbViewHolderCreator, adList);
					adBanner.setPageIndicatorAlign(PageIndicatorAlign.ALIGN_PARENT_RIGHT);
				} else {
					adBanner.setVisibility(View.GONE);
				}
			}
		});
		
	}

	
	private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator  = new CBViewHolderCreator<TopItemHolder>() {
		@Override
		public TopItemHolder createHolder() {
			return new TopItemHolder();
		}
	};

	/**
	 * One image per banner page; UpdateUI stores the ad as the view's tag so the click listener,
	 * set once in createView, opens the ad currently shown.
	 */
	class TopItemHolder implements com.bigkoo.convenientbanner.holder.Holder<AdMessage>,ImageLoaderInterface { 
		private RatioImageView image;

		@Override
		public View createView(Context context) {
			image = new RatioImageView(context);
			image.setHorizontalWeight(18);
			image.setVerticalWeight(5);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AdMessage ad = (AdMessage) v.getTag();
					// The tag is null until UpdateUI has run, so an early click does nothing.
					if (ad!= null) {
						OpenHandler.openWeb(TransportMainActivity.this, ad.getUrl());
					}
				}
			});

			return image;
		}

		@Override
		public void UpdateUI(Context context, int position, AdMessage data) {
			image.setTag(data);
			imageLoader.displayImage(data.getImages(), image, options);
		}
	}

	
	// 获取历史记录
	private void getQueryHis() {
		// The DAO read runs off the main thread, and the list goes back as a message because views
		// may only be changed on the main thread.
		new Thread() {
			public void run() {
				List<KeyunQueryHistory> list = keyunDao.getHistoryList();
				Message msg = Message.obtain();
				msg.what = GET_QUERYHIS_OK;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created while the activity is built, so its messages are handled on the main thread where
	 * the history adapter can be updated.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GET_QUERYHIS_OK: // 获取历史记录
				@SuppressWarnings("unchecked")
				List<KeyunQueryHistory> list = (List<KeyunQueryHistory>) msg.obj;
				// A null or empty result leaves keyunList and the adapter as they were.
				if (list != null && list.size() > 0) {
					keyunList = list;
					p(".................keyunList.size():" + keyunList.size());
					hisAdapter.setList(keyunList);
					hisAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	};

	// 显示当天时间
	private void setTodayData() {
		// The display format goes to the screen, the yyyy-MM-dd form is what searches send, and ms
		// is cleared so a search falls back to the current date.
		String date = dateUtils.getTodayDate(new SimpleDateFormat("MM月dd日"));
		start_data.setText(date);
		requestDate = dateUtils.getTodayDate(new SimpleDateFormat("yyyy-MM-dd"));
		ms = null;
	}

	// 日期选择
	class MyClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(mcontext, DateActivity.class);
			it.putExtra("result", true);
			// Request code 1; onActivityResult checks only the result code and the returned data.
			startActivityForResult(it, 1);
		}
	}

	// 出发城市选择
	class StartSpinnerItem implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			startStation = startCityList.get(position).getStationName();
			// Old destination state is cleared before the request, so until its response arrives a
			// search stops at the toast.
			endStation = null;
			purposeCityList = null;
			try {
				KeyunApi.getPurposeCityList(startStation,new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						p("-------------startStation------result:" + result);
						if (result != null) {
							purposeCityList = JsonParser.parseCityList(result);
							// The first destination becomes endStation to match the spinner's
							// default position 0; an empty list leaves it null.
							endStation = (purposeCityList != null && purposeCityList.size() > 0)
									? purposeCityList.get(0).getStationName() : null;
							SpinnerStartAdapter purposeAdapter = new SpinnerStartAdapter(purposeCityList, mcontext);
							endCity_list.setAdapter(purposeAdapter);
							purposeAdapter.notifyDataSetChanged();
						}
					}
				});
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	// 目的城市选择

	class EndSpinnerItem implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Guards against selections reported while the destination request is still pending.
			if (purposeCityList != null) {
				endStation = purposeCityList.get(position).getStationName();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取出回传值
		if (data != null) {
			// Result code 1 carries a picked date: label, display form, request form and
			// milliseconds. Any other result, or no data, resets everything to today.
			if ( resultCode == 1) {
				Bundle bd = data.getExtras();
				transport_time.setText(bd.getString("date"));
				start_data.setText(bd.getString("formateDate"));
				requestDate = bd.getString("formateDate2");
				ms = bd.getLong("ms");
			} else {
				transport_time.setText("今天");
				setTodayData();
			}
			
		} else {
			transport_time.setText("今天");
			setTodayData();

		}
	}


	
	/**
	 * xUtils binds clicks on these three views to this method.
	 */
	@Event({R.id.keyunBackIcon,R.id.transport_search,R.id.btn_reload_trans_main})
	private void onIconClicked(View view){
		switch (view.getId()) {
		case R.id.keyunBackIcon:
			finish();
			break;
		case R.id.transport_search:
			searchTransInfo();
			break;
		case R.id.btn_reload_trans_main:
			// Reload repeats both the city and the ad requests.
			initData();
			break;
		}
	}
	
	private void searchTransInfo() {
		if (startStation != null && endStation != null && requestDate != null) {
			// Saving is fire-and-forget: the detail screen opens without waiting, and a failed
			// save is only printed.
			new Thread() {
				public void run() {
					try {
						KeyunQueryHistory history = new KeyunQueryHistory();
						// Stored as "start - end", e.g. "A - B"; HistoryClickListener splits on
						// the same separator.
						history.setFromto(startStation + " - " + endStation);
						history.setQuerydate(requestDate);
						keyunDao.saveHistory(history);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

			Intent intent = new Intent(mcontext, TransportDetailActivity.class);
			intent.putExtra("startcity", startStation);
			intent.putExtra("endcity", endStation);
			intent.putExtra("date", requestDate);
			intent.putExtra("selectDate", transport_time.getText().toString());
			if (ms == null) {
				// No picked date, so a fresh CalendarView's date, the current time, is passed.
				intent.putExtra("ms", new CalendarView(mcontext).getDate());
			} else {
				intent.putExtra("ms", ms);
			}
			startActivity(intent);
		} else {
			showToast("请选择出发地及目的地");
		}
	}
	
	// 历史记录item 点击事件

	class HistoryClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			KeyunQueryHistory clickedHis = keyunList.get(position);
			// Undoes the format from searchTransInfo: "A - B" gives ["A", "B"]. The detail screen
			// gets no selectDate or ms here.
			String[] split = clickedHis.getFromto().split(" - ");
			
			String clickedHisFrom = split[0];
			String clickedHisTo = split[1];
			String clickedHisRequestDate = clickedHis.getQuerydate();
			Intent intent = new Intent(mcontext, TransportDetailActivity.class);
			intent.putExtra("startcity", clickedHisFrom);
			intent.putExtra("endcity", clickedHisTo);
			intent.putExtra("date", clickedHisRequestDate);
			startActivity(intent);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes a search saved before leaving appear on return.
		getQueryHis();
		// Pages advance every 3000 ms while visible; onPause stops them.
		adBanner.startTurning(3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adBanner.stopTurning();
	}

}
