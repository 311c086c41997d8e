/*
 * Fills the intro layout with the title, host, air time and introduction of the Content passed to
 * setC. When none has been set, the layout is returned as inflated.
 */
package com.torvevo.loudi.view.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.view.base.BaseFragment;

/**
 * 视频播放-节目介绍：显示节目名、主持人、播出时间和简介。
 */
public class IntroFragment extends BaseFragment {

	private Content c;

	public void setC(Content c) {
		this.c = c;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_intro, null);
		// setC has to be called before the view is created, because a later call does not refresh
		// a view that already exists.
		if (c != null) {
			((TextView) v.findViewById(R.id.section_title)).setText(c.getSection_title());
			((TextView) v.findViewById(R.id.play_people)).setText(c.getStudio_people());
			((TextView) v.findViewById(R.id.play_time)).setText(c.getPlay_time());
			((TextView) v.findViewById(R.id.content_detail)).setText(c.getIntroduce());
		}
		return v;
	}
}
