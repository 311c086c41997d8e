/*
 * Shows the paged content list of one column, with pull-to-refresh and load-more. onViewCreated
 * restores the column id, wires the listeners, adapter and header, then requests the first page.
 * Refresh resets the shared Page to the first page, and load-more advances it; both then call
 * requestData, which sends that Page to the API and to CallbackHandle. On a first-page response
 * the header of top items is set or removed and the adapter is cleared before new items are
 * appended, so a refresh replaces the list instead of extending it.
 */
package com.torvevo.loudi.ui.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.news.adapter.NewsListAdapter;
import com.torvevo.loudi.ui.viewholder.TopViewHolder;
import com.torvevo.loudi.utils.L;
import com.torvevo.loudi.view.ItemDivider;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.common_loadmore_recyclerview)
public class NewsListFragment extends BaseFragment {

    private static final String TAG = NewsListFragment.class.getSimpleName();
    private static final String ARG_COLUMN_ID = "columnId";
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    private NewsListAdapter adapter;

    private int columnId;

    private Page page = new Page();

    private TopViewHolder holder;

    private View headerView = null;

    /**
     * Used by newInstance. A fragment the system recreates has only its arguments, so
     * onViewCreated reads the id back from there.
     */
    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public static NewsListFragment newInstance(int columnId) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setColumnId(columnId);
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_COLUMN_ID)) {
            // The arguments value wins over the field whenever it is present.
            columnId = args.getInt(ARG_COLUMN_ID);
        }
        L.i(TAG, "onViewCreated columnId:" + columnId);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        adapter = new NewsListAdapter();
        recyclerView.setAdapter(adapter);
        // header
        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.base_top_recommend_layout, null);
        holder = new TopViewHolder(headerView);
        // Resets the page so the first response is treated as page one.
        page.setFirstPage();
        requestData();
    }

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener =
            new LoadMoreRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The adapter may return null for a position, and that tap is ignored.
                    Content content = adapter.getItem(position);
                    if (content != null) {
                        OpenHandler.openContent(context, content);
                    }
                }
            };


    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener =
            new LoadMoreRecyclerView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    p("loadMore");
                    // Advances the shared Page before the request, so the callback sees the new
                    // page number.
                    page.nextPage();
                    requestData();
                }

            };


    SwipeRefreshLayout.OnRefreshListener onRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    p("onRefresh");
                    // Resetting to the first page makes onSuccess clear the adapter and rebuild
                    // the header.
                    page.setFirstPage();
                    requestData();
                }
            };

    private void requestData() {
        CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // After pages 1 to 3 are loaded, a refresh clears the adapter and shows only page
                // 1 again, with the header shown or hidden according to that response.
                if (page.isFirstPage()) {
                    List<Content> tops = JsonParser.getColumnHomePageDataForTop(result);
                    if (tops != null && tops.size() > 0) {
                        holder.setup(tops);
                        recyclerView.setHeaderView(headerView); // header
                    } else {
                        recyclerView.setHeaderView(null); // header
                    }
                    adapter.clear();
                }
                List<Content> contents = JsonParser.getColumnHomePageData(result);
                // New items are always appended. notifyMoreFinish receives the same list, and the
                // null check guards a view that may already be gone.
                adapter.addContents(contents);
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.notifyMoreFinish(contents);
                }
            }
        };
        // The request is keyed by column id and the shared Page, which CallbackHandle also holds.
        Api.getColumnHomePageData(columnId, page, handle);
    }
}
