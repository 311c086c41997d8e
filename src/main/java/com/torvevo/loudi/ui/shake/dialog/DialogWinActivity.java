/*
 * Shows the gold prize result. It reads the award count and name from the launching intent, writes
 * two Chinese messages built from that count into the layout, and finishes when the close icon or
 * the button area is tapped. onCreate sets the layout before findview runs, because findview looks
 * up views that exist only after setContentView.
 */
package com.torvevo.loudi.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;

import java.util.Timer;

/**
 * Prize screen for the gold count passed in the "awardNum" extra. Touching outside does not close
 * it; only the close icon or the button does.
 */
public class DialogWinActivity extends Activity {
    private LayoutInflater inflater;
    private View layoutGold;
    private PopupWindow menuGold;
    private TextView tvConisTex, tvTopConis;
    private int goldNum;
    private ImageView ivclose;
    private RelativeLayout relclose;
    Timer timer = new Timer();
    String goldname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_winning_layout);
        setFinishOnTouchOutside(false);
        findview();

    }

    private void findview() {
        // A missing "awardNum" extra shows as 0 gold.
        goldNum = getIntent().getIntExtra("awardNum", 0);
        goldname = getIntent().getStringExtra("awardName");

        ivclose = (ImageView) findViewById(R.id.iv_shake_winning_close);
        relclose = (RelativeLayout) findViewById(R.id.rel_winning_btn);

        tvTopConis = (TextView) findViewById(R.id.tv_get_goldnum_top);
        tvConisTex = (TextView) findViewById(R.id.tv_get_goldnum_tv);
        // Both messages embed the raw count, so awardNum 5 gives "获得5金币!" on top and
        // "5金币,已经放入你的奖品盒!" below.
        String strTop = "获得" + goldNum + "金币!";
        String strTex = new StringBuilder(String.valueOf(goldNum)).append("金币,已经放入你的奖品盒!").toString();
        tvTopConis.setText(strTop);
        tvConisTex.setText(strTex);

        // Each listener is a separate CancelDialog instance, and both simply finish the activity.
        ivclose.setOnClickListener(new CancelDialog());
        relclose.setOnClickListener(new CancelDialog());
    }

    class CancelDialog implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            finish();
        }

    }
}
