/*
 * Shows one sorted, paged list of entries for an activity, as a page inside
 * HuodongJoinlistActivity's pager. onActivityCreated reads activityId, applyFormType and
 * sortByWhat from the fragment arguments. initView then picks a vertical list or a two-column grid
 * with its adapter, and initData requests one page through Api.getHuodongJoinListData.
 * Pull-to-refresh resets page to the first page and scrolling to the end advances it; both then
 * call initData, whose callback fills the adapter or rolls the page back on error. Tapping an item
 * opens a detail screen, and its result updates that item's support count.
 */
package com.torvevo.loudi.ui.huodong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.ApplyFormListItem;
import com.torvevo.loudi.bean.HuodongJoinListObj;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.OnActivityResultListener;
import com.torvevo.loudi.ui.huodong.adapter.HuodongJoinlistAdapter;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.L;
import com.torvevo.loudi.view.ItemDivider;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HuodongJoinListSortFragment extends BaseFragment implements OnActivityResultListener {

	
	private static final String TAG = HuodongJoinListSortFragment.class.getSimpleName();
	
	private int activityId;
	/**
	 * Holds the page number and size sent to the server; the listeners move it before initData
	 * runs, and onError rolls it back.
	 */
	private Page page =new Page();
	private HuodongJoinListObj huodongJoinListObj;
	/**
	 * Passed to the server unchanged; the host activity sets it to SORT_BY_TIME (0) or SORT_BY_HOT
	 * (1).
	 */
	private int sortByWhat;
	private LinearLayoutManager linearLayoutManager;
	private GridLayoutManager gridLayoutManager;
	public HuodongJoinlistAdapter adapter;
	/**
	 * 2 selects a linear list and 1 a two-column grid; any other value leaves adapter null, so
	 * refreshes send no request and results never reach a list.
	 */
	private int applyFormType;
	/**
	 * Matched in onActivityResult to pick out results coming back from
	 * HuodongJoinItemDetailActivity.
	 */
	private static int REQUESTCODE_CONTENTDETAIL=3;
	
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.huodong_joinlist)
	private LoadMoreRecyclerView huodong_joinlist;
	
	LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Advance first so the following initData asks for the next page number.
			page.nextPage();
			initData();
		}
	};
	
	SwipeRefreshLayout.OnRefreshListener onRefreshListener =new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			page.setFirstPage();
			// Only reload when initView created an adapter, that is, when applyFormType is 1 or 2.
			if(adapter !=null){
				initData();				
			}
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =View.inflate(context, R.layout.fragment_huodong_joinlist, null);
		//x框架注入方法
		x.view().inject(this,view);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defaults to 0 when absent, and initData sends no request for 0.
		activityId = getArguments().getInt("activityId", 0);
		applyFormType=getArguments().getInt("applyFormType", 0);
		sortByWhat = getArguments().getInt("sortByWhat");
		initView();
		initData();
	}
	
	private void initView() {
		
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener );
		huodong_joinlist.setOnLoadMoreListener(onLoadMoreListener);		
		huodong_joinlist.setOnItemClickListener(onItemClickListener);
		huodong_joinlist.setHasFixedSize(false);
		huodong_joinlist.setAutoLoadMore(true);
		if(2==applyFormType){
			linearLayoutManager = new ScrollSmoothLineaerLayoutManager(context, LinearLayoutManager.VERTICAL, false, 300);
			huodong_joinlist.setLayoutManager(linearLayoutManager);		    
			huodong_joinlist.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());
			 adapter = new HuodongJoinlistAdapter(context, applyFormType);
		     huodong_joinlist.setAdapter(adapter);	
		} else if(1==applyFormType){
			gridLayoutManager =new GridLayoutManager(context, 2);
			huodong_joinlist.setLayoutManager(gridLayoutManager);
			huodong_joinlist.addItemDecoration(new ItemDivider(getContext(),R.drawable.item_divider));
			adapter = new HuodongJoinlistAdapter(context, applyFormType);
			huodong_joinlist.setAdapter(adapter);	
		}
		
	}

	/**
	 * Sends no request while activityId is 0; otherwise it requests the page number and size that
	 * page holds at call time.
	 */
	private void initData() {
		if (activityId!=0) {
			Api.getHuodongJoinListData(activityId,sortByWhat, page.getPageNo(), page.getPageSize(),
					new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					if (page!=null) {

						// Step back so the next load-more asks again for the page that failed
						// instead of skipping it.
						page.rollBackPage();
					}
					if (huodong_joinlist!=null) {

						huodong_joinlist.notifyLoadFaild();
					}
				}

				@Override
				public void onFinished() {
					// Runs after both success and error, so the refresh spinner always stops.
					if (page != null && swipeRefreshLayout!=null) {
						swipeRefreshLayout.setRefreshing(false);
					}
				}

				@Override
				public void onSuccess(String result) {
					// Drop the result once the fragment is detached; the casts below also require
					// the host to be HuodongJoinlistActivity.
					if (getContext() == null) {
						return;
					}
					Gson gson = new Gson();
					JSONObject object =null;
					try {
						 object = JsonParser.filterData(result);
					} catch (Exception e) {
						e.printStackTrace();
						// A body that JsonParser.filterData rejects is handled like a network
						// error: the page rolls back and the list reports a failed load.
						onError(e, true);
						return;
					}
					huodongJoinListObj = gson.fromJson(object.toString(), HuodongJoinListObj.class);
					
					
					// A null list means no entries, so the header count is shown as "0".
					if(huodongJoinListObj.getApplyFormList()!=null){
						
						((HuodongJoinlistActivity)getContext()).initJionCount("" + huodongJoinListObj.getCount());

						if(adapter != null){
							// On the first page, old entries are cleared so a refresh replaces the
							// list instead of extending it.
							if(page.isFirstPage()){
								adapter.removeApplyFormList();
							}
							adapter.setApplyFormList(huodongJoinListObj.getApplyFormList());
							adapter.notifyDataSetChanged();
						}
					}else{
					
						((HuodongJoinlistActivity)getContext()).initJionCount("0");
					}
					
					if (huodong_joinlist!=null&& huodongJoinListObj!=null) {
						// Gets the page's list as received, which may be null when the server
						// returned none.
						huodong_joinlist.notifyMoreFinish(huodongJoinListObj.getApplyFormList());
					}
				}
			});	
		}

	}
	
   private LoadMoreRecyclerView.OnItemClickListener onItemClickListener=new LoadMoreRecyclerView.OnItemClickListener() {
		
		@Override
		public void onItemClick(View view, int position) {
			// The clicked position indexes the adapter and is also sent to the detail screen so
			// its result can name the same item.
			ApplyFormListItem applyFormListItem = adapter.getItem(position);
			if (applyFormListItem!=null) {
				
				Intent intent=new Intent(getActivity(),HuodongJoinItemDetailActivity.class);
				intent.putExtra("applyFormId", applyFormListItem.getApplyFormId());
				intent.putExtra("applyFormStatus", applyFormListItem.getApplyFormStatus());
				intent.putExtra("applyFormTitle", applyFormListItem.getApplyFormTitle());
				intent.putExtra("position", position);
				intent.putExtra("comeFromSearch", false);
				startActivityForResult(intent, REQUESTCODE_CONTENTDETAIL);
			}
			
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns the item's position and its new support count (zanCount), both
		// defaulting to 0; the item at that position takes the count and the list redraws.
		if(resultCode == Activity.RESULT_OK&&requestCode==REQUESTCODE_CONTENTDETAIL){
			int	position = data.getIntExtra("position", 0);
			int  zanCount = data.getIntExtra("zanCount", 0);
			if(adapter.getItem(position)!=null){				
				adapter.getItem(position).setSupportCount(zanCount);
			}else{
				L.w(TAG, "onActivityResult item = null ");
			}
			adapter.notifyDataSetChanged();
		}
	}

}
