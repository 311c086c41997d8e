/*
 * Lists the related contents carried by a Content object set through setContent, without any
 * network request, and tapping a row opens that item through OpenHandler. setContent must be
 * called before the view is created, because getVideoListData reads it once in onViewCreated. A
 * null content or a null related list leaves the list empty.
 */
package com.torvevo.loudi.ui.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.video.adapter.VideoRetiveListAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class VideoRelativeFragment extends BaseFragment {

	@ViewInject(R.id.fragment_program_list)
	private RecyclerView video_listView;

	private VideoRetiveListAdapter adapter;

	private Content content;

	private List<Content> relatedContents;

	public VideoRelativeFragment() {

	}

	public void setContent(Content content) {
		this.content = content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_program_list, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		getVideoListData();
	}

	private void init() {
		// context is not declared in this class and comes from BaseFragment.
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
				context);
		video_listView.setLayoutManager(layoutManager);
		adapter = new VideoRetiveListAdapter(getActivity());
		adapter.setItemClickListener(new ItemOnClickListener());
		video_listView.setAdapter(adapter);
	}

	private void getVideoListData() {
		if (content != null) {

			relatedContents = content.getRelatedContents();

			if (relatedContents != null) {

				adapter.setVideoList(relatedContents);
				adapter.notifyDataSetChanged();

			}
		}
	}

	public class ItemOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// This local holds the single tagged item of the tapped row and hides the field of the
			// same name.
			Content relatedContents = (Content) view.getTag();
			OpenHandler.openContent(context, relatedContents);
		}

	}

}
