/*
 * Runs a shake-to-draw lottery screen. On entry it fetches how many draws remain and shows that
 * count. A shake reported by ShakeHandler starts the GIF and a sound, sends a draw request in the
 * background and starts a 2000 ms timer. The request and the timer race, and flags let whichever
 * finishes second call showShakeResult. isflag lets only one draw run at a time; the outcome opens
 * another activity or a dialog, and closing it or returning here re-enables shaking.
 */
package com.torvevo.loudi.view.shakeactive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.ui.shake.dialog.DialogNoWinActivity;
import com.torvevo.loudi.ui.shake.dialog.ShowGoldActivity;
import com.torvevo.loudi.ui.shake.listener.ShakeHandler;
import com.torvevo.loudi.ui.shake.view.GifView;

/**
 * 摇一摇
 */
public class ShakeActiveActivity extends BasePopActivity implements OnClickListener{

	private Context mContext;
	private ImageButton ibBack,ibShare;
	private ShakeHandler mShakeHandler;
	private GifView mGifView;
	/**
	 * The GIF starts paused, and onShake treats a paused GIF as meaning no draw animation is
	 * running.
	 */
	private boolean flagPaused=true;
	private SoundPool sp;
	/**
	 * Sound IDs returned by SoundPool.load and passed to play: music on each accepted shake,
	 * musicgold for a gold result.
	 */
	private int music,musicgold;
	private LayoutInflater inflater;

	private Content contentResult;
	private User user = null;
	private SharedUser sharedUser;
	private Dialog builderSmile,builderCry,builderGift;
	private ImageView btncancleSmile,btncancleCry,btncancleGift;
	private View viewCryDialog,viewSmileDialog,viewGiftDialog;
	private Channel mChannel;
	private TextView tvShockNum,tvShakeNum,tvShakeGold,tvShakeGift;
	private RelativeLayout progress; 

	AlertDialog.Builder customAlertDialog = null;
	private Handler handleryao = new Handler();
	/**
	 * Both are sent with every draw request and are never reassigned in this class, so they go out
	 * empty.
	 */
	private String ticketNumber = "";
	private String seatNumber = "";
	private Content qullcontent,shockcountContent;
	private TextView tvView1,tvView2;
	private int activityId ;
	private String introduce = "";
	private TextView tvIntroduce;

