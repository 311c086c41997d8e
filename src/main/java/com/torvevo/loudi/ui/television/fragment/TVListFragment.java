/*
 * Shows all channels in a pull-to-refresh list grouped by type, type 1 first and then type 2, with
 * each group headed by a separator, and opens the live detail screen for a tapped channel.
 * onViewCreated sets up the list and fetches once. onRefresh clears the adapter and fetches again,
 * and latestRequest ensures that only the newest reply fills the list.
 */
package com.torvevo.loudi.ui.television.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.television.adapter.TVListAdapter;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.ui.xml.TVListXmlHandler;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class TVListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.fragment_video_list)
	private RecyclerView video_listView;
	@ViewInject(R.id.progress_bar)
	private RelativeLayout progressBar;
	private TVListAdapter adapter;
	private List<Channel> tvlivelist;
	/**
	 * Incremented for each request; a reply is used only if its number still matches.
	 */
	private int latestRequest;
	@ViewInject(R.id.refresh_list)
	private SwipeRefreshLayout refresh_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_video_list, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		getVideoListData();
	}

	private void init() {
		progressBar.setVisibility(View.VISIBLE);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
				context);
		video_listView.setLayoutManager(layoutManager);
		adapter = new TVListAdapter(getActivity());
		adapter.setOnClickListener(new TvListClickListener());
		video_listView.setAdapter(adapter);
		refresh_list.setOnRefreshListener(this);
	}

	private void getVideoListData() {
		final int request = ++latestRequest;
		try {
			MMSApi.mobileGetChannels("1113161759", new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					// Drops replies from superseded requests. Example: two quick refreshes issue
					// requests 1 and 2; if reply 1 arrives after request 2 started, it is ignored.
					if (request != latestRequest) {
						return;
					}
					try {
						progressBar.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(result)) {
							TVListXmlHandler handler = new TVListXmlHandler();
							SAXParserUtils.parser(handler, result);
							tvlivelist = handler.getChannelList();
							if (tvlivelist != null && tvlivelist.size() > 0) {
								if (tvlivelist != null && tvlivelist.size() > 0) {
									// Type 1 is added before type 2; channels of other types are
									// not shown.
									addData(1);
									addData(2);
									adapter.notifyDataSetChanged();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast("下拉重新加载数据");
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a separator built from the first channel of the given type, then every channel of that
	 * type in list order; adds nothing when none match.
	 */
	private void addData(int type) {
		boolean isFirst = true;
		for (Channel channel : tvlivelist) {
			if (channel.getChanneType() == type) {
				if (isFirst) {
					isFirst = false;
					adapter.addSeparatorItem(channel);
				}
				adapter.addItem(channel);
			}
		}
	}

	public class TvListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Channel channel = (Channel) view.getTag();
			// Only clicks on the content view open the detail screen; the view's tag holds its
			// Channel.
			switch (view.getId()) {
			case R.id.content:
				OpenHandler.openLiveDetailActivity(getActivity(), channel);
				break;
			}

		}
	}

	@Override
	public void onRefresh() {
		// Stops the spinner after 1000 ms, whatever happens to the request; removing the callback
		// first keeps only one stop pending.
		handler.removeCallbacks(mRefreshDone);
		handler.postDelayed(mRefreshDone, 1000);
		adapter.clearList();
		getVideoListData();
	}

	private Handler handler = new Handler();
	private final Runnable mRefreshDone = new Runnable() {

		public void run() {
			refresh_list.setRefreshing(false);
		}
	};

}
