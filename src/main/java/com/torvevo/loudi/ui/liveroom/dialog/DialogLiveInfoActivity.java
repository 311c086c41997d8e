/*
 * Shows a short info text, read from the "info" intent extra, in a dialog-styled activity. The
 * user can close it only with the close icon, because touches outside are set to be ignored.
 */
package com.torvevo.loudi.ui.liveroom.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//简介
@ContentView(R.layout.activity_dialog_liveroom_info_show)
public class DialogLiveInfoActivity extends Activity {


    @ViewInject(R.id.tv_live_room_info_jianjie)
    private TextView tvLiveInfo;
    @ViewInject(R.id.iv_live_room_info_jianjie_close)
    private ImageView ivLiveInfoClose;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the dialog theme is already in place when the window is
        // created.
        setTheme(R.style.shakeDialogStyle);
        super.onCreate(savedInstanceState);
        // Applies the ContentView layout, fills the ViewInject fields and wires the Event handler,
        // so it has to run before tvLiveInfo is used.
        x.view().inject(this);
        setFinishOnTouchOutside(false);
        info=getIntent().getStringExtra("info");
        // A missing or empty extra leaves the text view with whatever the layout sets.
        if (!TextUtils.isEmpty(info)) {
            tvLiveInfo.setText(info);
        }
    }

    @Event(value = R.id.iv_live_room_info_jianjie_close, type = View.OnClickListener.class)
    private void onClick(View v) {
        finish();
    }
}
