/*
 * A custom video panel for a detail page. The constructor inflates the layout, looks up every
 * control and wires each click either to MpHandler or to a listener interface the host page
 * registers. MpHandler drives the VideoView and keeps the play label and progress polling in step.
 * setPlayStreams loads one stream URL and either starts it or waits, progressRunnable then reads
 * the position each second and moves the seek bar, and a user drag on the bar seeks the video.
 * clear and MpHandler.reset stop playback and remove the polling.
 */
package com.torvevo.loudi.view.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 旧版详情页的播放器：缩略图/直播面板、标题栏(返回、收藏、下载、分享)、播放进度条、全屏时的侧边按钮。
 * 播放由 mpHandler 控制(Android VideoView)。
 */
public class PageVideoPlayer extends RelativeLayout implements ImageLoaderInterface {

	public ImageView thumbView;//缩略图
	public RelativeLayout relLiveBaradcast;//直播(广播)面板
	/**
	 * 片头广告是否已准备好；没有页面给出广告，所以一直为 false，下面的广告方法什么也不做
	 */
	public boolean isPlayerADSPrepared = false;
	/**
	 * Created in the field initializer, before the constructor body, and as an inner class it
	 * reaches this view's controls directly.
	 */
	public MpHandler mpHandler = new MpHandler();

	protected VideoView videoView;
	private TextView titleText;
	private TextView playBtn;//中间的播放按钮
	private TextView pauseBtn;//底部的播放/暂停按钮
	private SeekBar seekBar;
	private TextView screenBtn;
	private TextView shareBtn;
	private ImageView favoriteBtn;
	private ImageView downloadBtn;
	private ImageView ceFavoriteBtn;
	private ImageView cebianDownloadBtn;
	private LinearLayout sideBar;

	private OnPageVideoBackListener backListener;
	private OnPageVideoFavoriteListener favoriteListener;
	private OnPageVideoFullScreenListener fullScreenListener;
	private OnPageVideoShareListener shareListener;

