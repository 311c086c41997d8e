/*
 * Plays one video URI, given in the extra "uri" with the title in "title", using a standard
 * MediaController. The activity closes itself when playback completes or fails. It pauses the
 * video in onPause and stops playback in onDestroy. The views are bound through the xUtils
 * @ContentView and @ViewInject annotations.
 */
package com.torvevo.loudi.ui.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全屏播放一个视频地址(extra "uri"，标题 extra "title")，播放完自动关闭。
 */
@ContentView(R.layout.activity_video_player)
public class VideoPlayerActivity extends BaseActivity {

    @ViewInject(R.id.video_view)
    private VideoView videoView;
    @ViewInject(R.id.video_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(getIntent().getStringExtra("title"));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频播放失败");
                finish();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        // The stream URI comes from the "uri" extra and is parsed as is before playback starts.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback ends playback and releases the media player when the activity is destroyed.
        videoView.stopPlayback();
    }
}
