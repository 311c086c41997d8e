/*
 * Shows a dialog-style screen telling the user that the prize named in the avName extra was won
 * and placed in their prize box. It closes only through the close icon or the button area, and
 * both just finish it.
 */
package com.torvevo.loudi.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;

/**
 * 摇中实物奖品的提示框，奖品名称由 "avName" 传入。点外面不关闭，只能点关闭图标或按钮
 */
public class DialogAwardWinActivity extends Activity {
    private ImageView ivclose;
    private RelativeLayout relclose;
    private TextView tvAwardName;
    private String avName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_award_winning_layout);
        // Touches outside the window are ignored, so the message can't be dismissed by a stray
        // tap.
        setFinishOnTouchOutside(false);
        findview();
    }

    private void findview() {
        avName = getIntent().getStringExtra("avName");

        ivclose = (ImageView) findViewById(R.id.iv_shake_award_close);
        relclose = (RelativeLayout) findViewById(R.id.rel_award_btn);
        tvAwardName = (TextView) findViewById(R.id.tv_award_name);
        tvAwardName.setText("恭喜您摇中了" + avName + ",已经放入你的奖品盒!");

        // The icon and the button area get the same finishing action.
        ivclose.setOnClickListener(new CancelDialog());
        relclose.setOnClickListener(new CancelDialog());
    }

    class CancelDialog implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
