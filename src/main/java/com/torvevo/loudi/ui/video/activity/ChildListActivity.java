/*
 * Screen for one video column. It takes the column name and id from the launching intent, shows
 * the name in the title bar and hosts a VideoListFragment for that column id. That fragment also
 * receives this activity's results. The back button finishes the screen.
 */
package com.torvevo.loudi.ui.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.video.fragment.VideoListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_child_list)
public class ChildListActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView title;
    Intent intent;
    private int columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        intent = getIntent();
        title.setText(intent.getStringExtra("columnName"));
        // Defaults to 0 when the extra is absent.
        columnId = intent.getIntExtra("columnId", 0);
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.video_fragment_container);
        // After recreation the fragment manager restores the earlier fragment. It is reused and
        // only registered again as the result listener, so a second list is never added to the
        // container.
        if (restored instanceof VideoListFragment) {
            this.setOnActivityResultListener((VideoListFragment) restored);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        VideoListFragment fragment = VideoListFragment.newInstance(columnId);
        this.setOnActivityResultListener(fragment);
        ft.add(R.id.video_fragment_container, fragment);
        ft.commitAllowingStateLoss();
    }

    @Event(R.id.btn_back)
    private void onClickBack(View view) {
        finish();
    }
}
