/*
 * Video page player reused for live radio. Its constructor also finds the station-name and
 * frequency text views after the parent constructor has run, and exposes them as public fields.
 */
package com.torvevo.loudi.view.video.liveaudio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.video.PageVideoPlayer;

/**
 * 广播直播的播放器：与视频播放器相同，直播面板上显示电台名和频率。
 */
public class PageAudioPlayer extends PageVideoPlayer {

	public TextView tvAudioName;//电台名
	public TextView tvAudioFm;//频率

	public PageAudioPlayer(Context context) {
		this(context, null);
	}

	public PageAudioPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each field is null if the current layout has no view with that id.
		tvAudioName = (TextView) findViewById(R.id.page_player_audio_name);
		tvAudioFm = (TextView) findViewById(R.id.page_player_audio_fm);
	}
}
