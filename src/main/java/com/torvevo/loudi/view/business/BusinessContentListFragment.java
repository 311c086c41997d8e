/*
 * Lists one category's content items in a pull-to-refresh list and loads them page by page from
 * the API on a background task. Pulling down clears the adapter, resets the shared page and
 * reloads. Pulling up advances the page and fetches again. Each fetch replaces the earlier task,
 * and the task leaves contentList, recommendedList and page for onPostExecute to pass to the
 * adapter. Tapping a recommended item opens its detail screen by id.
 */
package com.torvevo.loudi.view.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.o2o.activity.EcBusinessDetailActivity;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.business.adapter.BusinessContentListAdapter;

import java.util.List;

public class BusinessContentListFragment extends BaseFragment {
	/**
	 * Filled only when the first page is fetched, so later pages keep the list from the first
	 * page.
	 */
	private List<Content> recommendedList;
	private int categoryId, categoryStyleType;
	private RelativeLayout loading;
	private PullToRefreshListView listView;
	private List<Content> contentList;
	/**
	 * Shared by the refresh listener and the background task; refresh replaces it, and the task
	 * may swap in the server's page.
	 */
	private Page page;
	private CustomTask task;
	private BusinessContentListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_business_contentlist,
				null);
		try {
			// getInt gives 0 when a key is absent; if there are no arguments at all, the exception
			// is caught and the view is returned without a working list.
			categoryId = getArguments().getInt("categoryId");
			categoryStyleType = getArguments().getInt("categoryStyleType");
			adapter = new BusinessContentListAdapter(categoryStyleType,
					inflater, new OnRecommendedClickListener());
			loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
			listView = (PullToRefreshListView) view
					.findViewById(R.id.business_contentlist_listview);
			// BOTH enables pull-down for reload and pull-up for the next page.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(new OnListViewRefreshListener());
			listView.setAdapter(adapter);

			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * The adapter is cleared before the page is reset, so a reload does not mix first-page items
	 * with stale ones.
	 */
	private void refresh() {
		adapter.clear();
		page = new Page();
		getData();
	}

	private void getData() {
		// Only the newest request should deliver data, so any earlier task is asked to cancel
		// first.
		if (task != null) {
			task.cancel();
		}
		task = new CustomTask();
		task.execute();
	}

	class OnRecommendedClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				// A view with no tag yields null, which openDetail ignores; a tag of another type
				// throws ClassCastException, which is caught here.
				Content content = (Content) view.getTag();
				openDetail(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openDetail(Content content) {
		if (content == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), EcBusinessDetailActivity.class);
		intent.putExtra("id", content.getId());
		startActivity(intent);
	}

	class OnListViewRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The page is advanced before fetching, so the task requests the following page.
			page.nextPage();
			getData();
		}

	}

	class CustomTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi
						.getContentList(categoryId, 5, 0, page, rein);
				contentList = JsonParser.parseBusinessContentList(json);
				// Recommended items are parsed only from the first page's response.
				if (page.isFirstPage()) {
					recommendedList = JsonParser
							.parseBusinessRecommendedList(json);
				}
				Page tempPage = JsonParser.parseBusinessPage(json);
				// If the server reports a lower page than the one requested, the request ran past
				// the end. For example, asking for page 4 when the server answers 3 resets page to
				// 3 and empties contentList, so the toast below appears.
				if (page.getCurrentPage() > tempPage.getCurrentPage()) {
					page = tempPage;
					contentList.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading view is hidden and the pull state ended before the data check, so both
			// also happen when nothing came back.
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if (contentList != null && contentList.size() > 0) {
				adapter.setContentList(contentList);
				if (recommendedList != null && recommendedList.size() > 0) {
					adapter.setRecommendedContentList(recommendedList);
				}
				adapter.notifyDataSetChanged();
			} else {
				showToast("无更多数据");
			}
		}
	}
}
