/*
 * Shows a pull-to-refresh list of content items for the cable payment screen, with a swipeable
 * header of recommended items above it. onCreate binds the views, starts a GetContentListTask and
 * only then attaches the listeners. Each pull moves the shared page cursor and restarts the same
 * task. The task fills mListContent, mRecommedContentList and newPage from one response, and its
 * post step hands them to showLayoutDete, which pushes them into the list and header adapters. A
 * tap on a list row or a header item opens a detail screen for the Content behind it.
 */
package com.torvevo.loudi.view.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.news.adapter.NewsContentBaseAdapter;
import com.torvevo.loudi.view.news.adapter.RecommendPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
* @ClassName: CablePayActivity
* @Description: 有线缴费
*/
public class CablePayActivity extends BasePopActivity  {

	private List<Content> mListContent;
	private List<Content> mRecommedContentList;
	private NewsContentBaseAdapter mAdapter;
	private RecommendPagerAdapter mRecommendPagerAdapter;
	private PullToRefreshListView myListView;
	// topViewPager
	private ViewPager mRconmmedViewPager;
	private CirclePageIndicator mCirclePageIndicator;
	// 头布局
	private View relTopRecommed;
	private LayoutInflater mLayoutInflater;
	/**
	 * categoryId stays 0 here and recommend_num asks for five recommended items; both go unchanged
	 * into every content request.
	 */
	private int categoryId = 0;
	private int recommend_num = 5;
	private RelativeLayout progress;
	private int type;
	/**
	 * page is the request cursor moved by the refresh listener and stepped back on failure;
	 * newPage holds the paging info parsed from the last successful response and decides whether
	 * the list is replaced or extended.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_pay);
		// findView must run first because the task's post step uses the adapters and views it
		// creates; loadData runs before init, so the first request starts before the refresh and
		// item listeners are attached.
		findView();
		loadData();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		// The "type" extra (0 when absent) sets the adapter's row type, is sent with every request
		// and picks the detail mode on tap.
		type = getIntent().getIntExtra("type", 0);
		// 头部布局
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated without a parent and stays detached until showLayoutDete gives it
		// to the list adapter.
		relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout,
				null);
		// 主listview列表
		myListView = (PullToRefreshListView) findViewById(R.id.my_listview_base);
		// BOTH enables the pull-down and pull-up gestures that OnReshPtfListener maps to first and
		// next page.
		myListView.setMode(PullToRefreshBase.Mode.BOTH);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mRconmmedViewPager = (ViewPager) relTopRecommed
				.findViewById(R.id.vp_recommend_viewpager);
		mCirclePageIndicator = (CirclePageIndicator) relTopRecommed
				.findViewById(R.id.indicator);
		mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
		mRecommendPagerAdapter
				.setIvOnClickListener(new OnRecommendedClickListener());
		mAdapter = new NewsContentBaseAdapter(mContext);
		mAdapter.setTypes(type);
		myListView.setAdapter(mAdapter);
		
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("有线查询");
		myListView.setOnRefreshListener(new OnReshPtfListener());
		myListView.setOnItemClickListener(new OnItemListener());
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	/**
	 * A null or empty list leaves the adapter untouched, so a failed or empty load keeps the rows
	 * already shown. When the parsed page reports 1 the old rows are removed first; for any other
	 * page, e.g. page 2 after page 1, setMlist is called without clearing.
	 */
	private void showLayoutDete() {
		if (SimpleUtils.isNotEmpty(mListContent)) {
			if (newPage.getCurrentPage() == 1) {
				mAdapter.removeContentList();
				mAdapter.setMlist(mListContent);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.setMlist(mListContent);
				mAdapter.notifyDataSetChanged();
			}
		}
		// The pager and indicator are rebound each time recommended items arrive, and only then is
		// the header handed to the list adapter.
		if (SimpleUtils.isNotEmpty(mRecommedContentList)) {
			mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
			mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
			mCirclePageIndicator.setViewPager(mRconmmedViewPager);
			mAdapter.setmTopView(relTopRecommed);
		}
	}

	class GetContentListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// One response carries the recommended items, the list items and the paging info,
				// so all three are parsed from the same string.
				String result = CisApi.getContentList(categoryId,
						recommend_num, type, page, rein);
				mRecommedContentList = JsonParser
						.parseGetNewsRecommedList(result);
				mListContent = JsonParser.parseGetNewsList(result);
				newPage = JsonParser.parseHomeMainMorePage(result);
			} catch (Exception e) {
				// Clearing the list makes showLayoutDete skip it, and stepping the cursor back
				// makes the next pull ask for the same page again.
				mListContent = null;
				page.rollBackPage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The loader is hidden and the pull gesture ended before the update, so both are reset
			// even when showLayoutDete throws.
			progress.setVisibility(View.GONE);
			myListView.onRefreshComplete();
			try {
				showLayoutDete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}
	
	class OnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final Content content = (Content) parent
					.getItemAtPosition(position);
			// Type 2 opens the detail screen in mode 2; type 1 and every other type use mode 1, so
			// the first and last branches do the same.
			if (type == 1) {
				handler.openDetailActivity(
						1, content,
						mContext, null);
			} else if (type == 2) {
				handler.openDetailActivity(
						2, content,
						mContext, null);
			} else {
				handler.openDetailActivity(
						1, content,
						mContext, null);
			}
		}
	}

	public class OnRecommendedClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The clicked header view must carry its Content as its tag, or this cast fails.
			final Content content = (Content) view.getTag();
			handler.openDetailActivity(1, content, mContext, null);
		}
	}

	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down reloads the first page, and pull-up asks for the next one.
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadData();
		}
	}
}
