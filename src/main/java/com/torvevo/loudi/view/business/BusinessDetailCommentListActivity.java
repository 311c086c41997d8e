/*
 * Shows the comments on one content item in a pull-to-refresh list, loaded page by page from the
 * API on a background task. Pulling down resets the shared page and adapter and reloads. Pulling
 * up advances the page and fetches again. Each fetch replaces the earlier task, whose results
 * reach the adapter in onPostExecute.
 */
package com.torvevo.loudi.view.business;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.business.adapter.BusinessCommentAdapter;

import java.util.ArrayList;

public class BusinessDetailCommentListActivity extends BasePopActivity {
	private PullToRefreshListView listView;
	private BusinessCommentAdapter adapter;
	private Page page;
	private CustomTask task;
	private int contentId;
	private ArrayList<Comment> commentList;
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the launching intent carries no "contentId".
		contentId = getIntent().getIntExtra("contentId", 0);
		adapter = new BusinessCommentAdapter(getLayoutInflater());
		setContentView(R.layout.activity_business_detail_comment_list);
		// findView and init come from the base class and run after the layout is set, so they can
		// find its views.
		findView();
		init();
		setTitleText("评论");
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener());
		listView.setAdapter(adapter);
		refresh();
	}

	/**
	 * The page is reset and the adapter cleared before loading, so a reload starts from the first
	 * page with no old comments.
	 */
	private void refresh() {
		page = new Page();
		adapter.clear();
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
	

	class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The page is advanced before fetching, so the task requests the following page.
			page.nextPage();
			getData();
		}

	}

	class CustomTask extends MyAsyncTask {

		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getCommentList(contentId, page, rein);
				commentList = JsonParser.parseBusinessCommentList(json);
				Page tempPage = JsonParser.parseBusinessPage(json);
				// Past the last page, the page falls back to the server's page and the list is
				// emptied. For example, requesting page 5 when the server answers 4 leaves an
				// empty list, which triggers the toast.
				if (page.getCurrentPage() > tempPage.getCurrentPage()) {
					page = tempPage;
					commentList = new ArrayList<Comment>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The pull state is ended and loading hidden before the check, so both happen even
			// when no comments arrived.
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			if (commentList == null || commentList.size() == 0) {
				showToast("无更多评论");
			} else {
				adapter.setCommentList(commentList);
				adapter.notifyDataSetChanged();
			}
		}

	}

}
