/*
 * Plays one TV channel in a video player above a pager of day tabs, where each page is a
 * program-list fragment for that day. onCreate reads the channel id and Channel object from the
 * intent, builds the tab dates, wires views and checks the network. init sizes the player at 4:3,
 * hooks the player callbacks and starts a PlayVoidUrlTask for the live stream. Clicks on a list
 * row go to one of three listeners: one switches back to live, one replays a past program, and one
 * toggles a reservation stored through AppointDao and scheduled as an AlarmManager broadcast. The
 * fields isLive, currentTabPosition, currentTabIndicatorPosition and fragmentMap are shared by the
 * listeners and the page-change callback, so the highlighted row follows what is playing. Full
 * screen is switched by requesting an orientation, and onConfigurationChanged then resizes the
 * player.
 */
package com.torvevo.loudi.view.video.livetv;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.torvevo.loudi.view.video.PageVideoPlayer;
import com.torvevo.loudi.view.video.PageVideoPlayer.OnPageVideoBackListener;
import com.torvevo.loudi.view.video.PageVideoPlayer.OnPageVideoFavoriteListener;
import com.torvevo.loudi.view.video.PageVideoPlayer.OnPageVideoFullScreenListener;
import com.torvevo.loudi.view.video.PageVideoPlayer.OnPageVideoShareListener;
import com.torvevo.loudi.view.video.task.PlayVoidUrlTask;
import com.torvevo.loudi.view.video.task.PlayVoidUrlTask.OnCompleteListener;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveTvActivity extends BasePopActivity implements android.view.View.OnClickListener{
	public final static int LIVE_CHANNEL = 1;
	private Context mContext;
	private int detailID;
	private int detailType;
	private int item_id;
	private Channel favouriteChannel;
	private int currentTabPagePosition = 0;
	private List<Date> dateList = new ArrayList<Date>();
	private List<String> tabList = new ArrayList<String>();
	private PageVideoPlayer mVideoPlayer;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private LiveTVDetailAdapter liveTVDetailAdapter;
	private RelativeLayout titleBar;
	private boolean isFavorite;
	private boolean isAutoPlay;
	private ContentService contentService;
	private boolean isShowplayBtn = true;
	private AppointDao dao;
	private AlarmManager am;
	private Reservation reservation;
	/**
	 * Filled by the adapter's getItem, keyed by page position, so the listeners and the
	 * page-change callback can reach each day's list adapter.
	 */
	private SparseArray<LiveTVPlaylistFragment> fragmentMap = new SparseArray<LiveTVPlaylistFragment>();
	/**
	 * Page the tab indicator last reported as selected.
	 */
	private int currentTabIndicatorPosition = 0;
	/**
	 * Page on which the last live or replay click happened, which is the list holding the
	 * highlighted row.
	 */
	private int currentTabPosition = 0;
	private BaseDetailHandler handler;
	private LinearLayout mobleopen,mobleclose;
	private ImageButton close,close1;
	private boolean isMobileOpend;
	private SharedPreferencesHelper sp;
	/**
	 * Index of the program row last clicked for live or replay, taken from Program.getIndex().
	 */
	private int index;
	/**
	 * Set to 0 by a live click and 1 by a replay click, then passed to list adapters through
	 * setFlag.
	 */
	private int isLive = 0;


	/**
	 * Receives the streams for a replayed program and plays them from stream 0 with autoplay on
	 * and the seek bar shown.
	 */
	OnCompleteListener completeListenerplay = new OnCompleteListener() {
		@Override
		public void onComplete(PlayVoidUrlTask task, TaskResult result,
				List<Stream> lsStream) {
			try {
				if (lsStream == null) {
					showToast("播放视频地址为空");
				} else {
					getPlayer().setPlayStreams(lsStream, 0,true,isShowplayBtn);
					getPlayer().showSeekBar(true);
					showFavorite(isFavorite);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Receives the channel's live streams; playLive plays them with the seek bar hidden and starts
	 * only if isAutoPlay is set.
	 */
	OnCompleteListener completeListenervoid = new OnCompleteListener() {
		@Override
		public void onComplete(PlayVoidUrlTask task, TaskResult result,
				List<Stream> lsStream) {
			try {
				if (lsStream == null) {
					showToast("播放视频地址为空");
				} else {
					mVideoPlayer.showScreenBtn();
					playLive(isAutoPlay, lsStream);
					showFavorite(isFavorite);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags keep the screen on and hide the status bar while the channel plays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设定全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Missing extras default to 0; detailID is the channel id passed to the live stream task
		// and to every day fragment.
		detailType = getIntent().getIntExtra("detailType", 0);
		detailID = getIntent().getIntExtra("channelId", 0);
		System.out.println("====detailID========" +detailID);
		item_id = getIntent().getIntExtra("item_id", 0);
		// Favorites, sharing and reservations all read this Channel, and initfavourite
		// dereferences it, so the launching intent needs to carry it.
		favouriteChannel = (Channel) getIntent().getSerializableExtra("channel");
		handleIntent(getIntent());
		setTheme(R.style.DetailPlaylistIndicatorStyles);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_tv);
		// addDate must run before initview, which hands tabList to the adapter; findview must run
		// before initview and checkIsWifi because it creates the views, adapter and mContext they
		// use.
		addDate();
		findview();
		initview();
		checkNetworkToInit();
		checkIsWifi();
	}

	private void addDate() {
		// dateList and tabList are read by the same page index in getItem and getPageTitle, so
		// they need matching sizes.
		dateList = Utils.getOneDaysDate();
		tabList = TimeHandler.getWeekDateOne();
	}

	private void findview() {
		mContext = this;
		mVideoPlayer = (PageVideoPlayer) findViewById(R.id.live_base_detail_player);
		indicator = (TabPageIndicator) findViewById(R.id.live_base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.live_base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);
		mobleopen = (LinearLayout) findViewById(R.id.open);
		mobleclose = (LinearLayout) findViewById(R.id.close);
		close = (ImageButton) findViewById(R.id.closebtn1);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
		contentService = new ContentService(mContext);
		liveTVDetailAdapter = new LiveTVDetailAdapter(
				getSupportFragmentManager());
	}

	private void initview() {
		close.setOnClickListener(this);
		close1.setOnClickListener(this);
		// With a null or empty tab list the adapter keeps a null list and reports zero pages.
		if (tabList != null && tabList.size() > 0) {
			liveTVDetailAdapter.setTabTitleList(tabList);
		}
		mVideoPlayer.showShareBtn(true);

		// ViewPager raises any limit below 1 to its default of 1, so neighbouring day pages are
		// still built.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(liveTVDetailAdapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Stays false until the first selection, so the first callback only records the
			// position without touching any adapter.
			boolean flag = false;

			@Override
			public void onPageSelected(int position) {
				// Refreshes isFavorite from the database on every page change.
				initfavourite();
				// Skipped on the first selection, on reselecting the same page, and on the page
				// holding the playing row. Any other page is reset: for example, after a replay
				// click on tab 2, swiping to tab 0 gives tab 0's adapter flag 1 and position -1,
				// so no row there looks selected.
				if (!flag || currentTabIndicatorPosition == position|| position == currentTabPosition){
					flag = true;
					currentTabIndicatorPosition = position;
				} else {
					
					LiveTVPlaylistFragment f = fragmentMap.get(position);
					LiveTVPlaylistAdapter currentLiveTVPlaylistAdapter = f.getAdapter();
					currentLiveTVPlaylistAdapter.setFlagreview(0);
					currentLiveTVPlaylistAdapter.setFlag(isLive);
					if (isLive == 1) {
						currentLiveTVPlaylistAdapter.setCurrentPosition(-1);
					}
					currentLiveTVPlaylistAdapter.notifyDataSetChanged();
					currentTabIndicatorPosition = position;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// currentTabPagePosition is 0, so the pager opens on the first day tab.
		indicator.setCurrentItem(currentTabPagePosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each close button hides one of the two mobile-data banners that checkIsWifi may show.
		case R.id.closebtn1:
			mobleopen.setVisibility(View.GONE);
			break;
		case R.id.closebtn2:
			mobleclose.setVisibility(View.GONE);
			break;
		}
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Only the reservation broadcast action carries a Reservation extra; for any other
			// launch the field stays null.
			if ("com.torvevo.loudi.action.RESERVATION".equals(action)) {
				reservation = (Reservation) intent.getSerializableExtra("reservation");
			}
		}
	}

	private void checkIsWifi() {
		sp = new SharedPreferencesHelper(mContext, Constants.SP_NAME);
		// The preference defaults to true when it has never been stored.
		isMobileOpend = sp.getBooleanValue(
				"setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(mContext);
		// A banner is shown only on a mobile network; on any other type both banners keep their
		// layout visibility.
		if (type == NetworkType.MOBILE) {
			if (isMobileOpend) {
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
			} else {
				mobleopen.setVisibility(View.GONE);
				mobleclose.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void init() {
		try {
			super.init();
			// The height uses integer division before multiplying. For example, a width of 1080
			// gives 270 * 3 = 810, and a width of 1082 also gives 810.
			LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			params.height = (params.width / 4) * 3;
			getPlayer().setLayoutParams(params);

			getPlayer().setOnPageVideoFullScreenListener(
					new OnPageVideoFullScreenListener() {

						@Override
						public void onFullScreen() {
							switchFS();
						}
					});
			getPlayer().setOnPageVideoBackListener(
					new OnPageVideoBackListener() {

						@Override
						public void onBackClick() {
							// Back in the player first leaves full screen, and closes the activity
							// only when already in portrait.
							if (isFS) {
								switchFS();
							} else {
								finish();
							}
						}
					});
			getPlayer().setOnPageVideoFavoriteListener(
					new OnPageVideoFavoriteListener() {
						@Override
						public void onFavorite() {
							 doFavorite();
						}
					});
			getPlayer().setOnPageVideoShareListener(
					new OnPageVideoShareListener() {
						@Override
						public void onShare() {
							 doShare();
						}
					});
			// Runs after the callbacks are set, so the player is fully wired before the stream
			// request returns.
			inithandle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void inithandle() {
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		showFavorite(isFavorite);
		dao = new AppointDao(mContext);
		// Set before the live stream request, so completeListenervoid starts playback as soon as
		// the streams arrive.
		isAutoPlay = true;
		initfavourite();
		voidPlayUrlTask();

	}

	/**
	 * Toggles the channel as a favorite: it deletes the channel's row when it is already a
	 * favorite, or inserts a Content of type 7 built from the Channel. isFavorite flips only after
	 * the database call returns without an exception, so a failed call leaves the icon unchanged.
	 */
	private void doFavorite() {
		Content mContent = new Content();
			mContent.setId(favouriteChannel.getChannelId());
			mContent.setTitle(favouriteChannel.getChannelName());
			mContent.setType(7);
			mContent.setTypeid(7);
			// An empty or null image URL is stored as an empty string.
			if (!TextUtils.isEmpty(favouriteChannel.getImgUrl())) {
				mContent.setImg_url(favouriteChannel.getImgUrl());
			} else {
				mContent.setImg_url("");
			}
			mContent.setRefUrl(favouriteChannel.getShareURL());
			mContent.setmChannel(favouriteChannel);
		if (favouriteChannel != null) {
			if (isFavorite) {
				try {
					contentService.deleteByContentID(favouriteChannel
							.getChannelId());
					showToast("取消当前直播频道收藏");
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

	private void doShare() {
		// Sharing does nothing when the intent carried no Channel.
		if (favouriteChannel != null) {
			Content shareContent = new Content();
				shareContent.setTitle(favouriteChannel.getChannelName());
				shareContent.setImg_url(favouriteChannel.getImgUrl());
				shareContent.setRefUrl(favouriteChannel.getShareURL());
			Intent intent = new Intent(mContext, ShareActivity.class);
			intent.putExtra("content", shareContent);
			startActivity(intent);
		}
	}

	private void initfavourite() {
		// Any stored row with this channel id counts as a favorite; a count of 0 clears the flag.
		if (contentService.getCountByNewsId(favouriteChannel.getChannelId()) > 0) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
	}

	private void playUrlTask(Program program) {
		// Mode 0 with a Program fetches streams for a replay; voidPlayUrlTask uses mode 1 with the
		// channel id for the live stream.
		PlayVoidUrlTask playVoidUrlTask = new PlayVoidUrlTask(0);
		playVoidUrlTask.setProgram(program);
		playVoidUrlTask.setOnCompleteListener(completeListenerplay);
		playVoidUrlTask.execute();
	}

	private void voidPlayUrlTask() {
		PlayVoidUrlTask playVoidUrlTask = new PlayVoidUrlTask(1);
		playVoidUrlTask.setChannelId(detailID + "");
		playVoidUrlTask.setOnCompleteListener(completeListenervoid);
		playVoidUrlTask.execute();
	}

	/**
	 * The live stream is played with the seek bar hidden, and autoplay is taken from the caller.
	 */
	private void playLive(boolean isAutoPlay, List<Stream> lsStream) {
		System.out.println("LiveChannelDetailHandler playLive channel = "
				+ lsStream);
		if (lsStream != null) {
			try {
				getPlayer().showSeekBar(false);
				getPlayer().setPlayStreams(lsStream, 0, isAutoPlay,isShowplayBtn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		// The player is cleared and its media handler released before the activity finishes,
		// including when the player's back button calls finish.
		if (getPlayer() != null) {
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * The title goes to the base activity and, once the player exists, also to the player's
	 * overlay.
	 */
	public void setTitleText(String title) {
		super.setTitleText(title);
		if (getPlayer() != null)
			getPlayer().setTitleText(title);
	}

	public PageVideoPlayer getPlayer() {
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
	 * Both favorite buttons on the player get the pressed icon when isFavorite is true and the
	 * normal icons otherwise.
	 */
	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavorite) {
		if (isFavorite) {
			getPlayer().getFavoriteBtn()
			.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon_pressed));
		} else {
			getPlayer().getFavoriteBtn()
			.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.video_player_favorite_icon));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon_press));
		}
	}

	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		if (isDownLoad) {
			getPlayer().getDownLoadBtn()
			.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.video_player_download_icon_pressed));
		} else {
			getPlayer().getDownLoadBtn()
			.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.video_player_download_icon));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.video_player_download_icon));

		}
	}
	
	/**
	 * Tracks the orientation last requested by fs or ns; the back key and the player's back button
	 * read it.
	 */
	private boolean isFS = false;

	public void switchFS() {
		if (isFS) {
			ns();
		} else {
			fs();
		}
	}

	/**
	 * Only requests landscape; the player is resized in onConfigurationChanged once the rotation
	 * happens.
	 */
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

	/**
	 * Builds one page per tabList entry. Each page is a LiveTVPlaylistFragment given the channel
	 * id, that day's date and the three row listeners.
	 */
	class LiveTVDetailAdapter extends BaseDetailAdapter {
		private List<String> tabList;
		private OnClickListener liveListener;
		private OnClickListener reviewListener;
		AppointListener appointListener;

		public LiveTVDetailAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the tabList entry at the same position, formatted by TimeHandler.
			return tabList == null ? null : TimeHandler
					.getFormatDateString(tabList.get(position));
		}

		/**
		 * Left empty so pages are never detached, which keeps the fragments stored in fragmentMap
		 * alive.
		 */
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

		@Override
		public Fragment getItem(int position) {
			LiveTVPlaylistFragment fragment = null;
			// A null tab list gives a null fragment, but getCount is 0 in that case, so the pager
			// does not ask for one.
			if (tabList == null) {
			} else {
				Log.d("tabListfff", tabList.get(position));
				Bundle bundle = new Bundle();
				bundle.putInt("channelId", detailID);
				// The date at the same index is sent as yyyyMMdd under scheduleDate, so the
				// fragment loads that day's program list.
				String scheduleDate = Utils.formatDataM(dateList.get(position), "yyyyMMdd");
				bundle.putString("scheduleDate", scheduleDate);
				bundle.putInt("position", position);
				fragment = new LiveTVPlaylistFragment();
				fragment.setArguments(bundle);
				fragment.setAppointListener(new AppointListener());
				fragment.setReviewListener(new ReviewListener());
				fragment.setLiveListener(new LiveListener());
				fragment.setPlayer(mVideoPlayer);
				// Registers the fragment under its page position and replaces any earlier entry
				// for that position.
				fragmentMap.put(position,fragment);
			}
			return fragment;
		}
		
	}

	/**
	 * The clicked view is a TextView tagged with its Program. A reservation is matched by channel
	 * id and program start time in milliseconds: an existing one is cancelled, otherwise a new one
	 * is created.
	 */
	public class AppointListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView)v;
			Program program = (Program)v.getTag();
			long startMillis = program.getStartTimeFormatMS();
			reservation = new Reservation();
			// For an existing reservation, the stored row is loaded so deleteOneAppoint gets its
			// id, then the button returns to the unreserved text and background.
			if (dao.getCount(favouriteChannel.getChannelId(),startMillis)>0) {
				showToast("取消预约");
				reservation = dao.findReservation(favouriteChannel.getChannelId(), startMillis);
				System.out.println("====取消预约=======" + dao.findReservationId(favouriteChannel.getChannelId(), startMillis));
				deleteOneAppoint(reservation);
				tv.setText("预约");
				tv.setBackgroundResource(R.drawable.live_review);
			} else {
				reservation.setChannelId(program.getChannelId());
				reservation.setTitle(program.getTitle());
				reservation.setTime(startMillis);
				reservation.mergeChannel(favouriteChannel);
				// The row id returned by insert becomes the reservation id and the PendingIntent
				// request code, so every reservation gets its own alarm and deleteOneAppoint can
				// rebuild the same PendingIntent.
				int id = (int) dao.insert(reservation);
				reservation.setId(id);
				tv.setText("已预约");
				tv.setBackgroundResource(R.drawable.live_appointed);
				Intent intent = new Intent("com.torvevo.loudi.action.RESERVATION");
				intent.putExtra("reservation", reservation);
				PendingIntent pi = PendingIntent.getBroadcast(mContext, reservation.getId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP fires at the program's wall-clock start time even if the device is
				// asleep, broadcasting the same action that handleIntent checks for.
				am.set(AlarmManager.RTC_WAKEUP, startMillis, pi);
				showToast(Utils.cutDate(program.getStartTime()) + " 《" + program.getTitle() + "》" + " 预约成功");
			}
		}
	}
	
	/**
	 * Goes back to the live stream: resets the player, fetches the channel streams again and marks
	 * the clicked row on the current page as live.
	 */
	class LiveListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Program program = (Program)v.getTag();
			index = program.getIndex();
			getPlayer().mpHandler.reset();
			voidPlayUrlTask();
			LiveTVPlaylistFragment f = fragmentMap.get(currentTabIndicatorPosition);
			// Recording this page lets the page-change callback skip it, so its highlighted row
			// survives tab switches.
			currentTabPosition = currentTabIndicatorPosition;
			LiveTVPlaylistAdapter currentLiveTVPlaylistAdapter = f.getAdapter();
			currentLiveTVPlaylistAdapter.setFlagreview(0);
			isLive=0;
			currentLiveTVPlaylistAdapter.setFlag(isLive);
			currentLiveTVPlaylistAdapter.setCurrentPosition(index);
			currentLiveTVPlaylistAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Replays a past program: resets the player, fetches that program's streams and marks the
	 * clicked row on the current page in replay mode.
	 */
	class ReviewListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Program program = (Program)v.getTag();
			index = program.getIndex();
			getPlayer().mpHandler.reset();
			playUrlTask(program);
			LiveTVPlaylistFragment f = fragmentMap.get(currentTabIndicatorPosition);
			currentTabPosition = currentTabIndicatorPosition;
			LiveTVPlaylistAdapter currentLiveTVPlaylistAdapter = f.getAdapter();
			currentLiveTVPlaylistAdapter.setFlagreview(1);
			isLive=1;
			currentLiveTVPlaylistAdapter.setFlag(isLive);
			currentLiveTVPlaylistAdapter.setCurrentPosition(index);
			currentLiveTVPlaylistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only resizes once the player view exists, since it is found only after setContentView.
		if (mVideoPlayer != null) {
			LayoutParams temp = getPlayer().getLayoutParams();
			temp.width = getWindowManager().getDefaultDisplay().getWidth();
			// Landscape hides the day tabs and pages and gives the player the whole display.
			// Portrait brings back the day tabs and pages at 4:3.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				temp.width = getWindowManager().getDefaultDisplay().getWidth();
				temp.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(temp);
				getPlayer().setFullScreen();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				temp.width = getWindowManager().getDefaultDisplay().getWidth();
				// Uses the same integer 4:3 height as init, so returning to portrait restores the
				// original player size.
				temp.height = (temp.width / 4) * 3;
				getPlayer().setLayoutParams(temp);
				getPlayer().setNormalScreen();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// In full screen the back key goes back to portrait and is consumed; otherwise the base
		// class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) {
			switchFS();
			flag = true;
		} else {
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
		// Pauses playback whenever the activity leaves the foreground.
		mVideoPlayer.mpHandler.pause();
		super.onPause();
	}
	/**
	 * PendingIntent matching looks at the action and request code, not the extras, so rebuilding
	 * with the reservation id finds the alarm set in AppointListener. That alarm is cancelled
	 * before the database row is deleted.
	 */
	private void deleteOneAppoint(Reservation reservation) {
		Intent intent = new Intent("com.torvevo.loudi.action.RESERVATION");
		intent.putExtra("reservation", reservation);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, reservation.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		System.out.println("===deleteOneAppoint=======" +reservation.getId());
		am.cancel(pi);
		dao.deleteById(reservation.getId());
	}
}
