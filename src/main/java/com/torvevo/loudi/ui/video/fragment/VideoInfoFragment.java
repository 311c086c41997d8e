/*
 * Displays a video's description rendered from HTML, or a fixed placeholder text when none is set.
 * setContent_info must be called before the view is created, because init reads the field only
 * once in onViewCreated.
 */
package com.torvevo.loudi.ui.video.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class VideoInfoFragment extends BaseFragment {

	@ViewInject(R.id.video_detail_info)
	private TextView detail_info;

	private String content_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_videodet_info, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init() {
		// TextUtils.isEmpty treats both null and an empty string as a missing description.
		if (TextUtils.isEmpty(content_info)) {
			detail_info.setText("暂无视频简介");
		} else {
			detail_info.setText(Html.fromHtml(content_info));
		}
	}

	public void setContent_info(String content_info) {
		this.content_info = content_info;
	}

}
