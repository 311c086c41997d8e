/*
 * Shows a radio channel's player above a pager of dated program-list tabs, and lets the user play
 * the live stream, replay a listed program, reserve an upcoming one, and favourite or share the
 * channel. onCreate reads the channel from the launching intent, builds the tab dates, wires the
 * views and checks the network type. init() attaches the player callbacks and starts a live-stream
 * URL fetch through PlayVoidUrlTask, whose completion listeners pass the returned streams to the
 * PageAudioPlayer. Each tab's fragment is built by LiveTVDetailAdapter and gets the appoint,
 * review and live click listeners. Those listeners share fragmentMap, the two tab-position fields,
 * isLive and index so that the playing row is highlighted in the right tab. The full-screen toggle
 * only requests an orientation, and onConfigurationChanged then resizes the player and hides or
 * shows the tabs.
 */
package com.torvevo.loudi.view.video.liveaudio;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.handle.TimeHandler;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.NetworkType;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.utils.SharedPreferencesHelper;
import com.torvevo.loudi.utils.TaskResult;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.base.BaseDetailAdapter;
import com.torvevo.loudi.view.base.BaseDetailHandler;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.share.ShareActivity;
import com.torvevo.loudi.view.video.task.PlayVoidUrlTask;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveTVAudioActivity extends BasePopActivity implements View.OnClickListener{
	public static final int LIVE_CHANNEL = 1;
	private BaseDetailHandler handler;
	private int currentTabPagePosition = 0;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private int detailType;
	private int detailID;
	private int item_id;
	private LiveTVDetailAdapter liveTVDetailAdapter;
	/**
	 * The one player instance; the tab fragments get it too, via setPlayer in getItem.
	 */
	private PageAudioPlayer mVideoPlayer;
	private boolean isFavorite;
	private Context mContext;
	private RelativeLayout titleBar;
	private boolean isAutoPlay;
	private Channel favouriteChannel;
	private ContentService contentService;
	private String audioName="";
	private String audioFm="";
	
	private AlarmManager am;
	private List<Date> dateList = new ArrayList<Date>();
	private List<String> tabList = new ArrayList<String>();
	private AppointDao dao;
	private Reservation reservation;
	private boolean isShowplayBtn = true;
	/**
	 * Fragments keyed by pager position, filled as getItem creates them, so listeners can reach
	 * the adapter of the tab the user is looking at.
	 */
	private SparseArray<LiveAudioPlaylistFragment> fragmentMap = new SparseArray<LiveAudioPlaylistFragment>();
	/**
	 * Tab currently selected in the indicator; currentTabPosition below is the tab on which
	 * playback was last started from a row.
	 */
	private int currentTabIndicatorPosition = 0;
	private int currentTabPosition = 0;
	/**
	 * Set to 1 by ReviewListener and to 0 by LiveListener, then passed to the playlist adapter
	 * through setFlag.
	 */
	private int isLive=0;
	private SharedPreferencesHelper sp;
	private boolean  isMobileOpend; 
	private LinearLayout mobleopen;
	private LinearLayout mobleclose;
	private ImageButton close,close1;
	private int index;
	private boolean isFS = false; //用于判断是全屏还是竖屏!
	
	protected void onCreate(Bundle savedInstanceState) {
		// 设置全屏 不休眠
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature below and these window flags are applied before super.onCreate and
		// setContentView, because Android rejects window features requested after the content view
		// is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Missing extras fall back to 0; detailID is later the channel id sent to the live-stream
		// request and to every tab fragment.
		detailType = getIntent().getIntExtra("detailType", 0);
		detailID = getIntent().getIntExtra("channelId", 0);
		audioName = getIntent().getStringExtra("audioname");
		audioFm = getIntent().getStringExtra("audiofm");
		System.out.println("===="+"detailID"+"========"+detailID);
		item_id = getIntent().getIntExtra("item_id", 0);
		favouriteChannel = (Channel) getIntent().getSerializableExtra("channel");
		handleIntent(getIntent());
		setTheme(R.style.DetailPlaylistIndicatorStyles);// 当前页面标题样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_tvaudio);// 页面框架
		// Must run before initview, which hands tabList to the pager adapter, and before any
		// getItem call, which indexes dateList by the same position.
		addDate();
		findView();
		initview();
		checkNetworkToInit();
		checkIsWifi();
		
	}

	/**
	 * date&&tab
	 */
	private void addDate() {
		// dateList and tabList are read by matching index: getCount uses tabList's size, and
		// getItem takes the date at that same position, so dateList needs at least as many
		// entries.
		dateList = Utils.getOneDaysDate();
		tabList=TimeHandler.getWeekDateOne();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		mVideoPlayer = (PageAudioPlayer) findViewById(R.id.audio_base_detail_player);
		mVideoPlayer.thumbView.setVisibility(View.GONE);
		mVideoPlayer.relLiveBaradcast.setVisibility(View.VISIBLE);
		indicator = (TabPageIndicator) findViewById(R.id.audio_base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.audio_base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);
		mobleopen = (LinearLayout)findViewById(R.id.open);
		mobleclose = (LinearLayout)findViewById(R.id.close);
		close = (ImageButton)findViewById(R.id.closebtn1);
		close1 = (ImageButton)findViewById(R.id.closebtn2);
		contentService = new ContentService(mContext);
		// Created here, but it gets its titles and is attached to the pager only in initview.
		liveTVDetailAdapter = new LiveTVDetailAdapter(getSupportFragmentManager());
	}

	private void handleIntent(Intent intent2) {
		if (intent2 != null) {
			String action = intent2.getAction();
			if ("com.torvevo.loudi.action.RESERVATION".equals(action)) {
				reservation = (Reservation) intent2.getSerializableExtra("reservation");
			}
		}
	}

	private void initview() {
		// 初始化日历
		mVideoPlayer.tvAudioName.setText("娄底"+audioName);
		mVideoPlayer.tvAudioFm.setText("FM"+audioFm);
		close.setOnClickListener(this);
		close1.setOnClickListener(this);
		if (tabList != null && tabList.size() > 0) {
			liveTVDetailAdapter.setTabTitleList(tabList);
		}
		mVideoPlayer.showShareBtn(true);
		// ViewPager raises limits below 1 to 1, so neighbouring tabs are still created ahead of
		// time.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(liveTVDetailAdapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts false, so the first onPageSelected only arms it and resets no adapter.
			boolean flag = false;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				initfavourite();
				if (flag) {
					// When the user moves to a tab that is neither the previous one nor the tab
					// where playback was started, that tab's list loses its review mode, and,
					// after a replay (isLive 1), its highlighted row too (-1).
					if (currentTabIndicatorPosition != position && position != currentTabPosition) {
						LiveAudioPlaylistFragment f = fragmentMap.get(position);
						LiveAudioPlaylistAdapter currentLiveTVPlaylistAdapter = f.getAdapter();
						currentLiveTVPlaylistAdapter.setFlagreview(0);
						if (isLive==1) {
							currentLiveTVPlaylistAdapter.setCurrentPosition(-1);
						}
						currentLiveTVPlaylistAdapter.notifyDataSetChanged();
						currentTabIndicatorPosition = position;
					}
				} else {
					flag = true;
				}
				// Also runs when the branch above is skipped, so the field always follows the
				// latest selection.
				currentTabIndicatorPosition = position;
			}
		});

		indicator.setCurrentItem(currentTabPagePosition);
		
	}

	/**
	 * Pager adapter that makes one LiveAudioPlaylistFragment per tab date; it holds its own
	 * tabList, set through setTabTitleList.
	 */
	class LiveTVDetailAdapter extends BaseDetailAdapter {
		private List<String> tabList; 
		private android.view.View.OnClickListener reviewListener;
		private android.view.View.OnClickListener liveListener;
		AppointListener appointListener;
		public LiveTVDetailAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns null until setTabTitleList is called, and the count is 0 in that case.
			return tabList == null ? null : TimeHandler.getFormatDateString(tabList.get(position));		
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public void setTabTitleList(List<String> tabList) {
			this.tabList = tabList;
		}

		@Override
		public int getCount() {
			return tabList == null ? 0 : tabList.size();
		}

		@SuppressLint("DefaultLocale")
		@Override
		public Fragment getItem(int position) {
			if (tabList == null) {
				return null;
			} else {
				Log.d("tabListfff", tabList.get(position));
				Bundle b = new Bundle();
				b.putInt("channelId", detailID);

				// Example: the date at position 2 becomes a string such as 20240115, the schedule
				// day the fragment requests for channel detailID.
				String scheduleDate = Utils.formatDataM(dateList.get(position), "yyyyMMdd");
				b.putString("scheduleDate", scheduleDate);
				b.putInt("position",position);
				LiveAudioPlaylistFragment fragment = new LiveAudioPlaylistFragment();
				fragment.setArguments(b);
				// Each fragment gets new listener instances, but they all act on this activity's
				// shared fields and player.
				fragment.setAppointListener(new AppointListener());
				fragment.setReviewListener(new ReviewListener());
				fragment.setLiveListener(new LiveListener());
				fragment.setPlayer(mVideoPlayer);
				
				// A position that is created again overwrites the older entry, so listeners reach
				// the newest fragment for that tab.
				fragmentMap.put(position, fragment);

				return fragment;
			}
		}
	}
	/**
	 * Shows one of two notices only on a mobile network: the "open" one when the stored
	 * play-and-download setting is true (the default if unset), the "close" one otherwise. On
	 * other network types neither notice is changed.
	 */
	private void checkIsWifi(){
		sp = new SharedPreferencesHelper(mContext, Constants.SP_NAME);
		isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(mContext);
		if (type == NetworkType.MOBILE) {
			if(isMobileOpend){
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
			}else{
				mobleopen.setVisibility(View.GONE);
				mobleclose.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closebtn1:
			mobleopen.setVisibility(View.GONE);
			break;
		case R.id.closebtn2:
			mobleclose.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	protected void init() {
		try {
			super.init();
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Integer division happens before the multiply, giving a 4:3 box: width 1080 gives
			// 270*3 = 810, and width 1082 also gives 810.
			params.height = params.width / 4 * 3;
			getPlayer().setLayoutParams(params);
			getPlayer().setOnPageVideoFullScreenListener(new PageAudioPlayer.OnPageVideoFullScreenListener() {
				
				@Override
				public void onFullScreen() {
					switchFS();
				}
			});
			getPlayer().setOnPageVideoBackListener(new PageAudioPlayer.OnPageVideoBackListener() {
				
				@Override
				public void onBackClick() {
					// Back on the player first leaves full screen, and it closes the activity only
					// when the player is already in portrait.
					if(isFS){
						switchFS();
					}else{
						finish();
					}
				}
			});
			getPlayer().setOnPageVideoFavoriteListener(new PageAudioPlayer.OnPageVideoFavoriteListener() {

				@Override
				public void onFavorite() {
					doFavorite();
				}
			});
			getPlayer().setOnPageVideoShareListener(new PageAudioPlayer.OnPageVideoShareListener() {

				@Override
				public void onShare() {
					doShare();
				}
			});
			// Runs last, after the listeners are set, because it may start playback once the
			// stream fetch finishes.
			inithandle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void inithandle() {
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// isFavorite is still false at this point, so the icon starts unfilled and initfavourite
		// corrects the flag; the icon is redrawn when a stream arrives.
		showFavorite(isFavorite);
		dao = new AppointDao(mContext);
		// Makes the live stream from the first fetch start playing without a tap.
		isAutoPlay = true;
		initfavourite();
		voidPlayUrlTask();// 音频播放直播流地址	
	}

	/**
	 * Recomputes the favourite flag from the stored row count for this channel id; it is also
	 * called on each tab change.
	 */
	private void initfavourite() {
		if (contentService.getCountByNewsId(favouriteChannel.getChannelId()) > 0) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
	}

	/**
	 * 收藏直播频道
	 */
	private void doFavorite() {
		if (null == favouriteChannel) {
			return;
		}
		// Builds the row first; it is used only when adding a favourite, while removal deletes by
		// channel id.
		Content mContent = new Content();
		mContent.setId(favouriteChannel.getChannelId());
		mContent.setTitle(favouriteChannel.getChannelName());
		mContent.setRefUrl(favouriteChannel.getShareURL());
		mContent.setType(7);
		mContent.setTypeid(9);// 9 直播频道
		if (!TextUtils.isEmpty(favouriteChannel.getImgUrl())) {
			mContent.setImg_url(favouriteChannel.getImgUrl());
		} else {
			mContent.setImg_url("");
		}
		mContent.setmChannel(favouriteChannel);
		if (null != favouriteChannel) {
			if (isFavorite) {
				try {
					contentService.deleteByContentID(favouriteChannel.getChannelId());
					showToast("取消当前直播频道收藏");
					// The flag flips only after the database call returns, so a thrown error keeps
					// the old state and the icon below is redrawn unchanged.
					isFavorite = !isFavorite;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					contentService.insert(mContent);
					showToast(mContent.getTitle() + "收藏成功");
					isFavorite = !isFavorite;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			showFavorite(isFavorite);
		}
	}

	/**
	 * 分享直播频道内容
	 **/
	private void doShare() {
		// Does nothing when the launching intent carried no channel.
		if (null != favouriteChannel) {
			Content shareContent = new Content();
			shareContent.setTitle(favouriteChannel.getChannelName());
			shareContent.setImg_url(favouriteChannel.getImgUrl());
			shareContent.setRefUrl(favouriteChannel.getShareURL());
			Intent i = new Intent(mContext, ShareActivity.class);
			i.putExtra("content", shareContent);
			startActivity(i);
		}
	}

	@Override
	public void finish() {
		// Releases the player before the activity finishes; every back path in this class ends
		// here.
		if (null != getPlayer()) {
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setTitleText(String string) {
		super.setTitleText(string);
		if (getPlayer() != null) {
			getPlayer().setTitleText(string);
		}
	}

	public PageAudioPlayer getPlayer() {
		return mVideoPlayer;
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public List<Rein> getReins() {
		return reins;
	}

	/**
	 * Toggles a reservation for the tapped program, looked up by channel id and program start time
	 * in milliseconds.
	 */
	public class AppointListener implements View.OnClickListener {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
				Program program = (Program) v.getTag();
				long startMillis = program.getStartTimeFormatMS();
				reservation = new Reservation();
				// A matching stored reservation means the tap cancels it: the stored row is loaded
				// so its id can rebuild the same alarm intent.
				if (dao.getCount(favouriteChannel.getChannelId(), startMillis) > 0) {
					showToast("取消预约");
					reservation = dao.findReservation(favouriteChannel.getChannelId(), startMillis);
					System.out.println("===="+"取消预约"+"======="+dao.findReservationId(favouriteChannel.getChannelId(), startMillis));
					deleteOneAppoint(reservation);
					tv.setText("预约");
					tv.setBackgroundResource(R.drawable.live_review);
				} else {
					reservation.setChannelId(program.getChannelId());
					reservation.setTitle(program.getTitle());
					reservation.setTime(startMillis);
					reservation.mergeChannel(favouriteChannel);
					reservation.setType(1);
					// The database id becomes the PendingIntent request code, so each reservation
					// gets its own alarm, and deleteOneAppoint can rebuild a matching one later.
					int id = (int) dao.insert(reservation);
					reservation.setId(id);
					tv.setText("已预约");
					tv.setBackgroundResource(R.drawable.live_appointed);
					Intent intent = new Intent("com.torvevo.loudi.action.RESERVATION");
					intent.putExtra("reservation", reservation);
					PendingIntent pi = PendingIntent.getBroadcast(mContext, reservation.getId(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// RTC_WAKEUP fires at the wall-clock start time, waking the device if needed,
					// and broadcasts the same action that handleIntent looks for.
					am.set(AlarmManager.RTC_WAKEUP, startMillis, pi);
					showToast(Utils.cutDate(program.getStartTime()) + " 《" + program.getTitle() + "》 预约成功");
				}

		}
	}

	/**
	 * Replays a listed program: stops the current stream, fetches the program's own stream, and
	 * highlights its row in the visible tab.
	 */
	class ReviewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
				Program program = (Program) v.getTag();
				index = program.getIndex();
				getPlayer().mpHandler.reset();
				playUrlTask(program);
				// The visible tab is recorded as the playing tab, so onPageSelected will not clear
				// this highlight when the user returns to it.
				LiveAudioPlaylistFragment f = fragmentMap.get(currentTabIndicatorPosition);
				currentTabPosition = currentTabIndicatorPosition;
				LiveAudioPlaylistAdapter currentLiveTVPlaylistAdapter = f.getAdapter();
				currentLiveTVPlaylistAdapter.setFlagreview(1);
				isLive=1;
				currentLiveTVPlaylistAdapter.setFlag(isLive);
				currentLiveTVPlaylistAdapter.setCurrentPosition(index);
				currentLiveTVPlaylistAdapter.notifyDataSetChanged();
		
		}	
	}

	/**
	 * Like ReviewListener, but it goes back to the channel's live stream and leaves the tab's list
	 * in non-review mode.
	 */
	class LiveListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
				Program program = (Program) v.getTag();
				index = program.getIndex();
				getPlayer().mpHandler.reset();
				voidPlayUrlTask();// 直播流播放地址
				LiveAudioPlaylistFragment f = fragmentMap.get(currentTabIndicatorPosition);
				currentTabPosition = currentTabIndicatorPosition;
				LiveAudioPlaylistAdapter currentLiveTVPlaylistAdapter = f.getAdapter();
				
				currentLiveTVPlaylistAdapter.setFlagreview(0);
				isLive=0;
				currentLiveTVPlaylistAdapter.setFlag(isLive);
				currentLiveTVPlaylistAdapter.setCurrentPosition(index);
				currentLiveTVPlaylistAdapter.notifyDataSetChanged();	
		}
	}

	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		if (isFavourite) {
			// 全屏播放界面收藏按钮
			getPlayer().getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.video_player_favorite_icon_pressed));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.video_player_favorite_icon_pressed));
		} else {
			// 全屏播放界面收藏按钮
			getPlayer().getFavoriteBtn()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_favorite_icon));
			getPlayer().getCeFavoriteBtn()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_favorite_icon_press));
		}
	}

	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		if (isDownLoad) {
			getPlayer().getDownLoadBtn()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon_pressed));
			getPlayer().getCebianDownLoadBtn()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon_pressed));
		} else {
			getPlayer().getDownLoadBtn()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon));
			getPlayer().getCebianDownLoadBtn()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_player_download_icon));
		}
	}

	/**
	 * deleteappoint key
	 * 
	 * @param reservation
	 */
	private void deleteOneAppoint(Reservation reservation) {
		Intent intent = new Intent("com.torvevo.loudi.action.RESERVATION");
		intent.putExtra("reservation", reservation);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, reservation.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		System.out.println("===deleteOneAppoint======="+(reservation.getId()));
		am.cancel(pi);
		dao.deleteById(reservation.getId());
	}

	/**
	 * Completion for a program replay: shows the seek bar and always starts playing from the first
	 * stream.
	 */
	PlayVoidUrlTask.OnCompleteListener completeListenerplay = new PlayVoidUrlTask.OnCompleteListener() {

		@Override
		public void onComplete(PlayVoidUrlTask task, TaskResult result, List<Stream> streamList) {
			try {
				if (streamList == null) {
					showToast("播放地址为空");
				} else {
					getPlayer().setPlayStreams(streamList, 0, true, isShowplayBtn);
					getPlayer().showSeekBar(true);
					showFavorite(isFavorite);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only requests an orientation; the resizing happens in onConfigurationChanged when the system
	 * reports the change.
	 */
	public void switchFS() {
		if (isFS) {
			ns();
		} else {
			fs();
		}
	}

	public void fs() {
		try {
			if (mVideoPlayer != null) {
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ns() {
		try {
			if (mVideoPlayer != null) {
				isFS = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mVideoPlayer != null) {
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Landscape hides the tabs and fills the display with the player; portrait restores
			// the 4:3 size worked out in init.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait brings back the tab indicator and the pager.
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = params.width / 4 * 3;
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back while in full screen only returns to portrait and consumes the key; otherwise the
		// base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键退出全屏
			if (isFS) {
				switchFS();
				flag = true;
			}
		}
		if (!flag) {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Playback pauses whenever the activity leaves the foreground, and nothing here resumes
		// it.
		mVideoPlayer.mpHandler.pause();
		super.onPause();
	}

	private void voidPlayUrlTask() {
			// Type LIVE_CHANNEL (1) with a channel id asks for the live stream; playUrlTask uses
			// type 0 with a program instead.
			PlayVoidUrlTask playVoidUrlTask = new PlayVoidUrlTask(LIVE_CHANNEL);
			playVoidUrlTask.setChannelId(detailID + "");
			playVoidUrlTask.setOnCompleteListener(completeListenervoid);
			playVoidUrlTask.execute();
		
	}

	/**
	 * Completion for the live stream: the seek bar is hidden in playLive, and playback starts only
	 * if isAutoPlay is set.
	 */
	PlayVoidUrlTask.OnCompleteListener completeListenervoid = new PlayVoidUrlTask.OnCompleteListener() {

		@Override
		public void onComplete(PlayVoidUrlTask task, TaskResult result, List<Stream> streamList) {
			try {
				if (streamList == null) {
					showToast("播放地址为空");
				} else {
					mVideoPlayer.showScreenBtn();
					playLive(isAutoPlay, streamList);
					showFavorite(isFavorite);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	private void playLive(boolean isPlay, List<Stream> streamList) {
		System.out.println("LiveChannelDetailHandler playLive channel = " +streamList);
		if (streamList != null) {
			try {
				getPlayer().showSeekBar(false);
				// Always starts from the first stream in the returned list.
				getPlayer().setPlayStreams(streamList, 0, isPlay, isShowplayBtn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void playUrlTask(Program program) {
			PlayVoidUrlTask playVoidUrlTask = new PlayVoidUrlTask(0);
			playVoidUrlTask.setProgram(program);
			playVoidUrlTask.setOnCompleteListener(completeListenerplay);
			playVoidUrlTask.execute();

	}

}
