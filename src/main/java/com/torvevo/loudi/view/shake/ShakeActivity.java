/*
 * Runs a shake-to-draw lottery for one channel, taking its id and name from the launching Intent
 * and the user from SharedUser. On start, TaskgetDrawingNumber fetches how many draws the user has
 * left and shows that count. Each accepted shake unpauses the GIF, plays a sound, starts
 * TaskgetTVLotteryResults and posts a 2000 ms runnable. The runnable and the task's onPostExecute
 * coordinate through lotteryDone and pendingResult, so the result appears only when both have
 * finished. isflag gates shakes: each accepted shake clears it, and onResume, cancelling the gift
 * dialog or a null result set it again.
 */
package com.torvevo.loudi.view.shake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.ui.shake.dialog.DialogNoWinActivity;
import com.torvevo.loudi.ui.shake.dialog.ShowGoldActivity;
import com.torvevo.loudi.ui.shake.listener.ShakeHandler;
import com.torvevo.loudi.ui.shake.view.GifView;

/**
 * 
 * 摇一摇
 */
@SuppressWarnings("deprecation")
public class ShakeActivity extends BasePopActivity implements View.OnClickListener {
	private ImageButton ibBack;
	private ImageButton ibShare;
	private TextView tvName;
	private TextView tvShockNum;
	private TextView tvShakeNum;
	private TextView tvShakeGift;
	private TextView tvView1;
	private TextView tvView2;
	private int shockcount;// 曾经摇的次数
	private Vibrator mVibrator;
	private View viewGiftDialog;
	private ImageView btncancleGift;
	private GifView mGifView;
	private Context mContext;// 主activity
	private User user = null;
	/**
	 * The GIF's paused state also serves as the idle flag: paused means no draw is running.
	 */
	private boolean flagPaused = true;// 动画是否暂停,默认true
	AlertDialog.Builder customAlertDialog = null;
	private Dialog builderGift; // 摇一摇弹窗
	private SoundPool sp;
	private int musicgold;
	private int music;
	private int shockcountnum;
	private LayoutInflater inflater;
	private ShakeHandler mShakeHandler;
	private SharedUser sharedUser;
	private RelativeLayout progress;
	private Handler handleryao = new Handler();
	private Channel mChannel;
	private boolean jsonFlag = false;
	/**
	 * Set when the lottery response is an empty string; it suppresses the no-win screen.
	 */
	private boolean jsonFlagGold = false;
	private int channelId;
	private String channelName;
	/**
	 * While false, onShake ignores shakes entirely.
	 */
	private boolean isflag = true;
	private boolean lotteryDone = false;
	/**
	 * Holds the result runnable when its 2000 ms delay ends before the request has finished.
	 */
	private Runnable pendingResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shake_layout);
		findview();
		// findview must come first, since the task's constructor reads user and its onPreExecute
		// shows progress.
		loadgetDrawingNumber();
		initview();
	}

	private void findview() {
		mContext = this;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedUser = new SharedUser(mContext);
		user = sharedUser.readUserInfo();
		channelId = getIntent().getIntExtra("channelId", 0);
		channelName = getIntent().getStringExtra("channelName");
		mGifView = (GifView) findViewById(R.id.gifview_shake);
		mGifView.setMovieResource(R.raw.shake_yaoyao);
		mGifView.setPaused(flagPaused);
		ibBack = (ImageButton) findViewById(R.id.ib_back_shake);
		ibShare = (ImageButton) findViewById(R.id.ib_share_shake);
		tvShockNum = (TextView) findViewById(R.id.tv_shake_num);
		tvView1 = (TextView) findViewById(R.id.tv_text1);
		tvView2 = (TextView) findViewById(R.id.tv_text2);
		tvName = (TextView) findViewById(R.id.tv_name);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// Up to 10 simultaneous streams; load returns the sound IDs that are later passed to play.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.shake_sound_male, 1);
		musicgold = sp.load(this, R.raw.shake_sound_gold, 1);
	}

	private void initview() {
		// A missing or empty name falls back to a fixed label.
		if (channelName != null && !channelName.equals("")) {
			tvName.setText(channelName);
		} else {
			tvName.setText("电视");
		}
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		mShakeHandler = new ShakeHandler(mContext);
		ibBack.setOnClickListener(this);
		ibShare.setOnClickListener(this);
		mShakeHandler.setOnShakeListener(new ShakeHandler.OnShakeListener() {
			@Override
			public void onShake() {
				if (isflag) {
					// A running animation means a draw is already in progress, so the else branch
					// only shows a toast.
					if (mGifView.isPaused()) {
						mGifView.setPaused(!mGifView.isPaused());
						sp.play(music, 1, 1, 0, 0, 1);
						shockcount++;
						// The result is shown once 2000 ms have passed and this request has
						// finished, whichever comes last.
						lotteryDone = false;
						loadgetTVLotteryResults();
						// 动画结束后显示摇奖结果
						handleryao.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Example: a response at 3500 ms means this runnable parks itself
								// here and runs from onPostExecute at 3500 ms; a response at 800
								// ms means it proceeds now, at 2000 ms.
								if (!lotteryDone) {
									pendingResult = this;
									return;
								}
								// Pausing the GIF again marks the draw finished, so the next shake
								// can start one once isflag is true.
								mGifView.setPaused(!mGifView.isPaused());
								if (mChannel != null) {
									// After the no-win and gold screens, isflag comes back through
									// onResume when this activity resumes.
									if (mChannel.getResult() == 0
											&& !jsonFlagGold) {
										showNoWinning();
									} else if (mChannel.getResult() == 1) {
										sp.play(musicgold, 1, 1, 0, 0, 1);
										showGold();
									} else if (mChannel.getResult() == 2) {
										showGift();
									} else if (mChannel.getResult() == 3) {
										showToast("未到摇奖时段");
									} else if (mChannel.getResult() == 4) {
										showToast("摇奖次数已用完");
									}
								} else {
									// A null result means the request failed, so shaking is
									// allowed again without showing anything.
									isflag = true;
								}
							}
						}, 2000);
					} else {
						showToast("正在摇奖中，请稍等。。。");
						mVibrator.cancel();
					}
					// This runs for both branches, so even a rejected shake blocks further shakes
					// until isflag is reset.
					isflag = false;
				}
			}
		});
	}

	// 点击
	public void onClick(View v) {
		if (v == ibBack) {// 返回
			finish();
		} else if (v == ibShare) {
			showToast("分享");
		} else if (v == btncancleGift) {// 摇一摇点击取消
			// cancel also fires the dialog's OnCancelListener, which sets isflag as well.
			builderGift.cancel();
			isflag = true;
		}
	}

	// 获取摇的次数
	private void loadgetDrawingNumber() {
		new TaskgetDrawingNumber().execute();
	}

	// 判断摇奖结果
	private void loadgetTVLotteryResults() {
		new TaskgetTVLotteryResults().execute();
	}

	// 摇奖信息
	class TaskgetDrawingNumber extends MyAsyncTask {
		/**
		 * Stays 0 when no user is stored.
		 */
		private int userId = 0;

		public TaskgetDrawingNumber() {
			if(user!=null){
				userId = user.getUserId();
			}
		}

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getDrawingNumber(channelId, userId);
				// A swallowed exception leaves shockcountnum at its earlier value, which is 0 on
				// first load.
				if (json.equals("")) {
					jsonFlag = true;
				} else {
					jsonFlag = false;
				}
				shockcountnum = JsonParser.getDrawingNumber(json);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			try {
				tvView1.setVisibility(View.VISIBLE);
				tvView2.setVisibility(View.VISIBLE);
				tvShockNum.setText(shockcountnum+"");				
			} catch (Exception e) {
			}
		}
	}

	// 摇奖结果
	class TaskgetTVLotteryResults extends MyAsyncTask {
		private int userId = 0;
		private String phoneNumber = "";
		private String nickname = "";

		public TaskgetTVLotteryResults() {
			if (user != null) {
				userId = user.getUserId();
				nickname = user.getUsernikename();
				phoneNumber = user.getPhone();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getTVLotteryResults(nickname, userId,
						channelId, phoneNumber);
				if (json.equals("")) {
					jsonFlagGold = true;
				} else {
					jsonFlagGold = false;
				}
				// On any exception mChannel becomes null, so the delayed runnable re-enables
				// shaking.
				mChannel = JsonParser.getTVLotteryResults(json);
			} catch (Exception e) {
				mChannel = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// When mChannel is null this call throws and the catch skips the label update, but
				// the lines after the try still run.
				if (mChannel.getResult() == 3) {
					tvView1.setVisibility(View.GONE);
					tvView2.setVisibility(View.GONE);
					tvShockNum.setText("未到摇奖时段");
				} else if (mChannel.getResult() == 4) {
					tvView1.setVisibility(View.GONE);
					tvView2.setVisibility(View.GONE);
					tvShockNum.setText("摇奖次数已用完");
				} else {
					tvShockNum.setText(mChannel.getDrwingNumber() + "");
					tvView1.setVisibility(View.VISIBLE);
					tvView2.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
			// pendingResult is cleared before it runs, so a parked runnable runs only once.
			lotteryDone = true;
			if (pendingResult != null) {
				Runnable r = pendingResult;
				pendingResult = null;
				r.run();
			}
		}
	}

	// 没中奖
	private void showNoWinning() {
		Intent intent = new Intent(this, DialogNoWinActivity.class);
		this.startActivity(intent);
	}

	// 摇中金豆提示
	private void showGold() {
		Intent intent = new Intent(this, ShowGoldActivity.class);
		intent.putExtra("awardNum", mChannel.getAwardGold());
		intent.putExtra("awardName", mChannel.getAwardName());
		this.startActivity(intent);
	}

	// 摇中实物奖提示
	private void showGift() {
		builderGift = new Dialog(mContext, R.style.dialog_shake);
		viewGiftDialog = inflater.inflate(
				R.layout.active_shake_result_jioning_layout, null);
		btncancleGift = (ImageView) viewGiftDialog
				.findViewById(R.id.iv_active_shake_close);
		tvShakeNum = (TextView) viewGiftDialog.findViewById(R.id.tv_num_shake);
		tvShakeGift = (TextView) viewGiftDialog
				.findViewById(R.id.tv_shake_result);
		// The award name and value are joined with a space.
		String strGift = mChannel.getAwardName()+ " " + mChannel.getAward();
		tvShakeGift.setText(strGift);
		tvShakeNum.setText("今天还能摇晃" + mChannel.getDrwingNumber() + "次");
		btncancleGift.setOnClickListener(this);
		builderGift.setContentView(viewGiftDialog);
		// Taps outside do not dismiss the dialog; the close icon, or any other cancel, resets
		// isflag.
		builderGift.setCanceledOnTouchOutside(false);
		builderGift.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isflag = true;
			}
		});
		builderGift.show();
	}

	/**
	 * 提示震动
	 */
	public void startVibrato() {
		// Starts after 0 ms and vibrates for 500 ms; -1 means the pattern does not repeat.
		long[] pattern = { 0, 500 }; // 停止 开启
		mVibrator.vibrate(pattern, -1);// 震动
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending 2000 ms result runnable so no result screen opens after destruction.
		handleryao.removeCallbacksAndMessages(null);
		pendingResult = null;
		sp.release();
		if (mShakeHandler != null) {
			mShakeHandler.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the no-win or gold screen re-enables shaking here.
		isflag = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
