/*
 * A compound view that plays one video stream in a VideoView, with a title and buttons for
 * play/pause, like, collect, comment, share and fullscreen. setVodContent picks a stream URL and
 * starts playback. start and pause share position, so playback resumes where it stopped. The host
 * page forwards its lifecycle: pausing remembers whether the video was running and pauses it,
 * resuming restarts it, and destroying stops it. Fullscreen needs an Activity from setActivity or
 * setVodActivity, and the back key leaves fullscreen first. Like, collect, share and comment taps
 * go to listeners the page registers.
 */
package com.torvevo.loudi.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Segment;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.ui.base.OnClickBackKeyListener;
import com.torvevo.loudi.ui.base.OnLifeCycleChangeListener;
import com.torvevo.loudi.utils.ToastUtils;

import java.util.List;

/**
 * 视频播放器：用 Android 的 VideoView 播放一段视频，带标题、播放/暂停、赞、收藏、评论、分享和全屏按钮。
 * 页面把自己的生命周期和返回键交给它：离开页面时暂停，回来时接着播放，全屏时返回键先退出全屏。
 */
public class VideoPlayer extends RelativeLayout implements OnLifeCycleChangeListener, OnClickBackKeyListener {

    public ImageView btn_collect;//收藏按钮
    public ImageView btn_zan;//赞按钮
    private TextView btn_play;
    private TextView btn_comment;
    private TextView btn_share;
    private TextView btn_fullscreen;
    private TextView title;
    private ProgressBar loading;
    private VideoView videoView;

    private Activity activity;
    private OnPageVideoCollectListener collectListener;
    private OnPageVideoShareListener shareListener;
    private OnPageVideoZanListener zanListener;
    private OnPageVideoCommentListener commentListener;

