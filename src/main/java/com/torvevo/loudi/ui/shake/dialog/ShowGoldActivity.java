/*
 * Plays a full-screen gold animation for three seconds, then finishes itself and opens
 * DialogWinActivity with the award count and name it was given. A Timer task scheduled in onCreate
 * does this hand-off. onDestroy cancels the timer, so a task that has not run yet is dropped if
 * the activity is destroyed first.
 */
package com.torvevo.loudi.ui.shake.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.shake.view.GifView;

import java.util.Timer;
import java.util.TimerTask;

public class ShowGoldActivity extends Activity {
    Timer timer = new Timer();
    int goldNum;
    String goldname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shake_winning_gold_layout);
        setFinishOnTouchOutside(false);
        goldNum = getIntent().getIntExtra("awardNum", 0);
        goldname = getIntent().getStringExtra("awardName");
        GifView gif_gold = (GifView) this.findViewById(R.id.gifview_shake_gold);
        gif_gold.setMovieResource(R.raw.shake_gold_show);
        // The delay is 3000 ms, and the task runs on the Timer's own thread rather than the UI
        // thread.
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * This is a field initializer, so it runs at construction, before onCreate schedules it.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            finish();
            // The extras are copied from this activity's fields, so the next screen receives the
            // same values this one got.
            showWinning();
        }
    };

    private void showWinning() {
        Intent intent = new Intent(ShowGoldActivity.this, DialogWinActivity.class);
        intent.putExtra("awardNum", goldNum);
        intent.putExtra("awardName", goldname);
        startActivity(intent);
    }
}
