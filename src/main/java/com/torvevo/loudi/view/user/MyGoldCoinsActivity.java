/*
 * Lists the user's gold-coin records page by page. findView builds the adapter and a Page cursor,
 * and loadData asks Api for the current page and turns each Integral into a Content row. The pull
 * gestures move the cursor: pulling down empties the adapter and goes back to the first page, and
 * pulling up moves to the next page. The progress overlay shows while a request runs and hides in
 * onFinished.
 */
package com.torvevo.loudi.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Integral;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.user.adaper.MyGoldCoisListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金币：金币收支记录，下拉从第一页重新加载，上拉加载下一页
 */
public class MyGoldCoinsActivity extends BasePopActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private MyGoldCoisListAdapter adapter;
	private RelativeLayout progress;
	/**
	 * Shared by both pull handlers and loadData; it must be moved before loadData runs because the
	 * request reads it.
	 */
	private Page page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gold_coins);
		findView();
		init();
		// Runs after findView because the request uses page and adapter, and both are created
		// there.
		loadData();
	}

	@Override
	protected void findView() {
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_gold_coins);
		adapter = new MyGoldCoisListAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		page = new Page();
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("我的金币");
	}

	private void loadData() {
		progress.setVisibility(View.VISIBLE);
		try {
			Api.getIntegralData(User.getInstance().getUserId(), page, new CallBack<String>() {
				@Override
				public void onSuccess(String result) {
					List<Integral> integrals = JsonParser.getIntegralData(result);
					if (integrals != null && integrals.size() > 0) {
						// 每条记录的说明、时间和带符号的金币数
						List<Content> list = new ArrayList<Content>();
						for (Integral integral : integrals) {
							Content content = new Content();
							content.setTitle(integral.getContent());
							content.setTime(integral.getCreation_time());
							content.setIntegral(integral.getScore());
							list.add(content);
						}
						adapter.setMlist(list);
						adapter.notifyDataSetChanged();
					} else if (adapter.getCount() == 0) {
						setEmptyView(mListView, "暂无金币记录");
					}
				}

				@Override
				public void onFinished() {
					progress.setVisibility(View.GONE);
					// Also ends the pull animation, so the list accepts another pull.
					mListView.onRefreshComplete();
				}
			});
		} catch (Throwable e) {
			// Any failure while starting the request is only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starting from an empty adapter keeps the first page's rows from showing alongside the
		// old list.
		adapter.removeContentList();
		page.setFirstPage();
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page.nextPage();
		loadData();
	}
}
