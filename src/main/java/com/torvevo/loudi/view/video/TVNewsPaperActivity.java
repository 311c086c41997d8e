/*
 * Shows a paged list of Content items that can be refreshed from both ends. Pull-down clears the
 * adapter and reloads the first page; pull-up moves to the next page and loads it. Each load runs
 * GetContentListTask, which fetches JSON through CisApi, parses it with JsonParser and passes the
 * items to NewsContentBaseAdapter on the UI thread. Tapping an item hands it to the inherited
 * handler to open its detail screen. The page and loadFailed fields carry state from one load to
 * the next.
 */
package com.torvevo.loudi.view.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.news.adapter.NewsContentBaseAdapter;

import java.util.List;

public class TVNewsPaperActivity extends BasePopActivity {

	private NewsContentBaseAdapter adapter;
	private Context mContext;
	private List<Content> mListContent;
	/**
	 * Paging cursor passed to every request; the refresh listener either rewinds it to the first
	 * page or moves it forward.
	 */
	private Page page = new Page();
	/**
	 * True when the latest load gave no list. It stops the next pull-up from moving past a page
	 * that never loaded, so the retry asks for the same page again.
	 */
	private boolean loadFailed;
	private PullToRefreshListView listview;
	private RelativeLayout progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvnews_paper);
		findView();
		init();
		loadData();
	}

	@Override
	protected void findView() {
		super.findView();
		setTitleText("广播电视报");
		mContext = this;
		listview = (PullToRefreshListView) findViewById(R.id.listview_live_newspager);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new NewsContentBaseAdapter(mContext);
	}
	@Override
	protected void init() {
		super.init();
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new onRfeshListViewListener());
		listview.setOnItemClickListener(new OnItemLisener());
	}

	// 加载数据
	private void loadData() {
		new GetContentListTask().execute();
	}

	class GetContentListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			// Cleared first so that a failed fetch or parse leaves null. onPostExecute reads null
			// as a failure instead of showing the previous page's items again.
			mListContent = null;
			try {
				String jsonString = CisApi.getContentList(
						0, 0, 0, page, rein);
				mListContent = JsonParser.parseGetNewsList(jsonString);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			listview.onRefreshComplete();
			// Stored on the activity rather than kept local, because the pull-up handler reads it
			// to decide whether to advance the page.
			loadFailed = mListContent == null;
			if (loadFailed) {
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Called once for each loaded page. Pull-down empties the adapter first, so a
					// fresh first page does not land after stale rows.
					adapter.setMlist(mListContent);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
			super.onPostExecute(result);
		}

	}

	class OnItemLisener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Content c = (Content) parent.getItemAtPosition(position);
			handler.openDetailActivity(11, c, mContext, null);
		}

	}

	class onRfeshListViewListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Clears the rows and rewinds the cursor before loading, so the first page starts on
			// an empty list.
			adapter.removeContentList();
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advances the page before loading it, unless the last load failed.
			if (!loadFailed) {
				page.nextPage();
			}
			loadData();
		}

	}

}