	/**
	 * While false, onShake ignores shakes completely.
	 */
	private boolean isflag=true;
	/**
	 * resultReceived is set when the draw response is handled, and waitingForResult is set when
	 * the timer fired first; each accepted shake resets both to false.
	 */
	private boolean resultReceived = false;
	private boolean waitingForResult = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 /* 全屏，无标题 */
	    
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shake_active);
		// Must run before the count task is created, since its constructor reads user and its
		// onPreExecute uses progress.
		findview();
		loadgetActivityDrawingNumber();//摇奖次数
		initview();
	}
	private void findview(){			
		mContext = this;			
		inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedUser = new SharedUser(mContext);
		user = sharedUser.readUserInfo();
		// Defaults to 0 when the caller passes no activity id.
		activityId = getIntent().getIntExtra("activityid", 0);
		introduce = getIntent().getStringExtra("introduce");
		mGifView = (GifView) findViewById(R.id.gifview_shake);
		mGifView.setMovieResource(R.raw.shake_yaoyao);
		mGifView.setPaused(flagPaused);
		ibBack = (ImageButton)findViewById(R.id.ib_back_shake);
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.shake_sound_male, 1);
		musicgold =sp.load(this, R.raw.shake_sound_gold, 1);
		tvShockNum = (TextView)findViewById(R.id.tv_show_shake_num);
		tvView1 = (TextView)findViewById(R.id.tv_text1);
		tvView2 = (TextView)findViewById(R.id.tv_text2);
		progress = (RelativeLayout)findViewById(R.id.loading_layout);
		tvIntroduce = (TextView)findViewById(R.id.textView2);
		
	}
	private void initview(){
		mShakeHandler = new ShakeHandler(mContext);
		ibBack.setOnClickListener(this);
		tvIntroduce.setText(introduce);
		mShakeHandler.setOnShakeListener(new ShakeHandler.OnShakeListener() {
			@Override
			public void onShake() {
				// Example of the race: if the response lands at 800 ms, onPostExecute only records
				// it and the timer shows it at 2000 ms; if it lands at 3000 ms, the timer sets
				// waitingForResult and onPostExecute shows it.
				if(isflag){
					// The GIF is unpaused only between a shake and its timer, so a running GIF
					// means a draw is in progress.
					if(!mGifView.isPaused()){
						showToast("正在摇奖中，请稍等。。。");
					}else{
						mGifView.setPaused(!mGifView.isPaused());
						sp.play(music, 1, 1, 0, 0, 1);
						contentResult = null;
						resultReceived = false;
						waitingForResult = false;
						loadgetActivityResults();
						// Runs 2000 ms after the shake; shows the result of the request started just
						// above, or leaves it to that request to show once its response arrives.
						handleryao.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Toggles the GIF back to paused, which ends the animation started
								// by the shake.
								mGifView.setPaused(!mGifView.isPaused());
								if(resultReceived){
									showShakeResult();
								}else{
									waitingForResult = true;
								}
							}
						}, 2000);				
					}
					// Blocks further shakes until a close button of the smile, cry or gift dialog,
					// a result without a dialog, or onResume sets it back to true; returning from the no-win or gold
					// activities resumes this one.
					isflag=false;					
				}
			}
		});
	}
	/**
	 * Maps the result code to a screen: 0 opens the no-win activity, 1 plays the gold sound and
	 * opens the gold activity, 2 shows the gift dialog and 4 the cry dialog. Code 3, any other
	 * code, or a null result has nothing to close, so shaking is re-enabled here.
	 */
	private void showShakeResult(){
		if(contentResult!=null){
			if(contentResult.getResult()==0){
				showNoWinning();
			}else if(contentResult.getResult()==1){
				sp.play(musicgold, 1, 1, 0, 0, 1);
				showGold();
			}else if(contentResult.getResult()==2){
				showDialogGift();
			}else if(contentResult.getResult()==3){
				showToastCenter("未到摇奖时段");
				isflag=true;
			}else if(contentResult.getResult()==4){
				showDialogCry();
			}else{
				isflag=true;
			}
		}else{
			isflag=true;
		}
	}
	/** 
	 * 显示没中奖的dialog
	 * */
	private void showNoWinning(){
		Intent intent=new Intent(ShakeActiveActivity.this, DialogNoWinActivity.class);
		startActivity(intent);
	}
	/**
	 * 显示获得金币的dialog
	 */
	private void showGold(){
		Intent intent=new Intent(ShakeActiveActivity.this, ShowGoldActivity.class);
		// getAward must hold a decimal integer such as "50"; otherwise parseInt throws
		// NumberFormatException.
		int awrdGold = Integer.parseInt(contentResult.getAward());
		intent.putExtra("awardNum", awrdGold);
		intent.putExtra("awardName", contentResult.getAwardName());
		startActivity(intent);
	}
	/**
	 * 中奖了
	 */
	private void showDialogSmile(){
		builderSmile = new Dialog(mContext, R.style.dialog_shake);
		viewSmileDialog = inflater.inflate(R.layout.active_shake_result_jioning_layout, null);
		btncancleSmile = (ImageView)viewSmileDialog.findViewById(R.id.iv_active_shake_close);
		tvShakeNum = (TextView)viewSmileDialog.findViewById(R.id.tv_num_shake);
		tvShakeGold = (TextView)viewSmileDialog.findViewById(R.id.tv_shake_result);
		String strGift = contentResult.getAwardName()+" "+ contentResult.getAward()+"金币";
		tvShakeGold.setText(strGift);
		tvShakeNum.setText("今天还能摇晃"+contentResult.getDrwingNumber()+"次");
		btncancleSmile.setOnClickListener(this);
		
		builderSmile.setContentView(viewSmileDialog);
		// Touching outside does not dismiss the dialog, so its close button, handled in onClick,
		// is the way back to shaking.
		builderSmile.setCanceledOnTouchOutside(false);
		builderSmile.show();
	
	}
	/**
	 * 哭的
	 */
	private void showDialogCry(){
		// Unlike the gift dialog, the cry dialog fills in no text; it only wires its close button.
		builderCry = new Dialog(mContext, R.style.dialog_shake);	
		viewCryDialog = inflater.inflate(R.layout.active_shake_result_jioned_layout, null);
		btncancleCry = (ImageView)viewCryDialog.findViewById(R.id.iv_active_shake_close);
		btncancleCry.setOnClickListener(this);
		builderCry.setContentView(viewCryDialog);
		builderCry.setCanceledOnTouchOutside(false);
		builderCry.show();
		
	}
	/**
	 * 礼物
	 */
	private void showDialogGift(){
		builderGift = new Dialog(mContext, R.style.dialog_shake);	
		viewGiftDialog = inflater.inflate(R.layout.active_shake_result_jioning_layout, null);
		btncancleGift = (ImageView)viewGiftDialog.findViewById(R.id.iv_active_shake_close);
		tvShakeNum=(TextView)viewGiftDialog.findViewById(R.id.tv_num_shake);
		tvShakeGift =(TextView)viewGiftDialog.findViewById(R.id.tv_shake_result);
		// Same layout as the gold text, but without the coin suffix.
		String strGift=contentResult.getAwardName()+" "+ contentResult.getAward();
		tvShakeGift.setText(strGift);
		tvShakeNum.setText("今天还能摇晃"+contentResult.getDrwingNumber()+"次");
		btncancleGift.setOnClickListener(this);
		builderGift.setContentView(viewGiftDialog);
		builderGift.setCanceledOnTouchOutside(false);
		builderGift.show();
		
	}
	@Override
	public void onClick(View v){
		// Compares by identity; the dialog buttons are only assigned once their dialog has been
		// built.
		if(v==ibBack){
			finish();				
		}else if(v == btncancleSmile){
			builderSmile.cancel();
			isflag=true;
		}else if (v == btncancleCry){
			builderCry.cancel();
			isflag=true;
		}else if (v == btncancleGift){
			builderGift.cancel();
			isflag=true;
		}
				
	}
	private void loadgetActivityDrawingNumber() {
		TaskgetActivityDrawingNumber task = new TaskgetActivityDrawingNumber();
		task.execute();
	}
	/**
	 * 获得摇奖结果
	 */
	private void loadgetActivityResults() {
		GetActivityResultsTask task = new GetActivityResultsTask();
		task.execute();
	}

	/**
	 * Fetches one draw outcome, then either shows it or leaves it for the timer, and refreshes the
	 * remaining-count label.
	 */
	class GetActivityResultsTask extends MyAsyncTask {
		
		@Override
		protected Object doInBackground() {
			try {
				// A null user or any failure throws inside this try and is discarded, so
				// the draw yields no result.
				String jsonString = CisApi.getActivityLotteryResults(user.getUsername(), 
						user.getUserId(), ticketNumber, user.getPhone(), seatNumber,activityId);
				return JsonParser.getActivityLotteryResult(jsonString);
				} catch (Exception e) {
				}
			return null;
		}
			
	

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A failed request yields null, which showShakeResult treats as no result.
			contentResult = (Content) result;
			resultReceived = true;
			// The timer has already fired and is waiting, so the result is shown now.
			if(waitingForResult){
				waitingForResult = false;
				showShakeResult();
			}
			try{
				if(contentResult!=null){
					// Codes 3 and 4 replace the count with a message and hide the surrounding
					// labels; any other code shows the count returned with the draw.
					if(contentResult.getResult()==3){
						tvView1.setVisibility(View.GONE);
						tvView2.setVisibility(View.GONE);
						tvShockNum.setText("未到摇奖时段");
					}else if(contentResult.getResult()==4){
						tvView1.setVisibility(View.GONE);
						tvView2.setVisibility(View.GONE);
						tvShockNum.setText("摇奖次数已用完");
					}else{
						tvShockNum.setText(""+contentResult.getDrwingNumber());
						tvView1.setVisibility(View.VISIBLE);
						tvView2.setVisibility(View.VISIBLE);
					}
				}
			}catch(Exception e){
				
			}
				
		}
	}
	/**
	 * 摇奖次数
	 *
	 */
	class TaskgetActivityDrawingNumber extends MyAsyncTask {
		/**
		 * Stays 0 when no user is stored; it is read once, when the task is built.
		 */
		private int userId = 0 ;
		public TaskgetActivityDrawingNumber(){
			if(user != null){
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
				String json = CisApi.getActivityDrawingNumber(userId, activityId);
				// Stores into the outer field instead of returning it; on failure the field keeps
				// its previous value, which is null on the first run.
				shockcountContent = JsonParser.getActivityDrawingNumber(json);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			try{
				if(shockcountContent!=null){
					// Flag 0 means outside the draw period and flag 1 shows the count; any other
					// flag leaves the label as it was. A null content shows "0".
					if(shockcountContent.getFlag()==0){
						tvView1.setVisibility(View.GONE);
						tvView2.setVisibility(View.GONE);
						tvShockNum.setText("未到摇奖时段");
					}else if(shockcountContent.getFlag()==1){
						tvShockNum.setText(shockcountContent.getDrwingNumber()+"");
						tvView1.setVisibility(View.VISIBLE);
						tvView2.setVisibility(View.VISIBLE);
					}
				}else{
					tvView1.setVisibility(View.VISIBLE);
					tvView2.setVisibility(View.VISIBLE);
					tvShockNum.setText("0");
				}
			}catch(Exception e){
				
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending timer so it cannot touch the GIF or call showShakeResult after
		// destruction.
		handleryao.removeCallbacksAndMessages(null);
		waitingForResult = false;
		// Frees the loaded sounds; play must not be called on this pool afterwards.
		sp.release();
		if(mShakeHandler != null){
			mShakeHandler.stop();
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();		
		// Also runs on return from the no-win and gold activities, which have no close button
		// here, so this is what re-enables shaking after those results.
		isflag=true;
	}
	@Override
	protected void onPause() {
		super.onPause();		
	}

}
