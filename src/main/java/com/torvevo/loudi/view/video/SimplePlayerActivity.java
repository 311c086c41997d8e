/*
 * Plays the address given in the "playUrl" extra by copying it into the "uri" extra before the
 * parent player's onCreate runs, so the parent finds it there.
 */
package com.torvevo.loudi.view.video;

import android.os.Bundle;

import com.torvevo.loudi.ui.player.VideoPlayerActivity;

/**
 * 旧版页面的视频播放页：播放 extra "playUrl"(标题 extra "title")，与新版播放页相同。
 */
public class SimplePlayerActivity extends VideoPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("uri", getIntent().getStringExtra("playUrl"));
		super.onCreate(savedInstanceState);
	}
}
