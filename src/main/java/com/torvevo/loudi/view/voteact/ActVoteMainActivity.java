/*
 * Pull-to-refresh list of activity votes. init loads it once, and each pull-down calls refresh,
 * which empties the old list, resets the Page, clears the adapter and loads again. Loading runs
 * through getList, which cancels any earlier ActVoteListTask before starting a new one; the task
 * fetches and parses the list and passes it to the adapter. Tapping a row opens that vote through
 * DetailHandler.
 */
package com.torvevo.loudi.view.voteact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.voteact.adapter.ActiveVotelistAdapter;
import com.torvevo.loudi.view.voteact.bean.ActiveVote;

import java.util.ArrayList;

/**
 * 活动投票
 */
public class ActVoteMainActivity extends BasePopActivity implements AdapterView.OnItemClickListener{
	private Context context;
	private ImageButton back;
	private TextView title;

	private PullToRefreshListView listView;
	private ActiveVotelistAdapter adapter;
	protected RelativeLayout loading;
	private Page page;
	private ActVoteListTask listTask;
	private ArrayList<ActiveVote> actList;
	
	Rein rein;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_active_vote);
		findView();
		init();
	}

	@Override
	public void findView() {
		context = this;
		back = (ImageButton) findViewById(R.id.activity_back_button);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) findViewById(R.id.news_actvote_list);	
	}

	@Override
	public void init() {
		page = new Page();
		adapter = new ActiveVotelistAdapter(context, this);
		listView.setAdapter(adapter);
		// Pull-down only: the request takes no page, so there is no next page to load.
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnListRefresh());
		title.setText("活动投票");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActVoteMainActivity.this.finish();
			}
		});
		getList();
	}
	
	
	private void refresh() {
		if (actList != null && actList.size() > 0) {
			// Empties the old list in place; the next fetch then replaces the field with a freshly
			// parsed list.
			actList.removeAll(actList);
		}
		// Page is not sent to the server here; it is used only by the empty-result toast check in
		// onPostExecute.
		page = new Page();
		adapter.clearDate();
		getList();
	}
	
	
	/************* 获取内容列表 ***************/
	private void getList() {
		if (listTask != null) {
			listTask.cancel();
		}
		listTask = new ActVoteListTask();
		listTask.execute();
	}
	class ActVoteListTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			// Called with only rein, so each load fetches the whole list rather than one page.
			String jsonString = CisApi.getActVoteList(rein);
			actList = JsonParser.parseActvoteList(jsonString);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// A null or empty result shows the pull-to-reload hint instead of rows.
			if (actList != null && actList.size() > 0) {
				adapter.setActVoteList(actList);
			} else {
				setEmptyView(listView, "下拉重新加载");
				if (!page.isFirstPage()) {
					showToast("无更多数据");
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			refresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the row id as an index into actList, so actList must still hold the same list the
		// adapter is showing.
		DetailHandler.oPenactVote(context, actList.get((int)id));
	}



}
