/*
 * Builds a dialog with two buttons that slide from near the bottom center to mid-screen over 200
 * ms as soon as the dialog is constructed, their images chosen by the saved theme. The list button
 * opens the report list. The publish button opens the publish screen when a user is logged in and
 * the login screen otherwise. Every click on either button or on the container dismisses the
 * dialog.
 */
package com.torvevo.loudi.ui.baoliao.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.L;

/*点击爆料，弹出窗口*/
public class BaoliaoHomeActivity extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView lookbaoliaoBtn, baoliaoBtn;
    private RelativeLayout container;
    private AnimatorSet mAnimatorSet, blAniimationSet;

    public BaoliaoHomeActivity(Context context) {
        // init runs inside the constructor, so the layout is set and the animations start before
        // the caller calls show().
        super(context, R.style.CustomDialog);
        this.context = context;
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
        setContentView(R.layout.baoliao_home_dialog);
        setCancelable(true); // 按返回键Dialog消失
        setCanceledOnTouchOutside(true); //点击屏幕，Dialog消失
        lookbaoliaoBtn = (ImageView) findViewById(R.id.home_lookbaoliao_btn);
        baoliaoBtn = (ImageView) findViewById(R.id.home_baoliao_btn);
        container = (RelativeLayout) findViewById(R.id.container);
        lookbaoliaoBtn.setOnClickListener(this);
        baoliaoBtn.setOnClickListener(this);
        container.setOnClickListener(this);


        setImgBg();

        //动画
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float x = dm.widthPixels;
        float y = dm.heightPixels;
        L.i("BaoliaoHomeActivity", "widthPixels:" + x + " heightPixels:" + y);
        // Pixel positions are computed from screen size; for a 1080 px wide screen, X moves from
        // 540 − 88 = 452 to 216 − 44 = 172.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(lookbaoliaoBtn, "X", x / 2 - 88, x / 5 - 44);
        //动画播放次数
        scaleX.setRepeatMode(ValueAnimator.RESTART);/** 重新开始这个动画 */
        scaleX.setRepeatCount(0);/** 无限循环是ValueAnimator.INFINITE*/

        // Y goes from height − 176 up to height / 2 − 176, e.g. 1920 − 176 = 1744 to 960 − 176 =
        // 784.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(lookbaoliaoBtn, "Y", y - 176, y / 2 - 176);
        scaleY.setRepeatMode(ValueAnimator.RESTART);/** 重新开始这个动画 */
        scaleY.setRepeatCount(0);/** 无限循环是ValueAnimator.INFINITE*/
        mAnimatorSet = new AnimatorSet();
        // Setting the duration on the set applies 200 ms to both child animators, so X and Y
        // finish together.
        mAnimatorSet.setDuration(200);/** 动画时间 */
        mAnimatorSet.play(scaleX).with(scaleY);
        mAnimatorSet.start();

        // The publish button ends at three fifths of the width, e.g. 648 on a 1080 px wide screen,
        // while starting from the same point as the list button.
        ObjectAnimator blscaleX = ObjectAnimator.ofFloat(baoliaoBtn, "X", x / 2 - 88, x / 5 * 3);
        blscaleX.setRepeatMode(ValueAnimator.RESTART);/** 重新开始这个动画 */
        blscaleX.setRepeatCount(0);/** 无限循环是ValueAnimator.INFINITE*/

        ObjectAnimator blscaleY = ObjectAnimator.ofFloat(baoliaoBtn, "Y", y - 176, y / 2 - 176);
        blscaleY.setRepeatMode(ValueAnimator.RESTART);/** 重新开始这个动画 */
        blscaleY.setRepeatCount(0);/** 无限循环是ValueAnimator.INFINITE*/
        blAniimationSet = new AnimatorSet();
        blAniimationSet.setDuration(200);/** 动画时间 */
        blAniimationSet.play(blscaleX).with(blscaleY);
        blAniimationSet.start();
    }

    private void setImgBg() {
        // AppTheme_blue is passed as the fallback argument; a theme matching no case leaves the
        // images from the layout.
        int theme = ConfigKeep.getThemeStyle(R.style.AppTheme_blue);
        switch (theme) {
            case R.style.AppTheme:
                lookbaoliaoBtn.setImageResource(R.mipmap.btn_baoliao_list);
                baoliaoBtn.setImageResource(R.mipmap.btn_baoliao_publish);
                break;
            case R.style.AppTheme_blue:
                lookbaoliaoBtn.setImageResource(R.mipmap.btn_baoliao_list_blue);
                baoliaoBtn.setImageResource(R.mipmap.btn_baoliao_publish_blue);
                break;
            case R.style.AppTheme_yellow:
                lookbaoliaoBtn.setImageResource(R.mipmap.btn_baoliao_list_yellow);
                baoliaoBtn.setImageResource(R.mipmap.btn_baoliao_publish_yellow);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.home_lookbaoliao_btn://查看爆料
                intent = new Intent(context, BaoliaoMainListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.home_baoliao_btn://已登录则去爆料，否则去登录
                if (User.isAlreadyLogined()) {
                    intent = new Intent(context, BaoliaoActivity.class);
                    context.startActivity(intent);
                } else {
                    OpenHandler.openUserLoginActivity(context);
                }
                break;
        }
        // Runs after every click, including taps on the container background, so the dialog also
        // closes when neither button was hit.
        dismiss();
    }
}
