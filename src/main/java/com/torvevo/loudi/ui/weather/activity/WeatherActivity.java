/*
 * Shows weather for the user's saved cities as horizontally scrolling pages, one per city, plus a
 * second tab listing the same cities that can be put into edit mode. Saved city codes live in
 * SharedPreferences as a comma-separated string and are copied into cityCodeList. onCreate first
 * shows the list cached on disk, then WeatherTask fetches every code, rewrites the cache and
 * rebuilds pages and list. Adding a city goes through NewWeatherAddCityActivity and AddCityTask,
 * which appends one Weather. Separately, a background-image list is fetched and a Handler loop
 * cycles through it until onDestroy.
 */
package com.torvevo.loudi.ui.weather.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.WeatherApi;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Lunar;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.TaskResult;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.weather.NewWeatherAddCityActivity;
import com.torvevo.loudi.view.weather.NewWeatherJsonParser;
import com.torvevo.loudi.view.weather.adapter.NewMoreListAdapter;
import com.torvevo.loudi.bean.Weather;
import com.torvevo.loudi.view.weather.model.WeatherImgBackground;
import com.torvevo.loudi.widget.ScrollLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 天气
 * 
 */
public class WeatherActivity extends Activity implements OnClickListener,
		OnItemClickListener ,ImageLoaderInterface {
	/**
	 * 添加城市的Request Code
	 */
	public final static int ADD_CITY_REQUEST_CODE = 0;
	/**
	 * 用户添加的所有的城市ID
	 */
	public static List<String> cityCodeList;

	/**
	 * 保存用户的所有城市编码的键
	 */
	public static final String ALL_CITY_CODES = "all_city_id";

	/**
	 * 城市的名字信息
	 */
	public static final String CITY_INFO = "LouDi_city_info";
	/**
	 * Static, so it outlives a single instance; set by showMoreTab, cleared by showForecastTab,
	 * and read by onKeyDown to decide what the back key does.
	 */
	private static boolean isShowCityList;
	private ImageView dwIcon;
	/**
	 * True while the city list adapter is in edit mode; onPause, the back button and the back key
	 * all turn it off together with the adapter.
	 */
	private boolean isEditable = false;
	private Button edit, add, back, home;
	private ListView moreList;
	private NewMoreListAdapter weatherMoreListAdapter;
	public LocationClient mLocationClient = null;
	private TextView cityName;
	private ScrollLayout cityViewGroup;
	private RelativeLayout forecastLayout, mainLayout;
	private TextView moreTitle;
	private SharedPreferences.Editor editor;
	/**
	 * Shared by the pages, the city list adapter and both tasks; WeatherTask replaces the
	 * reference, which is why initWeatherList builds a new adapter afterwards.
	 */
	private List<Weather> weatherList;
	private RelativeLayout mainBackImg;
	private File cacheDir;
	/**
	 * Set only in deserializeWeatherList and written to by serializeWeatherList, so
	 * deserialization must run before any fetch reaches the write.
	 */
	private String cacheFile;
	private LayoutInflater inflater;
	/**
	 * One field shared by WeatherTask and AddCityTask; each overwrites it in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	private Dialog dialog;

	private List temList = new ArrayList();
	/**
	 * Reused by every addCity call: indices 0 to 5 hold the six daily highs, and 6 to 11 the
	 * matching lows.
	 */
	private int temperatures[] = new int[12];
	Bitmap bitmap = null;
	private Content content;
	/**
	 * Written by WeatherMainBackgroundTask off the main thread and read by backgroundSet on the
	 * main thread once the loop starts.
	 */
	private List<WeatherImgBackground> weatherImgs;
	private Handler handler = new Handler();
	/**
	 * Next image to show; backgroundSet wraps it to 0 after the last one.
	 */
	private int imgIndex=0;
	/**
	 * Seconds between background changes, taken from the first image entry.
	 */
	private int time_gap;
	private final static int weather_background = 0x00;
	/**
	 * Self-rescheduling loop: each run shows one image and posts itself again time_gap seconds
	 * later, until onDestroy removes it.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			backgroundSet();
			handler.postDelayed(runnable, time_gap*1000);
		}
	};

	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since requestWindowFeature has to be called before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_new);
		// Order matters: findView creates shared, editor and the empty lists that initCityName and
		// deserializeWeatherList then use.
		findView();
		initView();
		initCityName();
		content = new Content();
		// 1.读取本地缓存数据(可能是第一次使用)
		deserializeWeatherList();

		// Runs independently of the weather fetch; its result only affects the background.
		new WeatherMainBackgroundTask().execute();
		// 2.加载城市列表天气
		loadWeatherTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	};
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen drops edit mode so the list comes back in its normal state.
		if (isEditable) {
			weatherMoreListAdapter.setEditable(false);
			weatherMoreListAdapter.notifyDataSetChanged();
			isEditable = false;
		}
	}

	private void findView() {
		// 得到SharedPreferences对象
		shared = getSharedPreferences(CITY_INFO, MODE_PRIVATE);
		editor = shared.edit();
		cityName = (TextView) findViewById(R.id.weather_title_city_name);
		cityViewGroup = (ScrollLayout) findViewById(R.id.weather_city_group);
		mainLayout = (RelativeLayout) findViewById(R.id.weather_main_layout);
		moreTitle = (TextView) findViewById(R.id.weather_title_city_list);
		moreList = (ListView) findViewById(R.id.weather_more_list);
		add = (Button) findViewById(R.id.weather_title_add);
		edit = (Button) findViewById(R.id.weather_title_edit);
		back = (Button) findViewById(R.id.weather_title_back);
		home = (Button) findViewById(R.id.weather_title_home);
		dwIcon = (ImageView) findViewById(R.id.dwicon);
		forecastLayout = (RelativeLayout) findViewById(R.id.weather_forecast_layout);
		mainBackImg = (RelativeLayout) findViewById(R.id.weather_main_layout);
		// Static list recreated per instance; initCityName fills it before WeatherTask iterates
		// it.
		cityCodeList = new ArrayList<String>();
		weatherList = new ArrayList<Weather>();
		// 初始化layout
		inflater = getLayoutInflater();
	}

	private void initView() {
		edit.setOnClickListener(this);
		add.setOnClickListener(this);
		home.setOnClickListener(this);
		back.setOnClickListener(this);
		moreList.setOnItemClickListener(this);
		dwIcon.setVisibility(View.VISIBLE);
		cityViewGroup.setOnScrollToNextListener(new ScrollLayout.OnScrollToNextListener() {
			@Override
			public void onScrollToNext(View scrollView, int scrollToScreen) {
				// Ignores a scroll to a page that has no matching entry in weatherList.
				if (weatherList.size() - 1 < scrollToScreen) {
					return;
				}
				Weather weather = weatherList.get(scrollToScreen);
				cityName.setText(weather.getCity());
				// The location icon is shown only on the first page.
				if (scrollToScreen == 0) {
					dwIcon.setVisibility(View.VISIBLE);
				} else {
					dwIcon.setVisibility(View.GONE);
				}
			}
		});
	}
	//背景切换
	private void backgroundSet(){
		// Precondition: weatherImgs is non-empty, which onPostExecute checks before starting the
		// loop.
		int wIsize =weatherImgs.size();
	 	String url =weatherImgs.get(imgIndex).getImg_url();
	 	System.out.println("weatherImgs_url-->"+url);
 		// Loading is asynchronous, so the background changes when the image arrives, while the
 		// index below advances at once.
 		imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);				
				BitmapDrawable drawable = new BitmapDrawable(loadedImage);
				mainBackImg.setBackgroundDrawable(drawable);
	         		} 

				});
		 
	
		imgIndex++;
		// Example with three images: imgIndex goes 0, 1, 2, then back to 0 on the fourth call.
		if (imgIndex==wIsize) {
			imgIndex=0;
		}
	}
	
	
	private void loadWeatherTask() {
		WeatherTask weatherTask = new WeatherTask();
		// Passes an empty argument array; the task reads its codes from cityCodeList instead.
		weatherTask.execute(new Integer[][] {});
	}
	private void serializeWeatherList(List<Weather> weatherList) {
		try {
			// Overwrites the whole cache file with the given list; any failure is only printed.
			FileOutputStream fos = new FileOutputStream(cacheFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(weatherList);
			oos.flush();
			oos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 反序列化对象
	 * 
	 * @return 缓存的天气列表，读取失败时为null
	 */
	@SuppressWarnings("unchecked")
	private List<Weather> deserializeWeatherList() {
		try {
			// External storage is used when mounted, otherwise the app's internal cache directory.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						"LouDi" + File.separator + "weather");
			else
				cacheDir = getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			cacheFile = cacheDir + File.separator + "weatherList.db";
			File file = new File(cacheFile);
			// On first use the file is created empty; ObjectInputStream then throws on the missing
			// stream header, the catch returns null, and no page shows until WeatherTask finishes,
			// though cacheFile is already set for later writes.
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream fis = new FileInputStream(file);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// 返回反序列化的对象
				weatherList = (List<Weather>) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
			// Pages and the list adapter are built from the cache so something shows before the
			// network reply.
			addCityList(weatherList);
			initWeatherList();
			return weatherList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void addCityList(List<Weather> weatherList) {
		// Only a non-empty list clears the existing pages; an empty list leaves them in place.
		if (weatherList.size() > 0) {
			cityViewGroup.removeAllViews();
			cityViewGroup.postInvalidate();
			cityViewGroup.snapToScreen(0);
			cityName.setText(weatherList.get(0).getCity());
		}
		for (int i = 0; i < weatherList.size(); i++) {
			View view = addCity(weatherList.get(i));
			cityViewGroup.addView(view);
		}
	}

	private void setWeatherIcon(ImageView imageView, String weatherCode) {
		// The drawable is looked up by a name built from the code; an unknown code gives id 0,
		// which clears the background.
		int resId = getResources().getIdentifier("torvevo" + weatherCode,
				"drawable", "com.torvevo.loudi");
		imageView.setBackgroundResource(resId);
	}

	/**
	 * Same lookup with a different prefix, used for the first day's icon in the forecast row.
	 */
	private void setTodayWeatherIcon(ImageView imageView, String weatherCode) {
		int resId = getResources().getIdentifier("ye" + weatherCode,
				"drawable", "com.torvevo.loudi");
		imageView.setBackgroundResource(resId);
	}

	private View addCity(Weather weather) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int statusBarHeight = Utils.getStatusHeight(WeatherActivity.this);
		int titleBarHeight = Utils.dip2px(WeatherActivity.this, 48);
		int otherLayoutHeight = Utils.dip2px(WeatherActivity.this, 82);
		// Example: a 1920 px screen with a 72 px status bar at density 3 gives 1920 - 72 - 144 -
		// 246 = 1458 px for the first screen.
		int firstScreenHeight = screenHeight - statusBarHeight - titleBarHeight
				- otherLayoutHeight;
		View view = inflater.inflate(R.layout.weather_new_city_group, null);
		ImageView weatherIcon = (ImageView) view
				.findViewById(R.id.weather_desc_icon);
		TextView temperView = (TextView) view.findViewById(R.id.temperature);
		TextView wdescView = (TextView) view.findViewById(R.id.weather_desc);
		TextView dayView = (TextView) view.findViewById(R.id.weathee_week);
		TextView windView = (TextView) view.findViewById(R.id.wind_text);
		TextView sdView = (TextView) view.findViewById(R.id.sd_detail);
		TextView airQualityView = (TextView) view
				.findViewById(R.id.airquality_text);
		TextView uvView = (TextView) view.findViewById(R.id.uv_desc);
		TextView nlData = (TextView) view.findViewById(R.id.nldetail);
		TextView cyzs = (TextView) view.findViewById(R.id.cyzsDesc);
		TextView cyzsAdvice = (TextView) view.findViewById(R.id.cyzsAdvice);
		TextView sport = (TextView) view.findViewById(R.id.sportDesc);
		TextView sportAdvice = (TextView) view.findViewById(R.id.sportAdvice);
		TextView gm = (TextView) view.findViewById(R.id.gmDesc);
		TextView gmAdvice = (TextView) view.findViewById(R.id.gmAdvice);
		TextView travel = (TextView) view.findViewById(R.id.travelDesc);
		TextView travelAdvice = (TextView) view.findViewById(R.id.travelAdvice);
		TextView carwashing = (TextView) view.findViewById(R.id.xcDesc);
		TextView carwashingAdvice = (TextView) view.findViewById(R.id.xcAdvice);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.weather_forecast_layout);
		RelativeLayout firstScreen = (RelativeLayout) view
				.findViewById(R.id.firstscreen);
		firstScreen.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, firstScreenHeight));
		Button cityListButton = (Button) view.findViewById(R.id.city_list);
		cityListButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMoreTab();
			}
		});
		// Any exception in this block, such as a non-numeric temperature, stops filling the page;
		// the view is still returned with the fields set so far.
		try {
			temperatures[0] = Integer.parseInt(weather.getTemp1());
			temperatures[1] = Integer.parseInt(weather.getTemp2());
			temperatures[2] = Integer.parseInt(weather.getTemp3());
			temperatures[3] = Integer.parseInt(weather.getTemp4());
			temperatures[4] = Integer.parseInt(weather.getTemp5());
			temperatures[5] = Integer.parseInt(weather.getTemp6());
			temperatures[6] = Integer.parseInt(weather.getMintemp1());
			temperatures[7] = Integer.parseInt(weather.getMintemp2());
			temperatures[8] = Integer.parseInt(weather.getMintemp3());
			temperatures[9] = Integer.parseInt(weather.getMintemp4());
			temperatures[10] = Integer.parseInt(weather.getMintemp5());
			temperatures[11] = Integer.parseInt(weather.getMintemp6());

			// Max and min over all twelve values give the shared scale for the six bars.
			int max = temperatures[0];
			int min = temperatures[0];
			for (int i = 1; i < temperatures.length; i++) {
				if (max < temperatures[i]) {
					max = temperatures[i];
				}
				if (min > temperatures[i]) {
					min = temperatures[i];
				}
			}
			// Bar height in pixels is the day's high-low spread as a percentage of the overall
			// range. Example: max 30, min 10, day one high 28 and low 18 give (28 - 18) * 100 / 20
			// = 50.
			int tm1_num = (temperatures[0] - temperatures[6]) * 100 / (max - min);
			int tm2_num = (temperatures[1] - temperatures[7]) * 100 / (max - min);
			int tm3_num = (temperatures[2] - temperatures[8]) * 100 / (max - min);
			int tm4_num = (temperatures[3] - temperatures[9]) * 100 / (max - min);
			int tm5_num = (temperatures[4] - temperatures[10]) * 100 / (max - min);
			int tm6_num = (temperatures[5] - temperatures[11]) * 100 / (max - min);
			LinearLayout pro1Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout1);
			// Bottom padding lifts each bar by 5 px per degree its low sits above the overall min;
			// with the numbers above, (18 - 10) * 5 = 40.
			pro1Layout.setPadding(0, 0, 0, (temperatures[6] - min) * 5);
			LinearLayout pro2Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout2);
			pro2Layout.setPadding(0, 0, 0, (temperatures[7] - min) * 5);
			LinearLayout pro3Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout3);
			pro3Layout.setPadding(0, 0, 0, (temperatures[8] - min) * 5);
			LinearLayout pro4Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout4);
			pro4Layout.setPadding(0, 0, 0, (temperatures[9] - min) * 5);
			LinearLayout pro5Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout5);
			pro5Layout.setPadding(0, 0, 0, (temperatures[10] - min) * 5);
			LinearLayout pro6Layout = (LinearLayout) view
					.findViewById(R.id.progressbarLayout6);
			pro6Layout.setPadding(0, 0, 0, (temperatures[11] - min) * 5);
			setWeatherIcon(weatherIcon, weather.getCode1());
			temperView.setText(weather.getNow_temp() + "°");
			wdescView.setText(weather.getNow_text());
			dayView.setText(weather.getDate0() + " " + weather.getWeek1());
			windView.setText(weather.getNow_wind_direction() + "风"
					+ weather.getNow_wind_scale() + "级");
			sdView.setText(weather.getHumidity());
			airQualityView.setText(weather.getAir_quality());
			uvView.setText("紫外线强度: " + weather.getUv_brief());
			Date d = new Date();
			// Today's date is formatted in this pattern before being handed to Lunar.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String nlStr = Lunar.exchangeNl(sdf.format(d)).toString();
			nlData.setText(nlStr.substring(5, nlStr.length()));
			cyzs.setText(weather.getDressing_brief());
			cyzsAdvice.setText(weather.getDressing_details());
			sport.setText(weather.getSport_brief());
			sportAdvice.setText(weather.getSport_details());
			gm.setText(weather.getFlu_brief());
			gmAdvice.setText(weather.getFlu_details());
			travel.setText(weather.getTravel_brief());
			travelAdvice.setText(weather.getTravel_detail());
			carwashing.setText(weather.getCar_washing_brief());
			carwashingAdvice.setText(weather.getCar_washing_details());

			// 6天天气的数据
			TextView tv1 = (TextView) view.findViewById(R.id.week1);
			TextView tv2 = (TextView) view.findViewById(R.id.data1);
			ImageView dayIcon1 = (ImageView) view.findViewById(R.id.weaImg1);
			TextView tv4 = (TextView) view.findViewById(R.id.maxTemp1);
			TextView tv5 = (TextView) view.findViewById(R.id.minTemp1);
			TextView tv6 = (TextView) view.findViewById(R.id.wind1);
			TextView tv7 = (TextView) view.findViewById(R.id.pro1);
			TextView tv8 = (TextView) view.findViewById(R.id.week2);
			TextView tv9 = (TextView) view.findViewById(R.id.data2);
			ImageView dayIcon2 = (ImageView) view.findViewById(R.id.weaImg2);
			TextView tv11 = (TextView) view.findViewById(R.id.maxTemp2);
			TextView tv12 = (TextView) view.findViewById(R.id.minTemp2);
			TextView tv13 = (TextView) view.findViewById(R.id.wind2);
			TextView tv14 = (TextView) view.findViewById(R.id.pro2);
			TextView tv15 = (TextView) view.findViewById(R.id.week3);
			TextView tv16 = (TextView) view.findViewById(R.id.data3);
			ImageView dayIcon3 = (ImageView) view.findViewById(R.id.weaImg3);
			TextView tv18 = (TextView) view.findViewById(R.id.maxTemp3);
			TextView tv19 = (TextView) view.findViewById(R.id.minTemp3);
			TextView tv20 = (TextView) view.findViewById(R.id.wind3);
			TextView tv21 = (TextView) view.findViewById(R.id.pro3);
			TextView tv22 = (TextView) view.findViewById(R.id.week4);
			TextView tv23 = (TextView) view.findViewById(R.id.data4);
			ImageView dayIcon4 = (ImageView) view.findViewById(R.id.weaImg4);
			TextView tv25 = (TextView) view.findViewById(R.id.maxTemp4);
			TextView tv26 = (TextView) view.findViewById(R.id.minTemp4);
			TextView tv27 = (TextView) view.findViewById(R.id.wind4);
			TextView tv28 = (TextView) view.findViewById(R.id.pro4);
			TextView tv29 = (TextView) view.findViewById(R.id.week5);
			TextView tv30 = (TextView) view.findViewById(R.id.data5);
			ImageView dayIcon5 = (ImageView) view.findViewById(R.id.weaImg5);
			TextView tv32 = (TextView) view.findViewById(R.id.maxTemp5);
			TextView tv33 = (TextView) view.findViewById(R.id.minTemp5);
			TextView tv34 = (TextView) view.findViewById(R.id.wind5);
			TextView tv35 = (TextView) view.findViewById(R.id.pro5);
			TextView tv36 = (TextView) view.findViewById(R.id.week6);
			TextView tv37 = (TextView) view.findViewById(R.id.data6);
			ImageView dayIcon6 = (ImageView) view.findViewById(R.id.weaImg6);
			TextView tv39 = (TextView) view.findViewById(R.id.maxTemp6);
			TextView tv40 = (TextView) view.findViewById(R.id.minTemp6);
			TextView tv41 = (TextView) view.findViewById(R.id.wind6);
			TextView tv42 = (TextView) view.findViewById(R.id.pro6);

			// 天气
			tv1.setText("今天");
			tv2.setText(dataChange(weather.getDate1()));
			// Day one uses setTodayWeatherIcon with code1, while days two to six go through
			// setWeatherIcon.
			setTodayWeatherIcon(dayIcon1, weather.getCode1());
			tv4.setText(weather.getTemp1());
			tv5.setText(weather.getMintemp1());
			tv6.setText(weather.getWind1());
			// Heights go through the existing layout params, so the other attributes from the
			// layout file are kept.
			LayoutParams p1 = tv7.getLayoutParams();
			p1.height = tm1_num;
			tv7.setLayoutParams(p1);
			tv8.setText(weather.getWeek2());
			tv9.setText(dataChange(weather.getDate2()));
			setWeatherIcon(dayIcon2, weather.getCode2());
			tv11.setText(weather.getTemp2());
			tv12.setText(weather.getMintemp2());
			tv13.setText(weather.getWind2());
			LayoutParams p2 = tv14.getLayoutParams();
			p2.height = tm2_num;
			tv14.setLayoutParams(p2);
			tv15.setText(weather.getWeek3());
			tv16.setText(dataChange(weather.getDate3()));
			setWeatherIcon(dayIcon3, weather.getCode3());

			tv18.setText(weather.getTemp3());
			tv19.setText(weather.getMintemp3());
			tv20.setText(weather.getWind3());
			LayoutParams p3 = tv21.getLayoutParams();
			p3.height = tm3_num;
			tv21.setLayoutParams(p3);
			tv22.setText(weather.getWeek4());
			tv23.setText(dataChange(weather.getDate4()));
			setWeatherIcon(dayIcon4, weather.getCode4());
			tv25.setText(weather.getTemp4());
			tv26.setText(weather.getMintemp4());
			tv27.setText(weather.getWind4());
			LayoutParams p4 = tv28.getLayoutParams();
			p4.height = tm4_num;
			tv28.setLayoutParams(p4);
			tv29.setText(weather.getWeek5());
			tv30.setText(dataChange(weather.getDate5()));
			setWeatherIcon(dayIcon5, weather.getCode5());
			tv32.setText(weather.getTemp5());
			tv33.setText(weather.getMintemp5());
			tv34.setText(weather.getWind5());
			LayoutParams p5 = tv35.getLayoutParams();
			p5.height = tm5_num;
			tv35.setLayoutParams(p5);
			tv36.setText(weather.getWeek6());
			tv37.setText(dataChange(weather.getDate6()));
			setWeatherIcon(dayIcon6, weather.getCode6());

			tv39.setText(weather.getTemp6());
			tv40.setText(weather.getMintemp6());
			tv41.setText(weather.getWind6());

			LayoutParams p6 = tv42.getLayoutParams();
			p6.height = tm6_num;
			tv42.setLayoutParams(p6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 时间修改
	 * 
	 * @param str
	 * @return
	 */
	public static String dataChange(String str) {
		// Example: "Y年M月D日" becomes "Y/M/D": the last character is dropped, then both markers
		// become slashes. An empty or null input throws, and addCity's catch absorbs it.
		int end = str.length() - 1;
		str = str.substring(0, end);
		str = str.replace("年", "/");
		str = str.replace("月", "/");
		return str;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the background loop; without this the runnable keeps reposting itself.
		handler.removeCallbacks(runnable);
	}

	/*
	 * 城市列表显示时，返回键回到天气预报页面
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 设置返回键功能
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowCityList) {
			// Returning without calling super keeps the activity open, so the back key only leaves
			// the city list.
			setNotEditable();
			showForecastTab();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setNotEditable() {
		if (isEditable) {
			weatherMoreListAdapter.setEditable(false);
			weatherMoreListAdapter.notifyDataSetChanged();
			isEditable = false;
		}
	}

	/**
	 * 初始化城市名字
	 */
	private void initCityName() {
		// 获取用户所有的城市
		String savedCityCodes = shared.getString(ALL_CITY_CODES, "");
		// Seeds the default city with a trailing comma; split below drops the trailing empty
		// piece, so "code," yields one entry.
		if ("".equals(savedCityCodes)) {
			editor.putString(ALL_CITY_CODES, Constants.DEFAULT_WEATHER_CITY_CODE + ",");
			// 提交
			editor.commit();
		}
		// Reads back from shared so a seeded value and a stored one take the same path.
		String savedCityCodeArr[] = shared.getString(ALL_CITY_CODES, "").split(",");
		if (savedCityCodeArr != null && savedCityCodeArr.length > 0) {
			cityCodeList.clear();
			for (int i = 0; i < savedCityCodeArr.length; i++) {
				cityCodeList.add(savedCityCodeArr[i]);
			}
		} else {
			return;
		}
	}

	private void loadCityCodes() {
		// Same parsing as initCityName without seeding, used after another screen may have changed
		// the stored codes.
		String savedCityCodeArr[] = shared.getString(ALL_CITY_CODES, "").split(",");
		if (savedCityCodeArr != null && savedCityCodeArr.length > 0) {
			cityCodeList.clear();
			for (int i = 0; i < savedCityCodeArr.length; i++) {
				cityCodeList.add(savedCityCodeArr[i]);
			}
		} else {
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_CITY_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// Reloads the codes first so cityCodeList matches what is stored now, before the
			// single new city is fetched.
			loadCityCodes();
			// The extra named cityName carries the code passed to the task.
			String cityCode = data.getStringExtra("cityName");
			new AddCityTask().execute(new String[][] { { cityCode } });
		}
	}

	private void initWeatherList() {
		// A new adapter each time, so it points at the current weatherList reference.
		weatherMoreListAdapter = new NewMoreListAdapter(this, weatherList);
		moreList.setAdapter(weatherMoreListAdapter);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id rather than by identity.
		if (v.getId() == add.getId()) {
			Intent intent = new Intent(this, NewWeatherAddCityActivity.class);
			startActivityForResult(intent,
					ADD_CITY_REQUEST_CODE);
		} else if (v.getId() == edit.getId()) {
			// The adapter stays null until the cache or a fetch has built it, so edit does nothing
			// before then.
			if (weatherMoreListAdapter != null)
				if (!isEditable) {
					weatherMoreListAdapter.setEditable(true);
					weatherMoreListAdapter.notifyDataSetChanged();
					isEditable = true;
				} else if (isEditable) {
					weatherMoreListAdapter.setEditable(false);
					weatherMoreListAdapter.notifyDataSetChanged();
					isEditable = false;
				}
		} else if (v.getId() == home.getId()) {
			finish();
		} else if (v.getId() == back.getId()) {
			// Leaves edit mode before returning to the forecast, the same steps the back key
			// takes.
			setNotEditable();
			showForecastTab();
		}
	}

	private void showForecastTab() {
		forecastLayout.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		cityName.setVisibility(View.VISIBLE);
		moreList.setVisibility(View.GONE);
		moreTitle.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
		isShowCityList = false;
	}

	private void showMoreTab() {
		moreTitle.setVisibility(View.VISIBLE);
		moreList.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		forecastLayout.setVisibility(View.GONE);
		cityName.setVisibility(View.GONE);
		home.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		dwIcon.setVisibility(View.GONE);
		isShowCityList = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position equals the page index because both are built from weatherList in the same
		// order; taps are ignored in edit mode.
		if (parent.getId() == moreList.getId() && !isEditable) {
			showForecastTab();
			cityViewGroup.snapToScreen(position);
		}
	}

	class AddCityTask extends AsyncTask<String[], Integer, TaskResult> {
		private Weather weather;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(WeatherActivity.this, "",
					"加载天气...");
			// Cancelable, so the user can dismiss the dialog while the fetch continues.
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected TaskResult doInBackground(String[]... params) {
			System.out.println("开始取数据：" + System.currentTimeMillis());
			String[] p = params[0];
			String cityCode = p[0];
			Log.v("WeatherActivity", cityCode);
			String jsonData = "";
			try {
				jsonData = WeatherApi
						.getCurrentWeatherByCityCodeSync(cityCode);
				Log.v("WeatherActivity", jsonData);
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			// An empty reply counts as failure; a reply that parses to null still returns OK but
			// adds nothing.
			if ("".equals(jsonData)) {
				return TaskResult.FAILED;
			} else {
				weather = NewWeatherJsonParser.parseWeatherData(jsonData);
			}
			return TaskResult.OK;
		};

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			switch (result) {
			case OK:
				System.out.println("已取到数据：" + System.currentTimeMillis());
				if (weather != null) {
					// The new city is appended, then all pages and the adapter are rebuilt from
					// the full list.
					weatherList.add(weather);
				}
				addCityList(weatherList);
				initWeatherList();
				System.out.println("UI初始化完：" + System.currentTimeMillis());
				break;
			case FAILED:
				Toast.makeText(WeatherActivity.this, "网络错误", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			// Dismissed on both outcomes.
			dialog.dismiss();
		}
	}

	// 获取天气背景图
	class WeatherMainBackgroundTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Any failure, parsing included, is swallowed and yields null, which onPostExecute
				// treats as no images.
				String json = CisApi.getWeatherMainBackground(this.rein);
				weatherImgs = JsonParser.parseGetWeatherMainBackground(json);
				return weatherImgs;
			} catch (Exception e) {
			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			try {
				 if (weatherImgs != null && weatherImgs.size() > 0) {
					// The interval comes from the first entry only; a non-numeric value goes to
					// the catch, so neither the loop nor the default background is set.
					time_gap = Integer.parseInt(weatherImgs.get(0).getWeatherGaptime());
 					// post runs the first change immediately; later ones follow every time_gap
 					// seconds.
 					handler.post(runnable);
				} else {
					System.out.println("默认天气背景图");
					// Fallback when no images were fetched.
					mainBackImg.setBackgroundResource(R.drawable.newmainweather);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	class WeatherTask extends AsyncTask<Integer[], Integer, TaskResult> {
		private List<Weather> newWeatherList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(WeatherActivity.this, "",
					"加载天气...");
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected TaskResult doInBackground(Integer[]... params) {
			System.out.println("开始取数据：" + System.currentTimeMillis());

			// Built fresh so the list on screen stays untouched until onPostExecute swaps it in.
			newWeatherList = new ArrayList<Weather>();
			// Cities are fetched one after another in stored order; any exception or empty reply
			// ends the task with FAILED, so none of the cities fetched in this run reach the
			// screen.
			for (String cityCode : cityCodeList) {
				String jsonData = "";
				Weather weather = null;
				try {
					jsonData = WeatherApi
							.getCurrentWeatherByCityCodeSync(cityCode);
					System.out.println("-----------doInBackground-------" + jsonData);
					Log.v("WeatherActivityjsonData", jsonData);
				} catch (Exception e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				}
				if ("".equals(jsonData)) {
					return TaskResult.FAILED;
				} else {
					weather = NewWeatherJsonParser.parseWeatherData(jsonData);
					if (weather != null) {
						newWeatherList.add(weather);
						Log.v("weather", " weather = " + weather);
					}
					// The cache is rewritten after each parsed city, so it holds every city
					// fetched so far even if a later one fails.
					if (newWeatherList.size() > 0) {
						serializeWeatherList(newWeatherList);
					}
				}

			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			// Dismissed before the result is handled, so it closes on both outcomes.
			dialog.dismiss();
			switch (result) {
			case OK:
				System.out.println("已取到数据：" + System.currentTimeMillis());
				// Swaps the reference; initWeatherList below gives the list tab an adapter on the
				// new list.
				weatherList = newWeatherList;
				addCityList(weatherList);
				initWeatherList();
				break;
			case FAILED:
				// On failure the pages built from the cache in onCreate stay as they were.
				Toast.makeText(WeatherActivity.this, "网络错误", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	}
}
