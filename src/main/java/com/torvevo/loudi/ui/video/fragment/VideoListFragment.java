/*
 * Shows one column's videos as a paged list with pull-to-refresh and load-more, per-row share and
 * like buttons, and a detail screen whose returned like count is written back into the row. A
 * single Page object holds the paging position: refresh moves it to the first page and clears the
 * rows, load-more advances it, and a failed request calls rollBackPage. The column id arrives
 * through newInstance and is read again from the arguments in onViewCreated. init must run before
 * getVideoListData because the callbacks use the adapter and page it creates.
 */
package com.torvevo.loudi.ui.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.ui.base.OnActivityResultListener;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.handler.TopHandler;
import com.torvevo.loudi.ui.video.activity.NewVideoDetailActivity;
import com.torvevo.loudi.ui.video.adapter.VideoListAdapter;
import com.torvevo.loudi.utils.L;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class VideoListFragment extends BaseFragment implements OnActivityResultListener {
	private static final String TAG = VideoListFragment.class.getSimpleName();
	/**
	 * Request code that ties a detail screen's result back to this fragment in onActivityResult.
	 */
	private static int REQUESTCODE_CONTENT_VIDEO_DETAIL = 4; // 视频
	@ViewInject(R.id.loadmore_recycler_view)
	private LoadMoreRecyclerView recyclerView;

	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	private ArrayList<Content> videoList;
	private VideoListAdapter adapter;
	private int column_id;
	private Page page;

	public VideoListFragment() {

	}

	public void setColumnId(int column_id) {
		this.column_id = column_id;
	}

	public static VideoListFragment newInstance(int columnId) {
		VideoListFragment fragment = new VideoListFragment();
		fragment.setColumnId(columnId);
		Bundle args = new Bundle();
		args.putInt("columnId", columnId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.common_loadmore_recyclerview, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			column_id = getArguments().getInt("columnId", column_id);
		}
		init();
		getVideoListData();
	}

	private void init() {
		// A new Page is made each time the view is created, so paging starts over from its initial
		// state.
		page = new Page();
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		recyclerView.setOnLoadMoreListener(onLoadMoreListener);
		recyclerView.setOnItemClickListener(onItemClickListener);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
		adapter = new VideoListAdapter(getActivity());
		adapter.setOnClistener(new VideoListClickListener());
		recyclerView.setAdapter(adapter);

	}

	private void getVideoListData() {
		Api.getColumnHomePageData(column_id, page, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String arg0) {
				// The cast requires the parser to return an ArrayList; the same page list goes to
				// the adapter and to notifyMoreFinish.
				videoList = (ArrayList<Content>) JsonParser.getColumnHomePageData(arg0);
				adapter.setVideoList(videoList);
				adapter.notifyDataSetChanged();
				if (recyclerView != null) {
					recyclerView.notifyMoreFinish(videoList);
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A load-more request has already called nextPage before fetching, and a failure
				// rolls the page back here.
				if (page != null) {
					page.rollBackPage();
				}
				if (recyclerView != null) {
					recyclerView.notifyLoadFaild();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				// Runs after success and failure alike, stopping the refresh spinner.
				if (page != null && swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}

		});
	}

	public class VideoListClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View view) {
			final Content content = (Content) view.getTag();
			switch (view.getId()) {
				case R.id.video_share:
					OpenHandler.openShareDialog(getActivity(), content, 0);
					break;
				case R.id.video_zan:
					if (content != null) {
						// The like button stays disabled until TopHandler reports back, so one tap
						// cannot send a second request while the first is pending.
						view.setClickable(false);
						TopHandler.handleTop(content, new CallbackInterface() {

							@Override
							public void onComplete(boolean is_success) {
								view.setClickable(true);
								if (is_success) {
									// On success the count is raised by one locally without
									// refetching, so a count of 7 shows 8.
									content.setTopCount(content.getTopCount() + 1);
									adapter.notifyDataSetChanged();
								}
							}
						});
					}
					break;
			}
		}

	}

	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Order matters: the page is reset and the rows cleared before the fetch, so the first
			// page lands in an empty list.
			page.setFirstPage();
			adapter.clearList();
			adapter.notifyDataSetChanged();
			getVideoListData();

		}
	};

	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// The page is advanced before the fetch, and onError rolls it back if the request
			// fails.
			page.nextPage();
			getVideoListData();
		}
	};

	private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			Content content = adapter.getItem(position);
			Intent intent = new Intent(getActivity(), NewVideoDetailActivity.class);
			intent.putExtra("id", content.getId());
			intent.putExtra("is_special_content", content.isSpecialContent());
			// Position and current count go to the detail screen, which sends back position and
			// zanCount in its result.
			intent.putExtra("zanPosition", position);
			intent.putExtra("zanCount", content.getTopCount());
			startActivityForResult(intent, REQUESTCODE_CONTENT_VIDEO_DETAIL);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUESTCODE_CONTENT_VIDEO_DETAIL) {
				// Missing extras default to 0; for example a result with position 3 and zanCount
				// 12 sets row 3's count to 12.
				int position = data.getIntExtra("position", 0);
				int zanCount = data.getIntExtra("zanCount", 0);
				if (adapter.getItem(position) != null) {
					adapter.getItem(position).setTopCount(zanCount);
				} else {
					// A position without a row is only logged, and the list is still redrawn.
					L.w(TAG, "onActivityResult item = null ");
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
