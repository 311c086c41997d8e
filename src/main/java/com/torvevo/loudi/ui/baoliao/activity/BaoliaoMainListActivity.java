/*
 * Shows approved reports for all categories in a paged list that supports pull-to-refresh and
 * load-more. The page object is shared by both gestures and requestData: refresh resets it to 1,
 * load-more advances it, and a failed later page steps it back. Each response either replaces the
 * adapter's contents, when requested as page 1, or appends to them, and a tapped row opens the
 * detail screen.
 */
package com.torvevo.loudi.ui.baoliao.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.ui.baoliao.bean.Page;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.viewholder.MybaoliaoViewHolder;
import com.torvevo.loudi.view.ItemDivider;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 看爆料:已审核通过的爆料列表,点击进入爆料详情。
 */
@ContentView(R.layout.activity_baoliao_main_list)
public class BaoliaoMainListActivity extends BaseActivity {
    private static final int CATEGORY_ALL = 0; //不分栏目

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private BaoliaoListAdapter adapter;
    private Page page = new Page(); //爆料接口分页从1开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Listeners and the adapter are attached before the first request so its response has
     * somewhere to go.
     */
    private void init() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        adapter = new BaoliaoListAdapter();
        recyclerView.setAdapter(adapter);

        // The first load counts as a first page only if page reports 1 at this point.
        requestData();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The next response replaces the list rather than appending.
            page.setCurrentPage(1);
            requestData();
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page advances before the request; onError undoes the step if it fails.
            page.setCurrentPage(page.getCurrentPage() + 1);
            requestData();
        }
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            BaoliaoContent content = adapter.getItem(position);
            if (content != null) {
                OpenHandler.openBaoliaoDetailActivity(context, content);
            }
        }
    };

    private void requestData() {
        // Captured at request time because page can change before the response arrives.
        final boolean firstPage = page.getCurrentPage() == 1;
        MMSApi.listApprovedProgramByCategoryId(CATEGORY_ALL, page, new CallbackHandle(swipeRefreshLayout, recyclerView, null) {
            @Override
            public void onSuccess(String result) {
                // A later-page response that arrives after a refresh has reset the page to 1 is
                // dropped, so old rows are not appended to the fresh list.
                if (!firstPage && page.getCurrentPage() == 1) {
                    return;
                }
                List<BaoliaoContent> contents = JsonParser.listApprovedProgramByCategoryId(result);
                // Clears inside the callback, so the old rows stay visible until the refreshed
                // page arrives.
                if (firstPage) {
                    adapter.clear();
                }
                // A null parse result adds nothing but still reaches notifyMoreFinish below.
                adapter.addContents(contents);
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.notifyMoreFinish(contents);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // 失败的这一页下次重新请求
                if (page.getCurrentPage() > 1) {
                    // For example, if page 3 fails, the page goes back to 2 and the next load-more
                    // asks for 3 again. Page 1 is never lowered.
                    page.setCurrentPage(page.getCurrentPage() - 1);
                }
            }
        });
    }

    // 返回
    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    /**
     * Holds rows across pages in request order and is emptied only when a page-1 response arrives.
     */
    class BaoliaoListAdapter extends RecyclerView.Adapter<MybaoliaoViewHolder> {
        private List<BaoliaoContent> contents = new ArrayList<>();

        public void addContents(List<BaoliaoContent> contents) {
            if (contents != null) {
                this.contents.addAll(contents);
            }
        }

        public void clear() {
            contents.clear();
        }

        /**
         * Returns null for an out-of-range position, so the click listener can ignore taps on
         * positions outside the data.
         */
        public BaoliaoContent getItem(int position) {
            return position >= 0 && position < contents.size() ? contents.get(position) : null;
        }

        @Override
        public MybaoliaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MybaoliaoViewHolder(getLayoutInflater().inflate(R.layout.item_mybaoliao, parent, false));
        }

        @Override
        public void onBindViewHolder(MybaoliaoViewHolder holder, int position) {
            BaoliaoContent content = contents.get(position);
            holder.titleText.setText(content.getTitle());
            holder.typeView.setText(content.getTags());
            // Visibility is set on both branches because holders are recycled and may still carry
            // a previous row's state.
            if (TextUtils.isEmpty(content.getImgUrl())) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(content.getImgUrl(), holder.imageView, options);
            }
            // videoStreamId 为空或 0 表示没有视频
            String videoId = content.getVideoId();
            boolean hasVideo = !TextUtils.isEmpty(videoId) && !"0".equals(videoId);
            // Also set both ways for recycled holders.
            holder.videoIcon.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }
}
