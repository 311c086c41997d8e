/*
 * Shows a paged, pull-to-refresh list of gallery items for the item_id passed in the fragment
 * arguments. onCreateView inflates the layout, wires the adapter and listeners, then calls
 * refresh, which cancels any previous Task and starts a new one. The task fetches one JSON
 * response and parses both the items and the server's page info into newPage. Its post-execute
 * step clears the adapter only when that reported page is 1. Pull gestures move the request Page
 * before refreshing, and taps open the detail screen for the tapped row.
 */
package com.torvevo.loudi.view.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.SimpleUtils;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.gallery.adapter.GalleryListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片集下的列表展示
 */
public class GalleryContentListFragment extends BaseFragment {
	
	private PullToRefreshListView list;
	
	//上下文
	private Context mContext;
	
	private Task task;
	
	private int item_id;
	
	// 获取内容列表
	private List<Content> listContent;
	
	//列表适配器
	private GalleryListAdapter mAGalleryListAdapter;
	
	// 分页
	private int recommend_num = 0;
	/**
	 * page is what gets requested, while newPage is parsed from each response and is what
	 * onPostExecute uses to decide whether to clear the adapter.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	//布局加载器
	private LayoutInflater mLayoutInflater; 
	
	//加载框
	private RelativeLayout progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_pull_to_refresh_listview
				, null);
		
		findView(view);
		init();
		refresh();
		return view;
	}
	
	public void findView(View v) {
		mContext = getActivity();
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listContent = new ArrayList<Content>();
		progress = (RelativeLayout) v.findViewById(R.id.loading_layout);
		list = (PullToRefreshListView) v.findViewById(R.id.fragment_pulltorefreshlistview);
		mAGalleryListAdapter = new GalleryListAdapter(mLayoutInflater,mContext);
	}
	
	public void init() {
		Bundle data = getArguments();//获得从activity中传递过来的值  
		if(data!=null){
			// Bundle.getInt returns 0 when the key is missing. Without any arguments, item_id
			// keeps its default of 0.
			item_id = data.getInt("item_id"); 
		}
		list.setAdapter(mAGalleryListAdapter);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnItemClickListener(new OnItemListener());
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	public void refresh(){
		if (task != null) {
			task.cancel();
		}
		task = new Task();
		task.execute();
	}
	
	class Task extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				//获取内容列表json字符串，用于解析列表
	            String jsonString = CisApi.getContentList(item_id, recommend_num
	                    ,0, page, rein);
		        //解析图片列表
	            listContent = JsonParser.parseGetGalleryList(jsonString);
	            newPage = JsonParser.parseHomeMainMorePage(jsonString);
	    	} catch (Exception e) {
				// On failure the list becomes empty rather than null, so onPostExecute leaves the
				// adapter as it was. newPage keeps its previous value, and page is not rolled
				// back.
				listContent = new ArrayList<Content>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			list.onRefreshComplete();//刷新完成
			try {
				if(SimpleUtils.isNotEmpty(listContent)){
					// The server-reported page decides whether to clear. For example, after a
					// pull-down the request asks for the first page, the response reports 1, and
					// the old rows are cleared before the new list is set. Any other page number
					// passes the list on without clearing.
					if(newPage.getCurrentPage()==1){
						if(mAGalleryListAdapter != null){
							mAGalleryListAdapter.clear();//第一页先清空适配器
						}
						mAGalleryListAdapter.setContentList(listContent);
						mAGalleryListAdapter.notifyDataSetChanged();
					}else{
						mAGalleryListAdapter.setContentList(listContent);
						mAGalleryListAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	};
	
	
	/**
	 * listView的子项监听
	 */
	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//并跳转到图片详情页面
			if(view.getTag()!=null&&view.getTag() instanceof GalleryListAdapter.Holder){
				// The item is read from the row's view holder rather than from the adapter
				// position. Rows whose tag is not a GalleryListAdapter.Holder are ignored.
				Content itemContent = ((GalleryListAdapter.Holder)(view.getTag())).value;
				handler.openDetailActivity(6, itemContent, mContext, null);
			}
		}

	}

	/**
	 * 自定义监听器,实现上拉下拉监听
	 */
	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down resets the request page to the first one and pull-up advances it. Both
			// then restart the load through refresh.
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page.nextPage();
			refresh();
		}

	}
}
