/*
 * Shows one news category as a pull-to-refresh list, with a swipeable header of recommended items
 * for every type but 2. The category id and type come from the fragment arguments; onCreateView
 * binds the views, starts GetContentListTask and then attaches the listeners. For type 2 the task
 * fetches a section list and parses only list items, with no paging info or recommendations; other
 * types fetch a paged content list with recommendations and paging info. showLayoutDete then
 * pushes the results into the list adapter and header pager, and taps open a detail screen for the
 * chosen Content.
 */
package com.torvevo.loudi.view.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.news.adapter.NewsContentBaseAdapter;
import com.torvevo.loudi.view.news.adapter.RecommendPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 新闻的碎片
 */
public class ContentFragment extends BaseFragment{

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
	 * categoryId and type stay 0 when the fragment was created without arguments.
	 */
	private int categoryId;
	private int recommend_num = 5;
	private RelativeLayout progress;
	private int type;
	private Page page = new Page();
	private Page newPage = new Page();
	private Context mContext;
	/**
	 * The content request always sends this 0 as its type; the fragment's own type only picks the
	 * endpoint, the row type and the detail mode.
	 */
	private int nomalTypy = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent and returned for the framework to attach.
		View view = inflater.inflate(R.layout.fragment_content_list_base_layout, null);
		findview(view);
		// findview must run first so the task's post step finds the adapters; the listeners are
		// attached only after the first request has started.
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		mContext = getActivity();
		Bundle data = getArguments();
		if (data != null) {
			categoryId = data.getInt("id");
			type = data.getInt("type");
		}
		// 头部布局
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
		// 主listview列表
		myListView = (PullToRefreshListView) view.findViewById(R.id.my_listview_base);
		myListView.setMode(PullToRefreshBase.Mode.BOTH);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mRconmmedViewPager = (ViewPager) relTopRecommed.findViewById(R.id.vp_recommend_viewpager);
		mCirclePageIndicator = (CirclePageIndicator) relTopRecommed.findViewById(R.id.indicator);
		mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
		mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
		mAdapter = new NewsContentBaseAdapter(mContext);
		mAdapter.setTypes(type);
		myListView.setAdapter(mAdapter);
		
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	/**
	 * Null or empty lists leave the adapters untouched. When the parsed page reports 1 the old
	 * rows are removed before the new ones are set; otherwise the new list is set without
	 * clearing. For type 2 the task never updates newPage, so this choice rests on the Page
	 * created with the fragment.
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
		if (SimpleUtils.isNotEmpty(mRecommedContentList)) {
			mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
			mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
			mCirclePageIndicator.setViewPager(mRconmmedViewPager);
			// The header joins the list only once recommended items have arrived, which never
			// happens for type 2.
			mAdapter.setmTopView(relTopRecommed);
		}
	}


	private void initview() {
		myListView.setOnRefreshListener(new OnReshPtfListener());
		myListView.setOnItemClickListener(new OnItemListener());
	}

	class GetContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// On any exception the list is dropped and the page steps back, and onPostExecute
				// still hides the loader.
				String result = null;

				// The type 2 branch leaves mRecommedContentList and newPage unchanged and does not
				// use the page cursor in its request.
				if (type == 2) {

					result = CisApi.getSectionList(categoryId, rein);
					mListContent = JsonParser.parseGetVoidNewsList(result);

				} else {

					// nomalTypy is sent in place of type, so every non-2 category asks for the
					// same content type.
					result = CisApi.getContentList(categoryId,
							recommend_num, nomalTypy, page, rein);
					mRecommedContentList = JsonParser.parseGetNewsRecommedList(result);
					mListContent = JsonParser.parseGetNewsList(result);
					newPage = JsonParser.parseHomeMainMorePage(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListContent = null;
				page.rollBackPage();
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
			// Type 2 rows open the detail screen in mode 2; type 1 and all other types use mode 1.
			if (type == 1) {
				handler.openDetailActivity(
						1, content,
						context, null);
			} else if (type == 2) {
				handler.openDetailActivity(
						2, content,
						context, null);
			} else {
				handler.openDetailActivity(
						1, content,
						context, null);
			}
		}
	}

	public class OnRecommendedClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The clicked header view must carry its Content as its tag, or this cast fails.
			final Content content = (Content) view.getTag();
			handler.openDetailActivity(
					1, content,
					context, null);
		}
	}

	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For type 2 the cursor is left alone in both directions, so either pull reloads the
			// same section list; other types restart from the first page.
			if (type != 2) {
				page.setFirstPage();
			}
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up advances the cursor before reloading, and a failed load steps it back.
			if (type != 2) {
				page.nextPage();
			}
			loadData();
		}
	}

	
}
