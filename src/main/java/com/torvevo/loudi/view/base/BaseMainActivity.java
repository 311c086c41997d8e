package com.torvevo.loudi.view.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of the older main screen.
 */
public class BaseMainActivity extends FragmentActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
