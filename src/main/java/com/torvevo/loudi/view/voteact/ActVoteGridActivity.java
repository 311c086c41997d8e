/*
 * Paged, pull-to-refresh grid of options for one activity vote, given by the intent extras "id"
 * and "voteTitle". Loading is not started in init: onResume resets the Page and calls refresh, so
 * the grid reloads from the first page each time the screen resumes. A pull-down sets the first
 * page and a pull-up advances it; both go through refresh to ActOpVoteListTask, which cancels any
 * earlier task, fetches that page for voteId and fills the adapter. Tapping an option opens its
 * detail through DetailHandler.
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.voteact.adapter.ActiveVoteOptionsGridAdapter;
import com.torvevo.loudi.view.voteact.bean.ActiveVoteOption;

import java.util.ArrayList;

/**
 * 活动投票
 */
public class ActVoteGridActivity extends BasePopActivity implements
		AdapterView.OnItemClickListener {
	Context mcontext;
	private ImageButton back;
	private TextView title;
	private TextView titleview;

	private PullToRefreshGridView optionListView;
	private ActiveVoteOptionsGridAdapter adapter;
	private ActOpVoteListTask opListTask;
	private ArrayList<ActiveVoteOption> actVoteOpList;
	protected RelativeLayout loading;
	private Page page;
	private int voteId;
	private String voteTitle;

	Rein rein;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_actvote_options);
		voteId =  getIntent().getIntExtra("id", 0);
		voteTitle = getIntent().getStringExtra("voteTitle");
		findView();
		init();
	}

	@Override
	public void findView() {
		mcontext = this;
		back = (ImageButton) findViewById(R.id.activity_back_button);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		titleview = (TextView) findViewById(R.id.vote_title);
		optionListView = (PullToRefreshGridView) findViewById(R.id.actvote_list_options);
		adapter = new ActiveVoteOptionsGridAdapter(mcontext,this);

	}

	@Override
	public void init() {
		page = new Page();
		optionListView.setAdapter(adapter);
		// Mode.BOTH enables both gestures; OnListRefresh maps pull-down to the first page and
		// pull-up to the next.
		optionListView.setMode(PullToRefreshBase.Mode.BOTH);
		optionListView.setOnItemClickListener(this);
		optionListView.setOnRefreshListener(new OnListRefresh());
		title.setText("活动投票");
		titleview.setText(voteTitle);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActVoteGridActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Page here means returning to the screen always starts again at page one and,
		// through onPostExecute, clears the grid.
		page = new Page();
		refresh();
	};
	
	
	private void getActVoteListMethod(){
		if (opListTask != null) {
			opListTask.cancel();
		}
		opListTask = new ActOpVoteListTask();
		opListTask.execute();
	}

	class ActOpVoteListTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			String jsonString = CisApi.getActVoteOpionList(rein, page,voteId);
			// Stored in a field for onPostExecute to read; a new page's result replaces the
			// previous page's list.
			actVoteOpList = JsonParser.paserOpVoteList(jsonString);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			optionListView.onRefreshComplete();
			System.out.println("活动投票  is "+page.getCurrentPage());
			// On the first page the adapter is cleared first, so a pull-down replaces the grid;
			// later pages are handed over without clearing.
			if (page.isFirstPage()) {
				adapter.clearDate();
			}
			if (actVoteOpList != null && actVoteOpList.size() > 0) {
					adapter.setActVoteOpList(actVoteOpList);
			} else {
				// An empty or failed result shows a pull-to-reload hint; the "no more data" toast
				// appears only when a later page comes back empty.
				setEmptyView(optionListView, "下拉重新加载");
				if (!page.isFirstPage()) {
					showToast("无更多数据");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting before refresh makes onPostExecute treat the result as page one and clear
			// the adapter first.
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The page counter moves forward before the request, so the task asks for the next
			// page.
			page.nextPage();
			refresh();
		}
	}

	private void refresh() {
		getActVoteListMethod();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the item from the grid's own adapter at the tapped position and hands it to
		// DetailHandler to open.
		ActiveVoteOption content = (ActiveVoteOption) parent.getItemAtPosition(position);
		
		DetailHandler.oPenactVoteDetail(mcontext,content);
	}

}
