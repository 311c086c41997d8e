/*
 * Lists the user's prize records with the same paging flow as the gold-coin screen. loadData asks
 * Api for the current Page, copies each Content's server fields into the fields MyPrizeAdapter
 * shows, and hands the list over. Pulling down clears the adapter and returns to the first page,
 * and pulling up advances the page.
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
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.user.adaper.MyPrizeAdapter;

import java.util.List;

/**
 * 我的奖品：摇奖中奖记录，下拉从第一页重新加载，上拉加载下一页
 */
public class MyPrizeActivity extends BasePopActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private MyPrizeAdapter adapter;
	private RelativeLayout progress;
	private Page page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_prize);
		findView();
		init();
		loadData();
	}

	@Override
	protected void findView() {
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_my_prize);
		adapter = new MyPrizeAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		page = new Page();
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("我的奖品");
	}

	private void loadData() {
		progress.setVisibility(View.VISIBLE);
		try {
			Api.listAwardLogsByMemberId(User.getInstance().getUserId(), page, new CallBack<String>() {
				@Override
				public void onSuccess(String result) {
					List<Content> list = JsonParser.listAwardLogsByMemberId(result);
					if (list != null && list.size() > 0) {
						// 奖项、奖品、摇奖活动、中奖时间、图片和领取状态（0 未兑换，1 已兑换）
						for (Content content : list) {
							content.setMyprize_grade(content.getAwardName());
							content.setMyprize_name(content.getAward());
							content.setActivity_name(content.getTitle());
							content.setActivity_time(content.getStartTime());
							content.setPrize_img(content.getResourceUrl());
							content.setMyprize_state(String.valueOf(content.getStatus()));
						}
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else if (adapter.getCount() == 0) {
						setEmptyView(mListView, "暂无奖品");
					}
				}

				@Override
				public void onFinished() {
					progress.setVisibility(View.GONE);
					mListView.onRefreshComplete();
				}
			});
		} catch (Throwable e) {
			// Any exception while starting the request is only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// cleardata runs before the page reset so that no rows from earlier pages remain when the
		// first page arrives.
		adapter.cleardata();
		page.setFirstPage();
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page.nextPage();
		loadData();
	}
}
