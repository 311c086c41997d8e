/*
 * Inflates the no-win layout in onCreate, then findview looks up the close icon and the button and
 * gives each a CancelDialog listener whose click ends the activity.
 */
package com.torvevo.loudi.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;

/**
 * Shown when a shake wins nothing. Touching outside does not close it; only the close icon or the
 * button does.
 */
public class DialogNoWinActivity extends Activity {

    private ImageView ivclose;
    private RelativeLayout relclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_no_winning_layout);
        setFinishOnTouchOutside(false);
        findview();
    }

    private void findview() {

        ivclose = (ImageView) findViewById(R.id.iv_shake_no_winning_close);
        relclose = (RelativeLayout) findViewById(R.id.rel_no_winning_btn);

        // Both ids must exist in the layout; findViewById returns null otherwise and this call
        // throws.
        ivclose.setOnClickListener(new CancelDialog());
        relclose.setOnClickListener(new CancelDialog());
    }

    class CancelDialog implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Ends this activity whichever view was clicked.
            finish();
        }

    }

}