	/**
	 * Made with no looper argument, so it posts to the thread that builds the view, which is the
	 * thread these controls belong to.
	 */
	private Handler handler = new Handler();
	/**
	 * 播放时每秒更新进度条
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Skips the update while paused or before the duration is known, but the loop keeps
			// going.
			if (videoView.isPlaying() && videoView.getDuration() > 0) {
				// Position as a percent of duration: 30000 ms into a 120000 ms video sets progress
				// to 25.
				seekBar.setProgress(videoView.getCurrentPosition() * 100 / videoView.getDuration());
			}
			// Reposts itself unconditionally, so once posted it repeats every second until reset
			// or release removes it.
			handler.postDelayed(this, 1000);
		}
	};

	public PageVideoPlayer(Context context) {
		this(context, null);
	}

	public PageVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.page_video_player, this, true);
		videoView = (VideoView) findViewById(R.id.page_player_video_view);
		thumbView = (ImageView) findViewById(R.id.page_player_thumb);
		relLiveBaradcast = (RelativeLayout) findViewById(R.id.page_player_live_broadcast);
		titleText = (TextView) findViewById(R.id.page_player_title);
		playBtn = (TextView) findViewById(R.id.page_player_play);
		pauseBtn = (TextView) findViewById(R.id.page_player_pause);
		seekBar = (SeekBar) findViewById(R.id.page_player_seek_bar);
		screenBtn = (TextView) findViewById(R.id.page_player_screen);
		shareBtn = (TextView) findViewById(R.id.page_player_share);
		favoriteBtn = (ImageView) findViewById(R.id.page_player_favorite);
		downloadBtn = (ImageView) findViewById(R.id.page_player_download);
		ceFavoriteBtn = (ImageView) findViewById(R.id.page_player_ce_favorite);
		cebianDownloadBtn = (ImageView) findViewById(R.id.page_player_ce_download);
		sideBar = (LinearLayout) findViewById(R.id.page_player_side_bar);

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				pauseBtn.setText("播放");
				Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls the completion listener.
				return true;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion only resets the label; the bar keeps its last value.
				pauseBtn.setText("播放");
			}
		});
		OnClickListener playListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both buttons and decides by the VideoView's live state, so
				// the two buttons cannot drift apart.
				if (videoView.isPlaying()) {
					mpHandler.pause();
				} else {
					mpHandler.start();
				}
			}
		};
		playBtn.setOnClickListener(playListener);
		pauseBtn.setOnClickListener(playListener);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The fromUser check keeps the runnable's setProgress calls from turning into
				// seeks. Example: with a 200000 ms duration, dragging to 40 seeks to 80000 ms.
				if (fromUser && videoView.getDuration() > 0) {
					videoView.seekTo(videoView.getDuration() * progress / 100);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		findViewById(R.id.page_player_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before a listener is registered does nothing; the favorite, full-screen
				// and share buttons behave the same way.
				if (backListener != null) {
					backListener.onBackClick();
				}
			}
		});
		OnClickListener favoriteClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (favoriteListener != null) {
					favoriteListener.onFavorite();
				}
			}
		};
		favoriteBtn.setOnClickListener(favoriteClick);
		// The title-bar and side-bar favorite buttons share one handler, so both report the same
		// event.
		ceFavoriteBtn.setOnClickListener(favoriteClick);
		screenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fullScreenListener != null) {
					fullScreenListener.onFullScreen();
				}
			}
		});
		shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareListener != null) {
					shareListener.onShare();
				}
			}
		});
	}

	/**
	 * 播放 streams 里第 index 个码流。autoPlay 为 false 时先不播，showPlayBtn 时在中间显示播放按钮。
	 */
	public void setPlayStreams(List<Stream> streams, int index, boolean autoPlay, boolean showPlayBtn) {
		// index must fall within streams or get throws; the URL is set at once even when playback
		// waits.
		Stream stream = streams.get(index);
		videoView.setVideoURI(Uri.parse(stream.getPlayUrl()));
		seekBar.setProgress(0);
		if (autoPlay) {
			mpHandler.start();
		} else {
			// Without autoPlay the thumbnail stays up, since only MpHandler.start hides it.
			pauseBtn.setText("播放");
			playBtn.setVisibility(showPlayBtn ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置当前播放的内容(标题)
	 */
	public void setCurrentPlay(Content content) {
		titleText.setText(content.getTitle());
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setThumbnail(String url) {
		imageLoader.displayImage(url, thumbView, options);
	}

	public void showDownloadBtn() {
		downloadBtn.setVisibility(View.VISIBLE);
	}

	public void setDownbtnShow(boolean isShow) {
		cebianDownloadBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void showSeekBar(boolean isShow) {
		// INVISIBLE keeps the bar's space so the controls around it do not shift, unlike the GONE
		// used elsewhere.
		seekBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void showScreenBtn() {
		screenBtn.setVisibility(View.VISIBLE);
	}

	public void showShareBtn(boolean isShow) {
		shareBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns the view itself, so callers can change its image or state directly.
	 */
	public ImageView getFavoriteBtn() {
		return favoriteBtn;
	}

	public ImageView getCeFavoriteBtn() {
		return ceFavoriteBtn;
	}

	public ImageView getDownLoadBtn() {
		return downloadBtn;
	}

	public ImageView getCebianDownLoadBtn() {
		return cebianDownloadBtn;
	}

	/**
	 * 全屏时显示侧边的收藏、下载按钮
	 */
	public void setFullScreen() {
		// Only the side bar and the button label change here; nothing in this method resizes the
		// player.
		sideBar.setVisibility(View.VISIBLE);
		screenBtn.setText("退出全屏");
	}

	public void setNormalScreen() {
		sideBar.setVisibility(View.GONE);
		screenBtn.setText("全屏");
	}

	/**
	 * In milliseconds, as reported by VideoView.
	 */
	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	/**
	 * 停止播放，回到缩略图
	 */
	public void clear() {
		mpHandler.reset();
		// The thumbnail comes back only when the live panel is hidden, so after clear the two
		// never show together.
		thumbView.setVisibility(relLiveBaradcast.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void clearAdsTime() {
	}

	public void adsDaoJiShi() {
	}

	/**
	 * 控制正片(VideoView)和片头广告的播放
	 */
	public class MpHandler {

		public void start() {
			// Hides the thumbnail and the centre button before starting, so the video is visible
			// as soon as frames arrive.
			thumbView.setVisibility(View.GONE);
			playBtn.setVisibility(View.GONE);
			videoView.start();
			pauseBtn.setText("暂停");
			// Removing the callback first keeps repeated start calls from running two polling
			// loops.
			handler.removeCallbacks(progressRunnable);
			handler.post(progressRunnable);
		}

		public void pause() {
			// Pausing leaves the polling loop running; it simply stops updating the bar while
			// nothing plays.
			videoView.pause();
			pauseBtn.setText("播放");
		}

		public boolean isPlaying() {
			return videoView.isPlaying();
		}

		public void reset() {
			// Stops polling and rewinds the bar and label, so the next setPlayStreams begins from
			// a blank display.
			handler.removeCallbacks(progressRunnable);
			videoView.stopPlayback();
			seekBar.setProgress(0);
			pauseBtn.setText("播放");
		}

		public void release() {
			reset();
			// A null token clears everything posted to this handler, not only progressRunnable.
			handler.removeCallbacksAndMessages(null);
		}

		public boolean isPlayingADS() {
			return false;
		}

		public void startADS() {
		}

		public void pauseADS() {
		}

		public void releaseADS() {
		}
	}

	public void setOnPageVideoBackListener(OnPageVideoBackListener backListener) {
		this.backListener = backListener;
	}

	public void setOnPageVideoFavoriteListener(OnPageVideoFavoriteListener favoriteListener) {
		this.favoriteListener = favoriteListener;
	}

	public void setOnPageVideoFullScreenListener(OnPageVideoFullScreenListener fullScreenListener) {
		this.fullScreenListener = fullScreenListener;
	}

	public void setOnPageVideoShareListener(OnPageVideoShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public interface OnPageVideoBackListener {
		public void onBackClick();
	}

	public interface OnPageVideoFavoriteListener {
		public void onFavorite();
	}

	public interface OnPageVideoFullScreenListener {
		public void onFullScreen();
	}

	public interface OnPageVideoShareListener {
		public void onShare();
	}
}