    /**
     * Null until setVodContent finds a URL. While it is null, start does nothing.
     */
    private String playUrl;//当前播放地址
    /**
     * Milliseconds. Set by pause and setVodContent, reset to 0 on completion, and sought to by
     * start when positive.
     */
    private int position;//暂停时的播放位置
    /**
     * Set only by onLifeCyclePause when the video was actually playing, and cleared on resume. A
     * video the user paused therefore stays paused after returning.
     */
    private boolean isPlaying;//离开页面前是否在播放
    private boolean isFullScreen;
    /**
     * The layout height saved when entering fullscreen and restored when leaving it.
     */
    private int normalHeight;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.video_player, this, true);
        videoView = (VideoView) findViewById(R.id.player_video_view);
        loading = (ProgressBar) findViewById(R.id.player_loading);
        title = (TextView) findViewById(R.id.player_title);
        btn_play = (TextView) findViewById(R.id.player_btn_play);
        btn_zan = (ImageView) findViewById(R.id.player_btn_zan);
        btn_collect = (ImageView) findViewById(R.id.player_btn_collect);
        btn_comment = (TextView) findViewById(R.id.player_btn_comment);
        btn_share = (TextView) findViewById(R.id.player_btn_share);
        btn_fullscreen = (TextView) findViewById(R.id.player_btn_fullscreen);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the spinner that setVodContent shows while the stream prepares.
                loading.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the video ends, the next start plays from the beginning, because start
                // skips the seek at 0.
                position = 0;
                btn_play.setText("播放");
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(View.GONE);
                btn_play.setText("播放");
                ToastUtils.showToast("视频播放失败");
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener.
                return true;
            }
        });
        btn_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the VideoView's real state, not the button text.
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        btn_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zanListener != null) {
                    zanListener.onZan();
                }
            }
        });
        btn_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    collectListener.onCollect();
                }
            }
        });
        btn_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShare();
                }
            }
        });
        btn_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onComment();
                }
            }
        });
        btn_fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until an activity has been set. See setFullScreen.
                setFullScreen(!isFullScreen);
            }
        });
    }

    /**
     * This setter and setVodActivity both set the same field, and either one enables fullscreen.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setVodActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 播放内容的一段：取这段的默认码流(没有默认时取第一个)，从 position 毫秒处开始播放。
     */
    public void setVodContent(Content content, Segment segment, int position) {
        title.setText(content.getTitle());
        String url = null;
        // Stream choice: the first stream with a URL is kept as a fallback, and the first stream
        // marked isdefault 1 overrides it and ends the scan. For example, [A(0), B(1), C(1)] gives
        // B, and [A(0), C(0)] gives A.
        List<Stream> streams = segment.getStreamList();
        if (streams != null) {
            for (Stream stream : streams) {
                if (url == null || stream.getIsdefault() == 1) {
                    url = stream.getPlayUrl();
                    if (stream.getIsdefault() == 1) {
                        break;
                    }
                }
            }
        }
        // With no URL, the earlier playUrl and position stay as they were.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("没有视频播放地址");
            return;
        }
        playUrl = url;
        this.position = position;
        loading.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        start();
    }

    private void start() {
        if (playUrl == null) {
            return;
        }
        // A position of 0 skips the seek, so new content passed with 0 starts at the beginning.
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
        btn_play.setText("暂停");
    }

    private void pause() {
        // The position is captured before pausing so start can seek back to it.
        position = videoView.getCurrentPosition();
        videoView.pause();
        btn_play.setText("播放");
    }

    /**
     * playUrl and position are kept, so a later start seeks back to the last saved position.
     */
    public void stop() {
        videoView.stopPlayback();
        btn_play.setText("播放");
    }

    /**
     * 全屏时横屏并占满页面，退出时回到竖屏和原来的高度。
     */
    private void setFullScreen(boolean fullScreen) {
        // Asking for the current state again is ignored. This keeps normalHeight from being
        // overwritten with MATCH_PARENT on a second fullscreen call.
        if (activity == null || fullScreen == isFullScreen) {
            return;
        }
        isFullScreen = fullScreen;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (fullScreen) {
            // Saved before it is replaced so exiting fullscreen can restore it.
            normalHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            btn_fullscreen.setText("退出全屏");
        } else {
            params.height = normalHeight;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            btn_fullscreen.setText("全屏");
        }
        // Setting the params again makes the changed height take effect.
        setLayoutParams(params);
    }

    @Override
    public boolean onClickBackKey() {
        // The back key is consumed only while fullscreen. Otherwise false lets the page handle it.
        if (isFullScreen) {
            setFullScreen(false);
            return true;
        }
        return false;
    }

    @Override
    public void onLifeCycleCreate() {
    }

    @Override
    public void onLifeCycleStart() {
    }

    @Override
    public void onLifeCycleResume() {
        // The flag is cleared before restarting so a later resume without a pause does not restart
        // again.
        if (isPlaying) {
            isPlaying = false;
            start();
        }
    }

    @Override
    public void onLifeCyclePause() {
        if (videoView.isPlaying()) {
            isPlaying = true;
            pause();
        }
    }

    @Override
    public void onLifeCycleStop() {
    }

    @Override
    public void onLifeCycleDestroy() {
        stop();
    }

    public void setCollectListener(OnPageVideoCollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setShareListener(OnPageVideoShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setZanListener(OnPageVideoZanListener zanListener) {
        this.zanListener = zanListener;
    }

    public void setCommentListener(OnPageVideoCommentListener commentListener) {
        this.commentListener = commentListener;
        // The comment button is shown only while a listener is registered.
        btn_comment.setVisibility(commentListener != null ? View.VISIBLE : View.GONE);
    }

    public interface OnPageVideoCollectListener {
        public void onCollect();
    }

    public interface OnPageVideoShareListener {
        public void onShare();
    }

    public interface OnPageVideoZanListener {
        public void onZan();
    }

    public interface OnPageVideoCommentListener {
        public void onComment();
    }
}
