/*
 * Hosts the main screen, where three tabs (home, channel, user) share one frame and the nearby,
 * report, search and weather controls open other activities. setMainTabSelected creates each tab
 * fragment on first use and afterwards only hides and shows it, so its state survives tab
 * switches. It also swaps the two title bars to match the tab. On start the activity checks the
 * API level, loads the current weather on a background task, starts and binds DownloadService, and
 * registers for push when the stored setting allows. The bound service is kept in a static field,
 * and onDestroy unbinds it.
 */
package com.torvevo.loudi.view.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.WeatherApi;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.download.DownloadService;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.SharedPreferencesHelper;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoMainListActivity;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.base.BaseMainActivity;
import com.torvevo.loudi.view.business.BusinessMapActivity;
import com.torvevo.loudi.view.channel.ChannelMainFragment;
import com.torvevo.loudi.view.home.HomeMainFragment;
import com.torvevo.loudi.view.search.SearchMainActivity;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.ui.user.UserMainFragment;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;
import com.torvevo.loudi.view.weather.NewWeatherJsonParser;
import com.torvevo.loudi.bean.Weather;
import com.torvevo.loudi.widget.CustomPullToRefreshListView;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseMainActivity {

	private ImageButton homeBtn;
	private ImageButton channelBtn;
	private ImageButton userBtn;
	private ImageButton nearbyBtn;

	private ImageButton searchBtn;
	private ImageButton baoliaoBtn;

	private LinearLayout tabBarLayout;
	private LinearLayout homeLayout;
	private LinearLayout channelLayout;
	private LinearLayout userLayout,nearbyLayout;
	private Button btn_edit;
	/** 上一次选中主Tab按钮 */
	private ImageButton selectedTabButton;
	/** 当前显示的Fragment */
	private BaseFragment currentFragment = null;

	private HomeMainFragment homeMainFragment ;
	private UserMainFragment userMainFragment;
	private ChannelMainFragment channelMainFragment;

	private SharedPreferences sharedPreferences;
	private SharedPreferencesHelper sp;


	
	private TextView weatherTemView;
	private TextView weatherInfoView;
	private RelativeLayout weatherLayout;
	private RelativeLayout main_Layout;
	private RelativeLayout channel_Layout;
	/**
	 * Set when the service connection comes up and cleared on disconnect. It stays null until
	 * binding completes, so any reader must check for null.
	 */
	public static DownloadService mDownloadService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		try {
			// This preference file holds the flag that makes the channel guide appear only the
			// first time the channel fragment is built.
			sharedPreferences = getSharedPreferences("firstShowChannelFragment", MODE_PRIVATE);
			// Below API 15 this returns here and skips view, download service and push setup. The
			// dialog then shown ends the process when confirmed. initUserData below still runs.
			if(!checkAPILevel()){
				return;
			}
			findView();
			initView();
			startDownloadService();
			sp = new SharedPreferencesHelper(this, "LouDi");
			// Push registration defaults to on when the setting has never been stored.
			Boolean isOpen2 = sp.getBooleanValue("setting_push_type", true);
			System.out.println("======MainActivity======isOpen2======="+isOpen2);
			if(isOpen2){
				// login type 0: API key
				PushManager.startWork(MainActivity.this, 0,"YOUR_BAIDU_PUSH_API_KEY");
			}
		} catch (Exception e) {
			// Any exception during setup is only logged, and initUserData still runs afterwards.
			e.printStackTrace();
		}
		initUserData();
	}

	
	/**
	 * Returns false for API levels below 15 (for example, SDK_INT 14) and shows an alert whose
	 * only button ends the process with System.exit.
	 */
	public boolean checkAPILevel() {
		boolean result = true;
		int currentAPILevel = android.os.Build.VERSION.SDK_INT;

		if (currentAPILevel < 15) {
			result = false;
			Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("当前手机版本太低，不支持该应用");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							System.exit(0);
						}
					});
			builder.create();
			builder.show();
		}
		return result;
	}
	
	/**
	 * Looks up every view that initView and setMainTabSelected use. It must run before initView,
	 * or the listener setup there would hit null fields.
	 */
	private void findView() {

		homeBtn = (ImageButton) this.findViewById(R.id.main_home_btn);
		channelBtn = (ImageButton) this.findViewById(R.id.main_channel_btn);
		userBtn = (ImageButton) this.findViewById(R.id.main_user_btn);
		nearbyBtn = (ImageButton)this.findViewById(R.id.main_nearby_btn);
		baoliaoBtn = (ImageButton) this.findViewById(R.id.main_baoliao_btn);



		tabBarLayout = (LinearLayout) findViewById(R.id.main_tab_bar_layout);
		homeLayout = (LinearLayout) findViewById(R.id.main_home_layout);
		channelLayout = (LinearLayout) findViewById(R.id.main_channel_layout);
		userLayout = (LinearLayout) findViewById(R.id.main_user_layout);
		nearbyLayout = (LinearLayout)findViewById(R.id.main_nearby_layout);

		searchBtn = (ImageButton) findViewById(R.id.main_search_button);
		weatherLayout = (RelativeLayout) findViewById(R.id.main_weather_layout);
		main_Layout = (RelativeLayout)findViewById(R.id.main_title_bar);
		channel_Layout = (RelativeLayout)findViewById(R.id.main_channel_title_bar);
		btn_edit = (Button)findViewById(R.id.btn_channel_edit);
		
	}

	private void initView() {
		homeBtn.setOnClickListener(new OnHomeClick());
		channelBtn.setOnClickListener(new OnChannelClick());
		userBtn.setOnClickListener(new OnUserClick());
		nearbyBtn.setOnClickListener(new OnNearByClick());
		baoliaoBtn.setOnClickListener(new OnBaoLiaoClick());
		// Both the icon buttons and their surrounding layouts switch tabs, so a tap anywhere in a
		// tab cell works.
		homeLayout.setOnClickListener(new OnHomeClick());
		channelLayout.setOnClickListener(new OnChannelClick());
		userLayout.setOnClickListener(new OnUserClick());
		nearbyLayout.setOnClickListener(new OnNearByClick());
		searchBtn.setOnClickListener(new OnSearchClick());
		weatherLayout.setOnClickListener(new OnWeatherClick());



		weatherTemView = (TextView)weatherLayout.findViewById(R.id.main_weather_tem_textview);
		weatherInfoView = (TextView)weatherLayout.findViewById(R.id.main_weather_info_textview);
		// Starts the weather fetch. The two text views it fills are looked up just above and must
		// be found first.
		getCurrentWeather();

		// The first tab is selected only after the first layout pass, so the tab bar's measured
		// height is known when it is given to the home fragment as its bottom distance. The
		// listener removes itself so later layouts don't reselect home. API levels below 16 only
		// have the older method name.
		tabBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout()
					{
						setMainTabSelected(homeBtn);


						if (Build.VERSION.SDK_INT < 16)
						{
							tabBarLayout.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
						}
						else
						{
							tabBarLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
						}
					}
				});

		// Returning true consumes touches that no child button handles, so taps on empty parts of
		// the bar don't reach views beneath it.
		tabBarLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	/**
	 * Switches the visible tab. Reselecting the current button does nothing. Otherwise the
	 * previous button is re-enabled and the new one disabled, so a shown tab can't be triggered
	 * again by its own button.
	 */
	private void setMainTabSelected(ImageButton selectedButton)
	{
		try
		{
			if (selectedTabButton == selectedButton)
			{
				return;
			}
			if (selectedTabButton != null)
			{
				selectedTabButton.setEnabled(true);

			}


			selectedTabButton = selectedButton;
			selectedTabButton.setEnabled(false);
			// Forced visible because the scroll listener may have hidden the bar.
			tabBarLayout.setVisibility(View.VISIBLE);

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (currentFragment != null)
			{
				// Fragments are hidden instead of removed, so each one keeps its views and state
				// between switches.
				transaction.hide(currentFragment);
			}

			switch (selectedButton.getId())
			{
			case R.id.main_home_btn:
				// The home fragment is created and added once. Its listeners and bottom distance
				// are set only at that point.
				if (homeMainFragment == null)
				{

					homeMainFragment = new HomeMainFragment();
					transaction.add(R.id.main_framelayout, homeMainFragment);

					homeMainFragment.setChannelAddLListener(new OnChannelClick());
					homeMainFragment
					.setOnScrollUpListener(new OnListScrollUpListener());
					homeMainFragment.setBottomDistance(tabBarLayout
							.getMeasuredHeight());

				}
				// Runs on every switch to home, not only on creation.
				homeMainFragment.refreshChannel();
				currentFragment = homeMainFragment;
				main_Layout.setVisibility(View.VISIBLE);
				channel_Layout.setVisibility(View.GONE);
				break;
			case R.id.main_channel_btn:
				if (channelMainFragment == null)
				{
					channelMainFragment = new ChannelMainFragment();
					transaction.add(R.id.main_framelayout, channelMainFragment);

					// On first creation the flag goes from 0 to 1 and is committed before the
					// guide shows, so later creations with the same stored preferences skip the
					// guide.
					if(sharedPreferences.getInt("firstChannelFragment", 0) == 0){
						Editor editor = sharedPreferences.edit();
						editor.putInt("firstChannelFragment", 1);
						editor.commit();
						showChannelGuide();
					}


				}
				currentFragment = channelMainFragment;
				// The edit button is handed to the channel fragment on every show, not only at
				// creation.
				channelMainFragment.setBtn_edit(btn_edit);
				main_Layout.setVisibility(View.GONE);
				channel_Layout.setVisibility(View.VISIBLE);
				break;
			case R.id.main_user_btn:

				if (userMainFragment == null)
				{
					userMainFragment = new UserMainFragment();
					transaction.add(R.id.main_framelayout, userMainFragment);
				}
				currentFragment = userMainFragment;
				main_Layout.setVisibility(View.VISIBLE);
				channel_Layout.setVisibility(View.GONE);
				break;
			// For any other button, currentFragment keeps its old value, so the transaction hides
			// and then shows the same fragment.
			default:
				break;
			}
			// Before any tab has been built, currentFragment is null and nothing is committed.
			if (currentFragment != null) {
				transaction.show(currentFragment);
				transaction.commit();
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A stored user with an id above 0 gets current state 1. A user with id 0 or below, or no
	 * stored user, is left alone.
	 */
	private void initUserData()
	{
		SharedUser sharedUser = new SharedUser(this);
		User user = sharedUser.readUserInfo();
		if (user != null && user.getUserId() > 0)
		{
			user.setCurrentState(1);
		}
	}

	private WeatherTask weatherTask ;
	/**
	 * The city code is fixed. Any earlier task has cancel called on it before a new one is
	 * started.
	 */
	private void getCurrentWeather(){
		String cityName = "CHHN070000";
		if(weatherTask != null){
			weatherTask.cancel();
		}
		weatherTask = new WeatherTask(cityName);
		weatherTask.execute();
	}

	/**
	 * Two-step overlay: tapping the first image hides it and shows the second, and tapping the
	 * second hides it.
	 */
	private void showChannelGuide(){
		findViewById(R.id.main_channel_guide_imgBtn1).setVisibility(View.VISIBLE);
		findViewById(R.id.main_channel_guide_imgBtn1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				findViewById(R.id.main_channel_guide_imgBtn1).setVisibility(View.GONE);
				findViewById(R.id.main_channel_guide_imgBtn2).setVisibility(View.VISIBLE);
				findViewById(R.id.main_channel_guide_imgBtn2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						findViewById(R.id.main_channel_guide_imgBtn2).setVisibility(View.GONE);
					}
				});
			}
		});
	}
	

	/**
	 * The service is both started and bound, so it keeps running after onDestroy unbinds it, until
	 * stopService is called.
	 */
	public void startDownloadService() {
		try {
			System.out.println("MainActivity startDownloadService !!!!");
			Intent intent = new Intent(this, DownloadService.class);
			startService(intent);
			bindService(intent, mConnectionDownloadService, BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void stopDownloadService() {
		try {
			Intent intent = new Intent(this, DownloadService.class);
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private ServiceConnection mConnectionDownloadService = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			try {
				System.out.println("MainActivity mConnectionDownloadService onServiceConnected !!!!");
				// The binder is cast to DownloadService.LocalBinder. Any other binder type throws,
				// which is only logged and leaves the field unchanged.
				mDownloadService = ((DownloadService.LocalBinder) binder).getService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			try {
				System.out.println("MainActivity mConnectionDownloadService onServiceDisconnected !!!!");
				mDownloadService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mConnectionDownloadService != null) {
			try {
				// unbindService throws IllegalArgumentException when no binding exists, as happens
				// when onCreate returned early on an old device or failed before binding. That
				// case is only logged.
				unbindService(mConnectionDownloadService);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	// ///////////// 内部类/////////////////////////////////////////////
	class OnHomeClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			setMainTabSelected(homeBtn);
		}
	}
	class OnChannelClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			setMainTabSelected(channelBtn);
		}
	}
	class OnNearByClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Opens the map with its task extra set to LOCATION.
			Intent intent = new Intent(MainActivity.this,BusinessMapActivity.class);
			intent.putExtra(BusinessMapActivity.MAP_TASK, BusinessMapActivity.LOCATION);
			startActivity(intent);
		}
	}
	class OnUserClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			setMainTabSelected(userBtn);
		}
	}
	class OnSearchClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, SearchMainActivity.class);
			startActivity(intent);
		}
	}
	class OnBaoLiaoClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			User user = User.getInstance();
			// A user who is not logged in gets a toast and the login screen. The report list opens
			// only for a logged-in user, with a "tab" extra of 12.
			if (!user.isLogined())
			{
				showToast("请先登录");
				Intent intentLod = new Intent(MainActivity.this,
						UserLoginActivity.class);
				startActivity(intentLod);
			}
			else{
				Intent intent = new Intent(MainActivity.this, BaoliaoMainListActivity.class);
				intent.putExtra("tab", 12);
				startActivity(intent);
			}
		}
	}
	class OnWeatherClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this, WeatherActivity.class);
			startActivity(intent);
		}
	}
	
	class WeatherTask extends MyAsyncTask {
		private Weather weather = null;
		private String cityName = null;
		
		public WeatherTask(String cityName) {
			System.out.println("MainActivity WeatherTask cityName = " + cityName);
			this.cityName = cityName;
		}
		/**
		 * Fetches and parses on the background thread. Any failure leaves weather null, so
		 * onPostExecute leaves the views unchanged. It returns null because the result is passed
		 * through the weather field.
		 */
		@Override
		protected Object doInBackground() {
			try {
				String jsonString = WeatherApi.getCurrentWeatherByCityCodeSync(cityName);
				weather = NewWeatherJsonParser.parseWeatherData(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (weather != null) {
				 // With min 12, max 20 and now-text "晴", this shows "12°C~20°C", a line break,
				 // then "晴". The icon is the drawable named "torvevo" plus code1, for example code1
				 // 3 gives torvevo3.
				 weatherTemView.setText(weather.getMintemp1()+"°C"+"~"+weather.getTemp1()+"°C"+"\n"+weather.getNow_text());
				 weatherInfoView.setText(weather.getNow_text());
				((ImageView)weatherLayout.findViewById(R.id.main_weather_imageview)).setImageResource(getResources().getIdentifier("torvevo"+weather.getCode1(), "drawable", "com.torvevo.loudi"));
			}
		}
	}
	/**
	 * Hides the tab bar when the home list reports an upward scroll and shows it again otherwise.
	 * It is attached only to the home fragment.
	 */
	class OnListScrollUpListener implements CustomPullToRefreshListView.OnScrollUpListener{

		@Override
		public void onScrollUpChanged(boolean isUp) {
			if(isUp){
				tabBarLayout.setVisibility(View.GONE);
			} else {
				tabBarLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
