/*
 * Plays a TV or radio channel and hosts three tabs under the player: the program schedule,
 * comments and a channel picker. ProgramDateFragment is given the LiveListener, ReviewListener and
 * ReservationListener for its rows. Live and review taps update currentPlayName and the fragment's
 * playing row, then request a play URL whose XML reply PlayUrlCallback parses and hands to the
 * player. Reservations are stored in AppointDao and scheduled with AlarmManager; the stored row id
 * is the PendingIntent request code, so the same alarm can be found again to cancel it.
 */
package com.torvevo.loudi.ui.television.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.bean.Segment;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.ui.player.VideoPlayer;
import com.torvevo.loudi.ui.television.fragment.ProgramDateFragment;
import com.torvevo.loudi.ui.television.fragment.SelectChannelFragment;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.video.bean.LiveProgramPlayUrlXmlHandler;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 电视/广播频道详情：上面播放频道直播(或回看的节目)，下面是节目单、评论、切换频道三页。
 * 节目单的直播、回看、预约按钮由这里的 LiveListener、ReviewListener、ReservationListener 处理，
 * 预约存入 AppointDao 并在节目开始时发出 com.torvevo.loudi.action.RESERVATION 广播(与旧版直播页相同)。
 * extra：channel_id、channel。
 */
@ContentView(R.layout.activity_tv_detail)
public class TVDetailActivity extends BaseActivity {
	/**
	 * Order must match the fragments array built in initFragments(), since a tab's position picks
	 * the fragment to show.
	 */
	public static final String[] tabTitles = { "节目单", "评论", "频道" };

	@ViewInject(R.id.video_player)
	private VideoPlayer player;
	@ViewInject(R.id.activity_title_text_view)
	private TextView titleText;
	@ViewInject(R.id.tv_detail_tab)
	private TabLayout tabLayout;
	/**
	 * 节目单上"正在播放：节目名"的提示，点击回到正在播放的那一行
	 */
	@ViewInject(R.id.top_notice)
	public TextView top_notice;
	/**
	 * 正在播放的节目名
	 */
	public String currentPlayName;

