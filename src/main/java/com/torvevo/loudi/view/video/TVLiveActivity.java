/*
 * Hosts a video player above a tab indicator and view pager, and picks its theme, player overlay
 * and content handler from the "detailType" intent extra. onCreate reads the extras and an
 * optional reservation before calling super.onCreate, then finds the views and checks the network
 * type. init sizes the player to a 4:3 box, hooks the full-screen and back callbacks, and creates
 * a handler for the DIANBO, DIANBO_HISTORY and HOME_RECOMMEND types. Full screen works by
 * requesting an orientation, and onConfigurationChanged then resizes the player and hides or shows
 * the tabs. onPause records whether an ad was playing, so onResume can restart it.
 */
package com.torvevo.loudi.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.NetworkType;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.utils.SharedPreferencesHelper;
import com.torvevo.loudi.view.base.BaseDetailHandler;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.video.handler.HeBeiXinWenHandler;
import com.torvevo.loudi.view.video.handler.WangBoHeBeiHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class TVLiveActivity extends BasePopActivity implements
		View.OnClickListener {
	/**
	 * These values are compared against the "detailType" intent extra.
	 */
	public static final int LIVE_CHANNEL = 1;
	public static final int LIVE_CHANNEL_BORD = 22;
	public static final int DIANBO = 2;
	public static final int DIANBO_HISTORY = 5;
	public static final int HOME_RECOMMEND = 23;
	private int item_id;
	/**
	 * detailType selects the theme, overlay and handler, and detailID is passed on to the handler.
	 * Both are 0 when the extra is missing, which matches none of the type constants.
	 */
	private int detailType, detailID;
	/**
	 * True after fs requests landscape. While it is set, the back key and the player's back button
	 * leave full screen instead of finishing.
	 */
	private boolean isFS = false;
	private PageVideoPlayer player;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private RelativeLayout titleBar;
	private Reservation r;
	/**
	 * Stays null for LIVE_CHANNEL, LIVE_CHANNEL_BORD and unknown types, because init assigns it
	 * only for DIANBO, DIANBO_HISTORY and HOME_RECOMMEND.
	 */
	private BaseDetailHandler handler;
	private String jsonString;
	private LinearLayout mobleopen, mobleclose;
	private SharedPreferencesHelper sp;
	private boolean isMobileOpend;
	private ImageButton close, close1;
	/**
	 * Set true at onPause when the ad, rather than the main video, was playing, so onResume knows
	 * to restart the ad.
	 */
	private boolean isADSPlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,    
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// The extras are read before setTheme and super.onCreate because the theme choice
			// depends on detailType and has to be applied before the content view exists.
			detailType = getIntent().getIntExtra("detailType", 0);
			detailID = getIntent().getIntExtra("detailID", 0);
			item_id = getIntent().getIntExtra("item_id", 0);
			handleIntent(getIntent());
			// Live channel types (LIVE_CHANNEL and LIVE_CHANNEL_BORD) get a different indicator
			// style from the other detail types.
			if (detailType == LIVE_CHANNEL || detailType == LIVE_CHANNEL_BORD) {
				setTheme(R.style.DetailPlaylistIndicatorStyles);

			} else {
				setTheme(R.style.DetailPlaylistIndicatorStyle);

			}
			// requestWindowFeature must run before setContentView or Android throws. Because the
			// whole body sits in a try, such a failure would only be logged.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_base_detial_pop);
			findView();
			checkNetworkToInit();
			// Runs after findView because it changes the visibility of mobleopen and mobleclose.
			checkIsWifi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Only this action reads a Reservation extra; for any other action r stays null.
			if ("com.torvevo.loudi.action.RESERVATION".equals(action)) {
				r = (Reservation) intent.getSerializableExtra("reservation");
			}

		}
	}

	/**
	 * 移动网络下根据设置显示相应的提示
	 */
	private void checkIsWifi() {
		sp = new SharedPreferencesHelper(this, Constants.SP_NAME);
		// The setting defaults to true, so on mobile data with nothing saved the open banner is
		// the one shown.
		isMobileOpend = sp.getBooleanValue(
				"setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(this);
		// On Wi-Fi or any other network type, neither banner's visibility is changed here, so both
		// keep their layout defaults.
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
	protected void findView() {
		player = (PageVideoPlayer) findViewById(R.id.base_detail_player);
		// LIVE_CHANNEL_BORD shows the live broadcast overlay and hides the thumbnail. Every other
		// type shows the thumbnail instead.
		if (detailType == LIVE_CHANNEL_BORD) {
			player.thumbView.setVisibility(View.GONE);
			player.relLiveBaradcast.setVisibility(View.VISIBLE);
		} else {
			player.thumbView.setVisibility(View.VISIBLE);
			player.relLiveBaradcast.setVisibility(View.GONE);
		}
		player.getCurrentPosition();
		indicator = (TabPageIndicator) findViewById(R.id.base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.base_detail_viewpager);
		titleBar = (RelativeLayout) findViewById(R.id.base_detail_titlebar);
		mobleopen = (LinearLayout) findViewById(R.id.open);

		mobleclose = (LinearLayout) findViewById(R.id.close);

		close = (ImageButton) findViewById(R.id.closebtn1);
		close.setOnClickListener(this);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
		close1.setOnClickListener(this);
	}

	@Override
	protected void init() {
		try {
			super.init();
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Integer division happens first. A width of 1080 gives 1080 / 4 * 3 = 810, and a
			// width of 1082 also gives 810 because the remainder is dropped.
			params.height = params.width / 4 * 3;
			getPlayer().setLayoutParams(params);
			getPlayer().setOnPageVideoFullScreenListener(
					new PageVideoPlayer.OnPageVideoFullScreenListener() {
						@Override
						public void onFullScreen() {
							switchFS();
						}
					});
			getPlayer().setOnPageVideoBackListener(
					new PageVideoPlayer.OnPageVideoBackListener() {

						@Override
						public void onBackClick() {
							// The player's back button first leaves full screen; only a back click
							// in normal mode closes the activity.
							if (isFS) {
								switchFS();
							} else {
								finish();
							}
						}
					});
			switch (detailType) {
			case LIVE_CHANNEL:
				break;
			case DIANBO:
				handler = new HeBeiXinWenHandler(this);
				handler.setItem_id(detailID);
				break;
			case DIANBO_HISTORY:
				handler = new WangBoHeBeiHandler(this);
				handler.setdetailID(detailID);
				break;
			case HOME_RECOMMEND:
				handler = new WangBoHeBeiHandler(this);
				handler.setdetailID(detailID);
				break;
			case LIVE_CHANNEL_BORD:

				break;
			default:
				break;
			}
			// For types without a handler, handler is still null here. The resulting exception is
			// caught below, so init ends without loading content.
			handler.handle();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void finish() {
		// Releases both the main media player and the ad player before finishing. This is skipped
		// when the player view was never found.
		if (getPlayer() != null) {
			getPlayer().clear();
			getPlayer().mpHandler.release();
			getPlayer().mpHandler.releaseADS();
		}
		super.finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setTitleText(String title) {
		super.setTitleText(title);
		if (getPlayer() != null) {
			getPlayer().setTitleText(title);
		}
	}

	public PageVideoPlayer getPlayer() {
		return player;
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String josnString) {
		this.jsonString = josnString;
	}

	public List<Rein> getReins() {
		return reins;
	}

	/**
	 * The main and side favorite buttons are updated together. In the off state the side button
	 * uses a different drawable from the main one.
	 */
	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavourite) {
		if (isFavourite) {
			getPlayer().getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_pressed));
		} else {
			getPlayer().getFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon));
			getPlayer().getCeFavoriteBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_favorite_icon_press));
		}
	}

	@SuppressLint("NewApi")
	public void showDownLoad(boolean isDownLoad) {
		if (isDownLoad) {
			getPlayer().getDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon_pressed));
		} else {
			getPlayer().getDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon));
			getPlayer().getCebianDownLoadBtn().setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.video_player_download_icon));
		}
	}

	/**
	 * Only requests a new orientation; the player resize and the hiding of the tabs happen in
	 * onConfigurationChanged.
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
			// With no player, nothing changes, including isFS.
			if (player != null) {
				
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ns() {
		try {
			if (player != null) {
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
		// 检测屏幕的方向：纵向或横向
		if (player != null) {
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Landscape hides the tabs and pager and stretches the player over the whole display.
			// Portrait shows them again and returns the player to the 4:3 size used in init.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay()
						.getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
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
		boolean b;
		// In full screen, back only returns to portrait and consumes the key. Any other key, or
		// back in normal mode, goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) {
			switchFS();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);

		}
		return b;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// The ad restarts only if it was playing at pause and is prepared. Its countdown is
		// cleared before adsDaoJiShi is called.
		if (isADSPlaying) {
			if (player.isPlayerADSPrepared) {
				player.mpHandler.startADS();
				player.clearAdsTime();
				player.adsDaoJiShi();
			} 
		}
	}

	@Override
	protected void onPause() {
		// The main video and the ad are checked separately. If the ad was playing, the flag ends
		// up true; if only the main video was playing, it ends up false; if neither was playing,
		// the flag keeps its previous value.
		if(player.mpHandler.isPlaying()){
			player.mpHandler.pause();
			isADSPlaying = false;
		}
		if(player.mpHandler.isPlayingADS()){
			player.mpHandler.pauseADS();
			isADSPlaying = true;
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each close button hides only its own banner. The saved setting and the network check are
		// left unchanged.
		case R.id.closebtn1: // 仅wifi选项
			mobleopen.setVisibility(View.GONE);
			break;
		case R.id.closebtn2: // 仅wifi选项
			mobleclose.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
