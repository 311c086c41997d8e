/*
 * Shows a pull-to-refresh list of content items for one category, chosen by the launching intent's
 * "type" extra, with a swipeable recommended-image header above the rows. A value of 1 gives the
 * 美食 titles and 2 gives the 电视圈 titles. onCreate wires the views, starts GetContentListTask and
 * then sets up the listeners. The task fetches one JSON response that holds both the list and the
 * recommended items, and its post-execute step passes them to the two adapters through
 * showLayoutDete. The shared Page object is moved by the refresh listener before each load and is
 * read by the task, so the listener must change it before calling loadData.
 */
package com.torvevo.loudi.view.food;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 美食 / 电视圈
 */
public class FoodActivity extends BasePopActivity {

    private Context mContext;

    private RecommendPagerAdapter mRecommendPagerAdapter;
    private NewsContentBaseAdapter mNewsListAdapter;
    /**
     * Written in the task's background step and read in onPostExecute. Both are set to null when a
     * fetch fails, which showLayoutDete treats the same as an empty result.
     */
    private List<Content> mListContent, mRecommedContentList;

    private RelativeLayout progress, progreessRcommend, recommendedLayout;

    /**
     * ViewPage指示器
     */
    private CirclePageIndicator mCirclePageIndicator;
    private PullToRefreshListView ptfListView;
    /**
     * Header view inflated once with no parent. It is attached to the list adapter as the top view
     * only after recommended items arrive.
     */
    private View relTopRecommed;
    private TextView tvRecommendTitle;

    /**
     * 推荐图库的ViewPage
     */
    private ViewPager mRconmmedViewPager;

    /**
     * Category from the intent's "type" extra, 0 when absent. Only 1 and 2 set a title and a
     * content type; any other value leaves title null.
     */
    private int typeCateger;
    private LayoutInflater mLayoutInflater;

    /**
     * 通过typeCateger参数获取标题
     */
    private String title;

    // 分页
    private Page page = new Page();
    private int recommend_num = 0;
    private int type = 0;
    