	/**
	 * Read from the channel_id extra; 0 if it is missing.
	 */
	private int channel_id;
	private Channel channel;
	private Fragment[] fragments;
	private ProgramDateFragment dateFragment;
	private AppointDao dao;
	private AlarmManager am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channel_id = getIntent().getIntExtra("channel_id", 0);
		// The channel extra is required, because its play name and channel name are read right
		// away.
		channel = (Channel) getIntent().getSerializableExtra("channel");
		currentPlayName = channel.getPlay_name();
		titleText.setText(channel.getChannel_name());
		player.setActivity(this);
		// Registers the player for the base activity's lifecycle and back-key callbacks.
		setOnLifeCycleChangeListener(player);
		setOnClickBackKeyListener(player);
		dao = new AppointDao(this);
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		initFragments();
		// Live playback starts at once; a review plays only when a schedule row asks for one.
		playLive();
	}

	private void initFragments() {
		Bundle bundle = new Bundle();
		bundle.putInt("channel_id", channel_id);
		bundle.putSerializable("channel", channel);
		// The schedule fragment receives the three listeners here, so every play and reservation
		// tap from its rows is handled by this activity.
		dateFragment = ProgramDateFragment.newInstance(new LiveListener(), new ReviewListener(),
				new ReservationListener());
		dateFragment.setArguments(bundle);
		dateFragment.setActivity(this);
		SelectChannelFragment selectChannelFragment = new SelectChannelFragment();
		selectChannelFragment.setArguments(bundle);
		fragments = new Fragment[] { dateFragment, CommentFragment.newTVInstance(channel), selectChannelFragment };

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// All three fragments are added in one transaction with only the first left visible; tabs
		// then show and hide them instead of replacing them, so each keeps its state.
		for (int i = 0; i < fragments.length; i++) {
			transaction.add(R.id.tv_detail_container, fragments[i]);
			if (i > 0) {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();

		for (String title : tabTitles) {
			tabLayout.addTab(tabLayout.newTab().setText(title));
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				for (int i = 0; i < fragments.length; i++) {
					if (i == tab.getPosition()) {
						transaction.show(fragments[i]);
					} else {
						transaction.hide(fragments[i]);
					}
				}
				transaction.commit();
				// 提示只属于节目单
				if (tab.getPosition() != 0) {
					top_notice.setVisibility(View.GONE);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Event(value = { R.id.activity_back_button, R.id.top_notice })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.top_notice:
			dateFragment.setNoticeClick();
			break;
		}
	}

	/**
	 * 播放频道直播流
	 */
	private void playLive() {
		try {
			// Live and review requests both reply through PlayUrlCallback.
			MMSApi.CISGetLiveBroadcastPlayURL(channel_id, "1113161759", new PlayUrlCallback());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回看播完的节目
	 */
	private void playReview(Program program) {
		try {
			// parseInt throws on a non-numeric program id; the catch below only prints it, so
			// nothing plays and no toast is shown.
			MMSApi.getVoidPlayUrl(Integer.parseInt(program.getProgramId()), program.getVideoId(),
					program.getTerminalType(), new PlayUrlCallback());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析播放地址后交给播放器，标题为频道名和节目名
	 */
	class PlayUrlCallback extends CallBack<String> {

		@Override
		public void onSuccess(String result) {
			try {
				// The reply is XML; the handler collects the stream list that a Segment carries to
				// the player.
				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, result);
				Segment segment = new Segment();
				segment.setStreamList(handler.getStreamList());
				Content content = new Content();
				// Example: channel name A with play name B gives the title "A：B"; with no play
				// name, only A is used.
				if (TextUtils.isEmpty(currentPlayName)) {
					content.setTitle(channel.getChannel_name());
				} else {
					content.setTitle(channel.getChannel_name() + "：" + currentPlayName);
				}
				// Live and review both go through setVodContent, starting at position 0.
				player.setVodContent(content, segment, 0);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取播放地址失败");
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			showToast("获取播放地址失败");
		}
	}

	/**
	 * 看直播
	 */
	public class LiveListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Program program = (Program) v.getTag();
			// The name must be set before playLive(), since PlayUrlCallback reads it to build the
			// title.
			currentPlayName = program.getTitle();
			dateFragment.setIsLivePlay(true);
			dateFragment.setIndex(program.getIndex());
			dateFragment.onGotoPlay();
			playLive();
		}
	}

	/**
	 * 回看
	 */
	public class ReviewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Program program = (Program) v.getTag();
			currentPlayName = program.getTitle();
			dateFragment.setIsLivePlay(false);
			dateFragment.setIndex(program.getIndex());
			dateFragment.onGotoPlay();
			playReview(program);
		}
	}

	/**
	 * 预约/取消预约：按频道和开始时间查找，已预约的取消，否则存入并定时提醒
	 */
	public class ReservationListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			Program program = (Program) v.getTag();
			long startMillis = program.getStartTimeFormatMS();
			// A reservation is identified by channel and start time, so tapping the same program
			// again toggles it.
			if (dao.getCount(channel_id, startMillis) > 0) {
				Reservation reservation = dao.findReservation(channel_id, startMillis);
				// The cancel intent must match the scheduled one in action and request code (the
				// stored id). Extras are not part of this match, so an intent without extras still
				// finds the alarm.
				PendingIntent pi = PendingIntent.getBroadcast(TVDetailActivity.this, reservation.getId(),
						new Intent("com.torvevo.loudi.action.RESERVATION"), PendingIntent.FLAG_UPDATE_CURRENT);
				am.cancel(pi);
				dao.deleteById(reservation.getId());
				tv.setText("预约");
				tv.setBackgroundResource(R.drawable.live_appoint);
				showToast("取消预约");
			} else {
				Reservation reservation = new Reservation();
				reservation.setChannelId(channel_id);
				reservation.setTitle(program.getTitle());
				reservation.setTime(startMillis);
				reservation.mergeChannel(channel);
				// The id from the insert becomes the request code, giving each reservation its own
				// alarm. It is set before the reservation is put into the intent.
				reservation.setId((int) dao.insert(reservation));
				Intent intent = new Intent("com.torvevo.loudi.action.RESERVATION");
				intent.putExtra("reservation", reservation);
				PendingIntent pi = PendingIntent.getBroadcast(TVDetailActivity.this, reservation.getId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC_WAKEUP fires at the program's wall-clock start time, waking the device if
				// needed.
				am.set(AlarmManager.RTC_WAKEUP, startMillis, pi);
				tv.setText("已预约");
				tv.setBackgroundResource(R.drawable.live_appointed);
				showToast(Utils.cutDate(program.getStartTime()) + " 《" + program.getTitle() + "》" + " 预约成功");
			}
		}
	}
}
