/*
 * Runs a shake-to-draw raffle screen: a device shake starts an animation and sound and sends a
 * draw request, and the outcome screen or toast appears once both the request has finished and at
 * least 3000 ms have passed. On creation it reads the raffle id, title, detail and list-mode flag
 * from the intent. Outside list mode it first loads the raffle details and then the remaining draw
 * count; in list mode it loads the count directly. The remaining count, the free-draw flag and the
 * draw flags are shared between the request callbacks, the shake listener and the delayed result
 * task. Outside list mode the first draw may be free even when the count is zero.
 */
package com.torvevo.loudi.ui.shake;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.ui.shake.dialog.DialogAwardWinActivity;
import com.torvevo.loudi.ui.shake.dialog.DialogNoWinActivity;
import com.torvevo.loudi.ui.shake.dialog.DialogWinActivity;
import com.torvevo.loudi.ui.shake.dialog.ShowGoldActivity;
import com.torvevo.loudi.ui.shake.listener.ShakeHandler;
import com.torvevo.loudi.ui.shake.view.GifView;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 摇奖页面
 *
 */
@ContentView(R.layout.activity_shake)
public class ShakeActivity extends BaseActivity {
    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.gifview_shake)
    private GifView mGifView;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progress;
    @ViewInject(R.id.tv_shake_num)
    private TextView tvNum;
    @ViewInject(R.id.tv_shake_rule)
    private TextView tvRule;
    private Vibrator mVibrator;
    private boolean flagPaused = true;
    private Handler delayHandler = new Handler();
    /**
     * Intent keys: EXTRA_ID is the raffle id (0 when absent), EXTRA_TITLE and EXTRA_DETAIL feed
     * the title bar and rules page, and EXTRA_IS_LIST selects list mode.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DETAIL = "detail";
    public static final String EXTRA_IS_LIST = "islist";
    private ShakeHandler shakeHandler;
    private Content mContentResult;//摇奖实体类
    private Content mGetRaffleResult;//摇奖详情实体类
    private SoundPool sp;
    private int music, musicgold;
    User user = null;
    private boolean isListFlag = false;
    private boolean suc = false;
    private String message = "";
    private int drawRaffleId;//摇奖Id
    private String detail = "";
    private String title = "";
    /**
     * Sent as the free flag to the draw and count requests; 0 is used for paid draws and in list
     * mode, 1 for the single free draw outside list mode.
     */
    private int noFreeFlag = 0;//付费模式
    private int isFreeFlag = 1;//免费模式

    private int raffleType;

    /**
     * Remaining draws as last reported by the server; it starts at 0, and together with isListFlag
     * and isFreeShakeUsed it decides whether a shake may draw.
     */
    private int surplusTimes;

    /**
     * Set once a response arrives for a draw sent with the free flag; after that, shakes outside
     * list mode send the paid flag and a count of 0 blocks them.
     */
    private boolean isFreeShakeUsed = false;

    /**
     * State of the running draw: the result is shown once both the response and the animation
     * have finished.
     */
    private boolean drawAnswered = false;
    private boolean animationDone = false;
    private boolean drawError = false;
    /**
     * The result task of the latest shake; onFinished runs it directly when the 3000 ms delay has
     * already passed before the response arrived.
     */
    private Runnable drawResultTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        findview();
        initview();
    }


    private void findview() {

        user = User.getInstance();
        drawRaffleId = getIntent().getIntExtra(EXTRA_ID, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        detail = getIntent().getStringExtra(EXTRA_DETAIL);
        isListFlag = getIntent().getBooleanExtra(EXTRA_IS_LIST, false);
        mGifView.setMovieResource(R.raw.shake_yaoyao);
        mGifView.setPaused(flagPaused);
        //声音配置
        sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        music = sp.load(this, R.raw.shake_sound_male, 1);
        musicgold = sp.load(this, R.raw.shake_sound_gold, 1);

        // List mode skips the details request and asks for the count with the paid flag; otherwise
        // details come first, and the count follows once they arrive and the user is logged in.
        if (!isListFlag) {
            loadGetDetail();//加载详情数据
        } else {
            loadDrawTimes(noFreeFlag);//加载数据
        }
    }

    /**
     * 摇奖
     */
    private void drawRaffle(final int freeFlag) {
        // Resetting all draw state before the request keeps a result or flag from the previous
        // shake from being shown for this one.
        suc = false;
        mContentResult = null;
        drawAnswered = false;
        animationDone = false;
        drawError = false;
        try {
            Api.doDrawRaffle(surplusTimes, drawRaffleId, user.getUserId(), freeFlag, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        // The free draw counts as used as soon as any response arrives, before and
                        // regardless of parsing.
                        if (1 == freeFlag) {
                            isFreeShakeUsed = true;
                        }
                        suc = JsonParser.isSuccess(s);
                        mContentResult = JsonParser.doDrawRaffle(s);
                        // If parsing throws, mContentResult stays null and the result task falls
                        // through to the error or not-won toast.
                        surplusTimes = mContentResult.getSurplusTimes();
                        tvNum.setText(mContentResult.getSurplusTimes() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    drawError = true;
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Runs when the request ends; if the delayed task already ran and gave up,
                    // this call shows the result. Example: response at 5000 ms, task at 3000 ms
                    // set animationDone and returned, so the result is shown from here.
                    drawAnswered = true;
                    if (animationDone && drawResultTask != null) {
                        drawResultTask.run();
                    }
                }
            });
        } catch (Throwable throwable) {
            // A synchronous failure marks the draw as answered with an error, so the task at 3000
            // ms pauses the animation and shows the network toast.
            throwable.printStackTrace();
            drawError = true;
            drawAnswered = true;
        }
    }

    /**
     * 获取摇奖次数
     */
    private void loadDrawTimes(final int freeFlag) {
        try {
            user = User.getInstance();
            Api.getDrawRaffleTimes(drawRaffleId, user.getUserId(), freeFlag, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        message = JsonParser.getMessage(s);
                        JSONObject json = com.torvevo.loudi.api.JsonParser.filterData(s);
                        surplusTimes = json.getInt("surplusTimes");
                        String messagedate = json.getString("message");

                        if (tvNum != null) {
                            tvNum.setText(surplusTimes + "");
                        }
                        // A failed response shows its top-level message; a successful one shows
                        // the inner message only when it is non-empty and its own suc is not 1.
                        if (!JsonParser.isSuccess(s)) {
                            showToast(message);
                        } else {
                            if (!TextUtils.isEmpty(messagedate) && json.getInt("suc") != 1) {
                                showToast(messagedate);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // The loading overlay is hidden whether the request succeeded or not.
                    progress.setVisibility(View.GONE);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    private void initview() {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("摇一摇");
        } else {
            tvTitle.setText(title);
        }
        ivBack.setVisibility(View.VISIBLE);
        tvRule.setVisibility(View.VISIBLE);
        mVibrator = (Vibrator) getApplication().getSystemService(
                Service.VIBRATOR_SERVICE);
        shakeHandler = new ShakeHandler(context);
        shakeHandler.setOnShakeListener(new ShakeHandler.OnShakeListener() {

                                            @Override
                                            public void onShake() {
                                                // Without login the shake opens the login screen;
                                                // back outside list mode with 0 draws, onResume then
                                                // reloads the count.
                                                if (!User.isAlreadyLogined()) {
                                                    ToastUtils.showToast("请先登录");
                                                    Intent intent = new Intent(context,
                                                            UserLoginActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    // Example: opened outside list mode with 0 draws
                                                    // left and no free draw yet, the shake passes and
                                                    // sends freeFlag 1; if the server then reports 0
                                                    // left, further shakes stop here.
                                                    if (surplusTimes == 0 && (isListFlag || isFreeShakeUsed)) {
                                                        showToast("暂无摇奖次数,暂不能摇奖!");
                                                        return;
                                                    }
                                                    // A paused animation means no draw is running;
                                                    // unpausing it marks one in progress, and the result
                                                    // task pauses it again.
                                                    if (mGifView.isPaused()) {
                                                        mGifView.setPaused(!mGifView
                                                                .isPaused());
                                                        // Plays the shake sound at full volume on both
                                                        // channels, priority 0, without looping, at normal
                                                        // rate.
                                                        sp.play(music, 1, 1, 0, 0, 1);
                                                        if (!isListFlag && !isFreeShakeUsed) {
                                                            drawRaffle(isFreeFlag);
                                                        } else {
                                                            drawRaffle(noFreeFlag);
                                                        }

                                                        // The result is read no earlier than 3000 ms later.
                                                        // If the draw response is still pending then, the
                                                        // animation keeps running until it arrives.
                                                        delayHandler.postDelayed(drawResultTask = new Runnable() {
                                                            // Whichever comes last, this delay or the response's
                                                            // onFinished, shows the result; an earlier run only
                                                            // records that the delay is over.
                                                            public void run() {
                                                                animationDone = true;
                                                                if (!drawAnswered) {
                                                                    return;
                                                                }
                                                                mGifView
                                                                        .setPaused(!mGifView.isPaused());
                                                                // Outcome codes: 0 opens the no-win screen; 1 opens
                                                                // the award screen when the award type is 1,
                                                                // otherwise plays the gold sound and opens the gold
                                                                // screen; 2 and 3 show toasts; any other code shows
                                                                // nothing.
                                                                if (mContentResult != null
                                                                        && suc) {
                                                                    switch (mContentResult.getResult()) {
                                                                        case 0:
                                                                            showNoWinning();
                                                                            break;
                                                                        case 1:
                                                                            if (mContentResult.getAwardType() == 1) {
                                                                                showAward();
                                                                            } else {
                                                                                sp.play(musicgold, 1, 1, 0, 0, 1);
                                                                                showGold();
                                                                            }
                                                                            break;
                                                                        case 2:
                                                                            showToast("未到摇奖时段");
                                                                            break;
                                                                        case 3:
                                                                            showToast("摇奖次数已用完");
                                                                            break;
                                                                    }
                                                                } else if (drawError) {
                                                                    showToast("网络异常，请稍后再试");
                                                                } else {
                                                                    showToast("未中奖");
                                                                }

                                                            }
                                                        }, 3000);
                                                    } else {
                                                        // Shaking during a running draw only shows a wait
                                                        // message and sends no second request.
                                                        showToast("正在摇奖中，请稍等。。。");
                                                        mVibrator.cancel();
                                                    }
                                                }
                                            }
                                        }

        );
    }

    @Event(value = {R.id.base_iv_back, R.id.tv_shake_rule}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Back closes the screen; the rules link opens the web box with detail, taken from the
        // intent or replaced by loadGetDetail.
        if (v == ivBack) {
            finish();
        } else if (v == tvRule) {
            OpenHandler.openWebBox(context, "活动规则", detail);
        }
    }

    private void showNoWinning() {
        Intent intentNoWin = new Intent(context, DialogNoWinActivity.class);
        ShakeActivity.this.startActivity(intentNoWin);
    }

    /**
     * Passes raffle type, award amount and award name to the gold screen as extras.
     */
    private void showGold() {
        Intent intent = new Intent(context, ShowGoldActivity.class);
        intent.putExtra("raffleType", mContentResult.getRaffleType());
        intent.putExtra("awardNum", mContentResult.getAwardNum());
        intent.putExtra("awardName", mContentResult.getAwardName());
        startActivity(intent);
    }

    private void showAward() {
        Intent intentWin = new Intent(context, DialogAwardWinActivity.class);
        intentWin.putExtra("raffleType", mContentResult.getRaffleType());
        intentWin.putExtra("avName", mContentResult.getAwardName());
        ShakeActivity.this.startActivity(intentWin);
    }

    private void showWinning() {
        Intent intentWin = new Intent(context, DialogWinActivity.class);
        ShakeActivity.this.startActivity(intentWin);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shakeHandler != null)
            shakeHandler.stop();
        // Dropping pending callbacks keeps the result task from starting dialogs after the
        // activity is gone; the sound pool is released last.
        delayHandler.removeCallbacksAndMessages(null);
        animationDone = false;
        if (sp != null) {
            sp.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only outside list mode and only while the count is still 0, for example after
        // returning from the login screen.
        if (!isListFlag && surplusTimes == 0 && User.isAlreadyLogined()) {
            loadDrawTimes(isFreeFlag);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取摇奖详情
     */
    private void loadGetDetail() {
        try {
            Api.findOneDrawRaffleById(drawRaffleId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // Details replace the title and rules text from the intent; the count label
                    // shows 0 while no count has been loaded.
                    mGetRaffleResult = JsonParser.getDrawRaffleItem(s);
                    title = mGetRaffleResult.getTitle();
                    detail = mGetRaffleResult.getDetails();
                    if (surplusTimes == 0) {
                        tvNum.setText("0");
                    }
                    if (TextUtils.isEmpty(title)) {
                        tvTitle.setText("摇一摇");
                    } else {
                        tvTitle.setText(title);
                    }
                    if (User.isAlreadyLogined()) {
                        loadDrawTimes(isFreeFlag);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    progress.setVisibility(View.GONE);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