    private SparseArray<List<Content>> mSparseArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        // findView must run first because it creates the adapters and views that both init and the
        // task's result handler use.
        findView();
        loadData();
        init();
    }

    @Override
    protected void findView() {
        super.findView();
        mContext = this;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        typeCateger = getIntent().getIntExtra("type", 0);
        ptfListView = (PullToRefreshListView) findViewById(R.id.ptf_new_content_list_listview);
        progress = (RelativeLayout) findViewById(R.id.loading_layout);
        // 推荐图片的View
        mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
        mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
        relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
        progreessRcommend = (RelativeLayout) relTopRecommed.findViewById(R.id.common_loading_recommed_layout);
        mRconmmedViewPager = (ViewPager) relTopRecommed.findViewById(R.id.vp_recommend_viewpager);
        mCirclePageIndicator = (CirclePageIndicator) relTopRecommed.findViewById(R.id.indicator);
        mNewsListAdapter = new NewsContentBaseAdapter(mContext);
        ptfListView.setAdapter(mNewsListAdapter);
    }

    @Override
    protected void init() {
        super.init();
        // 根据类型设置标题
        if (typeCateger == 1) {
            setTitleText("美食");
            title = "美食详情";
        } else if (typeCateger == 2) {
            setTitleText("电视圈");
            title = "电视圈详情";
        }
        // 设置刷新模式
        ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 列表下刷新上拉监听
        ptfListView.setOnRefreshListener(new OnReshPtfListener());
        ptfListView.setOnItemClickListener(new OnItemListener());
        mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
        mCirclePageIndicator.setViewPager(mRconmmedViewPager);
    }

    /**
     * 获取列表数据
     */
    private void loadData() {
        // A new task is built on every call. The page it fetches is whatever the refresh listener
        // last left in page.
        new GetContentListTask().execute();
    }

    /**
     * 刷新列表数据
     */
    private void showLayoutDete() {
        // A non-empty first page clears the adapter with removeContentList before setMlist, while
        // a later page passes its list without clearing. A null or empty result leaves the list
        // untouched, and the user is told there is no more data only when it is not the first
        // page.
        if (SimpleUtils.isNotEmpty(mListContent)) {
            if (page.isFirstPage()) {
                mNewsListAdapter.removeContentList();
                mNewsListAdapter.setMlist(mListContent);
                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mNewsListAdapter.setMlist(mListContent);
                mNewsListAdapter.notifyDataSetChanged();
            }
        } else {
           if (!page.isFirstPage()) {
               showToast("无更多数据");
           }
        }
        // The pager adapter is set on the ViewPager again and re-bound to the indicator so both
        // pick up the new recommended items. The header is attached only when there is at least
        // one item.
        if (SimpleUtils.isNotEmpty(mRecommedContentList)) {
            mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
            mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
            mCirclePageIndicator.setViewPager(mRconmmedViewPager);
            mNewsListAdapter.setmTopView(relTopRecommed);
        }
    }

    /**
     * 刷新最顶部推荐图片数据
     */
    private void showRcommedLayout() {
        // Unlike showLayoutDete, this refreshes the pager through notifyDataSetChanged instead of
        // setting the adapter again.
        if (isNotEmpty(mRecommedContentList)) {
            mNewsListAdapter.setmTopView(relTopRecommed);
            mRecommendPagerAdapter
                    .setListRecommendContent(mRecommedContentList);
            mRecommendPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断集合是否为空
     */
    public boolean isNotEmpty(List<Content> listContent) {
        // Returns true only for a non-null list with at least one element. Both null and empty
        // give false.
        if (listContent != null && listContent.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取新闻列表和推荐图片
     */
    class GetContentListTask extends MyAsyncTask {

        @Override
        protected Object doInBackground() {
            // 获取新闻列表json字符串，用于解析列表
            try {
                // One response serves both parsers: the same JSON string yields the recommended
                // items and the current page of list items.
                String jsonString = CisApi.getFoodContentList(typeCateger, page,
                        rein);
                mRecommedContentList = JsonParser.parseGetNewsRecommedList(jsonString);
                mListContent = JsonParser.parseGetNewsList(jsonString);
                
            } catch (Exception e) {
                // Any exception from the fetch or from either parser nulls both lists, so nothing
                // new is shown, and rolls the page back.
                mRecommedContentList = null;
                mListContent = null;
                page.rollBackPage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Hides the first-load spinner and ends the pull gesture before the lists are applied.
            // Both happen even when showLayoutDete throws, because its exceptions are caught and
            // printed.
            progress.setVisibility(View.GONE);
            ptfListView.onRefreshComplete();
            try {
                showLayoutDete();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    };

    /**
     * 滚动条刷新监听
     */
    class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down resets to the first page, which makes showLayoutDete clear the adapter.
            // Pull-up advances the page so the following page is fetched.
            page.setFirstPage();
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page.nextPage();
            loadData();
        }
    }

    /**
     * listView的子项监听
     */
    class OnItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The Content object from the adapter is changed in place before the detail screen
            // opens with the category's title. Category 1 marks it type 14 and category 2 marks it
            // type 15.
            Content content = (Content) parent
                    .getItemAtPosition(position);
            // 设置详情页标题
            handler.setTitle(title);

            // 根据类型设置内容类型
            if (typeCateger == 1) {
                content.setType(14);
            } else if (typeCateger == 2) {
                content.setType(15);
            }
            handler.openDetailActivity(0, content,
                    mContext, null);
        }

    }

    /**
     * 推荐View设置的点击监听器
     */
    public class OnRecommendedClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tagged Content is opened as it is, without the type change applied to list rows.
            // A view with no Content tag is ignored.
            Content content = (Content) v.getTag();
            if (content != null) {
                handler.setTitle(title);
                handler.openDetailActivity(0, content, mContext, null);
            }
        }
    }

}
