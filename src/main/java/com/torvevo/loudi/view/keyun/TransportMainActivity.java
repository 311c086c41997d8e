/*
 * Runs the passenger-transport query screen, where the user picks a start city, a destination and
 * a date, sees past queries and sees an ad pager. onCreate wires the views, then
 * StartStationListTask loads start cities, query history and ads off the main thread. Each
 * start-city selection runs EndStationListTask to load that city's destinations into the second
 * spinner. A history click reselects both spinners, a date from DateActivity comes back through
 * onActivityResult, and a search saves the pair and opens TransportDetailActivity. The listeners
 * and tasks share state through the startStation, endStation, requestData, selectEndCity and ms
 * fields.
 */
package com.torvevo.loudi.view.keyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.AdMessage;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.database.TransportHistoryDao;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.keyun.adapter.AdAdapter;
import com.torvevo.loudi.view.keyun.adapter.HistoryAdapter;
import com.torvevo.loudi.view.keyun.adapter.SpinnerStartAdapter;
import com.torvevo.loudi.view.keyun.utils.DateUtils;
import com.torvevo.loudi.widget.AutoSlipViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 客运查询首页
 * 
 */

@SuppressWarnings({ "rawtypes", "unchecked" })
public class TransportMainActivity extends BasePopActivity {

