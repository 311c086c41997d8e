/*
 * Base screen that applies a stored theme, forwards lifecycle, back-key and activity-result events
 * to optional listeners, and offers toast and progress-dialog helpers. onCreate takes the theme
 * from saved state or from the stored setting and calls setTheme. onSaveInstanceState keeps the
 * applied value, and onResume restarts the screen when the stored setting no longer matches it.
 * Each listener slot holds one listener: setting a new one replaces the old, and each callback is
 * skipped while its slot is null.
 */
package com.torvevo.loudi.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.torvevo.loudi.R;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.L;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.ToastUtils;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements LifeCycleInterface, ImageLoaderInterface {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate and null before that; subclasses use it where a Context is
     * needed.
     */
    protected Context context;
    private OnLifeCycleChangeListener onLifeCycleChangeListener;
    protected OnClickBackKeyListener onClickBackKeyListener;
    private OnActivityResultListener onActivityResultListener;
    /**
     * Style resource applied in onCreate; onResume compares it with the stored setting to detect a
     * theme change.
     */
    private int mTheme;

    public void setOnLifeCycleChangeListener(
            OnLifeCycleChangeListener onLifeCycleChangeListener) {
        this.onLifeCycleChangeListener = onLifeCycleChangeListener;
    }

    public void setOnClickBackKeyListener(
            OnClickBackKeyListener onClickBackKeyListener) {
        this.onClickBackKeyListener = onClickBackKeyListener;
    }

    public void setOnActivityResultListener(
            OnActivityResultListener onActivityResultListener) {
        this.onActivityResultListener = onActivityResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A fresh start reads the stored setting, with AppTheme_blue as the fallback. A recreation
        // reuses the theme saved by onSaveInstanceState, so a change made in the meantime is still
        // caught by the check in onResume.
        if (savedInstanceState == null) {
            mTheme = ConfigKeep.getThemeStyle(R.style.AppTheme_blue);
        } else {
            mTheme = savedInstanceState.getInt("theme");
        }
        setTheme(mTheme);
        // Runs only if the listener was set before this line, for example by a subclass before it
        // calls super.onCreate.
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleCreate();
        }
        x.view().inject(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back on recreation.
        outState.putInt("theme", mTheme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleResume();
        }
        // Example: the screen was built with AppTheme_blue and the stored style is now
        // AppTheme_yellow. The values differ, so reloadTheme restarts the screen, and its fresh
        // onCreate applies the yellow style.
        if (mTheme != ConfigKeep.getThemeStyle(R.style.AppTheme_blue)) {
            reloadTheme();
        }
    }

    /**
     * Finishes and restarts this screen with its own intent, so extras carry over. Zero
     * transitions and FLAG_ACTIVITY_NO_ANIMATION keep the swap from animating.
     */
    protected void reloadTheme() {
        L.i(TAG, "刷新BaseActivity......");
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCyclePause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onClickBackKeyListener != null) {
                boolean isIntercept = onClickBackKeyListener.onClickBackKey();
                if (isIntercept) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void showToast(String msg, int duration) {
        ToastUtils.showToast(msg, duration);
    }

    protected void p(String s) {
        System.out.println(s);
    }

    protected void ps(String s) {
        System.out.println(s);
    }

    /**
     * Aborts the request of a task that may still be running; null is ignored.
     */
    protected void cancelTask(MyAsyncTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    private ProgressDialog dialog;

    protected void showDialog(String message) {
        showDialog("", message);
    }

    /**
     * If a dialog is already showing, its title and message are updated in place rather than
     * stacking a second dialog. Otherwise a new dialog is shown and kept in the field.
     */
    protected void showDialog(String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(message);
        } else {
            dialog = ProgressDialog.show(this, title, message);
        }
    }

    protected void dismissDialog() {
        // Does nothing when no dialog was created or when it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
