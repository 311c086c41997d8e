package com.torvevo.loudi.view.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.torvevo.loudi.R;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Rein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the older screens with a title bar (back button activity_back_button, title
 * activity_title_text_view). Subclasses set their layout, then call findView and init (or
 * checkNetworkToInit), calling the super versions to get the title bar. Requests that tasks
 * register in reins are aborted when the screen is destroyed.
 */
public class BasePopActivity extends FragmentActivity implements ImageLoaderInterface {
    protected ImageButton backBtn;
    protected TextView titleText;
    protected DetailHandler handler = new DetailHandler();
    protected List<Rein> reins = Collections.synchronizedList(new ArrayList<Rein>());
    /**
     * True when the screen was opened from a push message; the back button then opens the app's
     * main screen, since there is none below this one.
     */
    protected boolean isPushFlag;

    protected void findView() {
        backBtn = (ImageButton) findViewById(R.id.activity_back_button);
        titleText = (TextView) findViewById(R.id.activity_title_text_view);
    }

    protected void init() {
        if (backBtn != null) {
            backBtn.setOnClickListener(new OnBackButtonClickListener());
        }
    }

    /**
     * Runs init only when a network is connected; otherwise it says so.
     */
    protected void checkNetworkToInit() {
        if (HttpUtils.isNetworkConnected(this)) {
            init();
        } else {
            showToast("网络连接不可用，请检查网络设置");
        }
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setPushFlag(boolean isPushFlag) {
        this.isPushFlag = isPushFlag;
    }

    /**
     * Screens that save files override this to show whether the current one is saved.
     */
    public void initDownLoadStatus() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastCenter(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the text in place of the list while the list is empty.
     */
    protected void setEmptyView(View listView, String text) {
        addEmptyView(this, listView, text);
    }

    /**
     * The list may be a pull-to-refresh list, which holds its own empty view, or a plain
     * AdapterView, which is put in a frame together with the text so both have a place in the
     * layout.
     */
    static void addEmptyView(Context context, View listView, String text) {
        if (listView == null) {
            return;
        }
        TextView emptyView = new TextView(context);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        if (listView instanceof PullToRefreshAdapterViewBase) {
            ((PullToRefreshAdapterViewBase<?>) listView).setEmptyView(emptyView);
        } else if (listView instanceof AdapterView && listView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            int index = parent.indexOfChild(listView);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
            ((AdapterView<?>) listView).setEmptyView(emptyView);
        }
    }

    static void stopReins(List<Rein> reins) {
        synchronized (reins) {
            for (Rein rein : reins) {
                rein.stop();
            }
            reins.clear();
        }
    }

    @Override
    protected void onDestroy() {
        stopReins(reins);
        super.onDestroy();
    }

    public class OnBackButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isPushFlag) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) {
                    startActivity(intent);
                }
            }
            finish();
        }
    }
}