	private List<StationList> list;
	// Destinations for the current startStation, replaced by each EndStationListTask;
	// EndSpinnerItem indexes it by spinner position, so it must match the adapter's contents.
	private ArrayList<StationList> purposeCityList;
	private ArrayList<StationList> startCityList;
	// Entries in the form "start - end", as written by SearchClickListener and split apart again
	// by HistoryClickListener.
	private List<String> queryHistory;
	private SpinnerStartAdapter startadapter;
	private Spinner startCity_list;
	private Spinner endCity_list;
	private TextView start_data,activity_title;
	private TransportHistoryDao historyDao;
	private TransportMainActivity mcontext;
	private LinearLayout transport_search;
	private ListView transport_history;
	private TextView transport_time;
	// Set by StartSpinnerItem; stays null until the first start city is selected, and search is
	// refused while it is null.
	private String startStation = null;
	private String endStation = null;
	// Date sent to the detail screen in yyyy-MM-dd form, set by setTodayData or by the
	// DateActivity result.
	private String requestData = null;
	// Destination name to preselect when the next destination list arrives; cleared once that list
	// is applied.
	private String selectEndCity = null;
	// Millis of the date chosen in DateActivity; null means today, in which case search takes the
	// current time from a CalendarView.
	private Long ms = null;
	private LayoutInflater inflate;
	private AutoSlipViewPager autoSlipViewPager;
	private  ArrayList<AdMessage> adList;
	private RelativeLayout select_start_date;
	private HistoryAdapter historyAdapter;
	private DateUtils dateUtils;
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_main);
		findView();
		checkNetworkToInit();
		initView();
		initData();
	}

	private void initView() {
 		// mcontext must be set first because DateUtils, the DAO and every adapter and task use it.
 		mcontext = this;
		dateUtils=new DateUtils(mcontext);
		inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		historyDao = new TransportHistoryDao(mcontext);
		activity_title=(TextView)findViewById(R.id.activity_title_text_view);
		startCity_list = (Spinner) findViewById(R.id.start_list);
		endCity_list = (Spinner) findViewById(R.id.purpose_list);
		start_data = (TextView) findViewById(R.id.transport_data);
		transport_time = (TextView) findViewById(R.id.transport_time);
		transport_search =(LinearLayout)findViewById(R.id.transport_search);
		transport_history = (ListView) findViewById(R.id.transport_history);
	    autoSlipViewPager=(AutoSlipViewPager)findViewById(R.id.ad_viewpager);
 		select_start_date=(RelativeLayout)findViewById(R.id.select_start_date);
 		loading=(RelativeLayout)findViewById(R.id.loading_layout);
		
 		activity_title.setText("客运查询");
		select_start_date.setOnClickListener(new MyClick());
		startCity_list.setOnItemSelectedListener(new StartSpinnerItem());
		endCity_list.setOnItemSelectedListener(new EndSpinnerItem());
	    transport_search.setOnClickListener(new SearchClickListener());
		transport_history.setOnItemClickListener(new HistoryClickListener());
	}
	// Must run after initView, since setTodayData needs dateUtils and start_data.
	private void initData() {
		setTodayData();
		new StartStationListTask().execute();
	}
	
	private void setTodayData(){
		// The same day goes in two formats: month and day for display, and yyyy-MM-dd for the
		// request.
		String  date=dateUtils.getTodayData(new SimpleDateFormat("MM月dd日"));
		start_data.setText(date);
		requestData=dateUtils.getTodayData(new SimpleDateFormat("yyyy-MM-dd"));
	}
 	 

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 with data means a date was chosen in DateActivity, which MyClick starts
		// with request code 1. Any other return resets to today and clears ms.
		if (data != null && resultCode == 1) {
			Bundle bd = data.getExtras();
			transport_time.setText(bd.getString("date"));
			start_data.setText(bd.getString("formateDate"));
			requestData = bd.getString("formateDate2");
			ms = bd.getLong("ms");
		} else {
			transport_time.setText("今天");
			setTodayData();
			ms = null;
		}
	}
 
	 
	/* 监听返回，在应用刷新 */
	protected void onResume() {
		super.onResume();
 		// historyAdapter is null until the first history load. RefreshHistory builds a new adapter
 		// when its query finishes, so the notify below applies to the adapter current at this
 		// moment.
 		if(historyAdapter!=null){
			new RefreshHistory().execute();
 			historyAdapter.notifyDataSetChanged();
		  
		}
	 
	};

 

	class EndSpinnerItem implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Selections can arrive before any destination list has been loaded.
			if (purposeCityList != null) {
				endStation = purposeCityList.get(position)
						.getStationName();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	class EndStationListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			// Errors are swallowed and purposeCityList keeps its previous value; with no
			// startStation nothing is fetched.
			try {
				if (startStation != null) {
					String jsonString1;
					jsonString1 = MMSApi.getPurposeCityList(startStation);
					purposeCityList = JsonParser.parseCityList(jsonString1);

				}
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			SpinnerStartAdapter purposeAdapter = new SpinnerStartAdapter(
					purposeCityList, mcontext);
			endCity_list.setAdapter(purposeAdapter);
			purposeAdapter.notifyDataSetChanged();
			// Every matching name is selected in turn, so the last match wins. setSelection lets
			// EndSpinnerItem set endStation, and clearing selectEndCity keeps later loads from
			// reselecting it.
			if (selectEndCity != null) {
				for (int i = 0; i < purposeCityList.size(); i++) {
					if (purposeCityList.get(i).getStationName()
							.equals(selectEndCity)) {
						endCity_list.setSelection(i);
					}
				}
				selectEndCity = null;
			}
		}
	}
	// Spinners call onItemSelected only when the selection actually changes, so picking a history
	// entry whose start station is already selected reloads the destination list here; isFirst
	// covers the spinner's initial position 0.
	boolean isFirst=true;
	String repeat;

	class HistoryClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// For example, "A - B" splits into ["A", "B"]: index 0 is the start station and index
			// 1 the destination.
			String star = queryHistory.get(position);
			String[] split = star.split(" - ");
			// Both lists must be loaded before a history entry can be mapped onto the spinners.
			if (startCityList != null && purposeCityList != null) {
				for (int i = 0; i < startCityList.size(); i++) {
					if (startCityList.get(i).getStationName().equals(split[0])) {
						// Moving to a different index fires StartSpinnerItem, whose destination
						// load then applies selectEndCity.
						startCity_list.setSelection(i);
					}
				}
				selectEndCity = split[1];
 				if(split[0].equals(startStation)){
			    		new EndStationListTask().execute();
			    }else if(isFirst&&split[0].equals(startCityList.get(0).getStationName())){
 			    		new EndStationListTask().execute();
			    } 
 				repeat=split[0];
  	    		isFirst=false;
			}
		}
	}

	class StartSpinnerItem implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes startCityList, the same list the start adapter was built from.
			startStation = startCityList.get(position).getStationName();
    	    // Each selection starts a new task, so several loads can run at once, and the last to
    	    // finish sets the spinner.
    	    new EndStationListTask().execute();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	class StartStationListTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
		  	 loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				// The four steps run in order; any exception skips the rest and is returned to
				// onPostExecute.
				String jsonString = MMSApi.getStartCityList();
				startCityList = JsonParser.parseCityList(jsonString);
				queryHistory = historyDao.queryHistory();
				String transportAdJson = CisApi.getTransportAd(new Page());
				adList=JsonParser.parseAdCityList(transportAdJson);
				System.out.println("=================;");
				System.out.println(queryHistory.size());
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			// Failure is shown only when the start list is missing. If a later step failed, the
			// screen goes on with whatever loaded, and history or ads may be null.
			if (result instanceof Exception && startCityList == null) {
				showToast("加载失败，请检查网络");
				super.onPostExecute(result);
				return;
			}
			// Giving the spinner a non-empty adapter makes it select position 0, which fires
			// StartSpinnerItem and loads the first city's destinations.
			startadapter = new SpinnerStartAdapter(startCityList, mcontext);
			startCity_list.setAdapter(startadapter);
			startadapter.notifyDataSetChanged();
			if (queryHistory != null) {
				historyAdapter = new HistoryAdapter(mcontext, queryHistory);
				transport_history.setAdapter(historyAdapter);
				historyAdapter.notifyDataSetChanged();
			} else {
				// A null history hides the list instead of showing an empty adapter.
				transport_history.setVisibility(View.INVISIBLE);
			}

			AdAdapter adAdapter=new AdAdapter(mcontext,adList,inflate);
 			autoSlipViewPager.setAdapter(adAdapter);
   			super.onPostExecute(result);
		}

	}
	 

	class MyClick implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(mcontext, DateActivity.class);
			// Request code 1 pairs with the check in onActivityResult.
			intent.putExtra("result", true);
			startActivityForResult(intent, 1);

		}

	}
	class SearchClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
	 		// requestData is set from the start by setTodayData, so in practice this waits on both
	 		// stations being selected.
	 		if (startStation != null && endStation != null && requestData != null) {
				// The history insert runs off the UI thread; a failure is only printed and does
				// not stop navigation.
				Thread t = new Thread() {
					public void run() {
						try {
							historyDao.insert(startStation + " - "
									+ endStation);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				t.start();

				Intent intent = new Intent(mcontext,
						TransportDetailActivity.class);
				intent.putExtra("startcity", startStation);
				intent.putExtra("endcity", endStation);
				intent.putExtra("date", requestData);
				intent.putExtra("selectDate", transport_time
						.getText().toString());
				if (ms == null) {
					// A new CalendarView's getDate returns the current time in millis, which
					// stands in when no date was picked.
					CalendarView view = new CalendarView(mcontext);
					long currentDate = view.getDate();
					intent.putExtra("ms", currentDate);
				} else {
					intent.putExtra("ms", ms);
				}
				startActivity(intent);
 			} else {
				showToast("请选择出发地及目的地");
			}
	 
		}}
	 
	 

	// Reloads history from the DAO and rebuilds the list adapter. Unlike StartStationListTask, it
	// does not catch exceptions from the query.
	class RefreshHistory extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			
			queryHistory = historyDao.queryHistory();
			return null;
		}
		protected void onPostExecute(Object result) {
			
			if (queryHistory != null) {
				historyAdapter = new HistoryAdapter(mcontext, queryHistory);
				transport_history.setAdapter(historyAdapter);
				historyAdapter.notifyDataSetChanged();
			} else {
				transport_history.setVisibility(View.INVISIBLE);
			}
			super.onPostExecute(result);
		}


	}
	

}
