/*
 * Lists the contents of one column, identified by the columnId and columnName extras, as pages of
 * rows. Pull-to-refresh resets the page and load-more advances it. Both then call requestData,
 * which fetches that page through Api and passes the result to the adapter. A tapped row opens its
 * content through OpenHandler. The shared Page object links the listeners to the request callback.
 */
package com.torvevo.loudi.ui.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.news.adapter.MoreColumnListAdapter;
import com.torvevo.loudi.view.ItemDivider;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 更多栏目
 */
@ContentView(R.layout.activity_more_column)
public class MoreColumnActivity extends BaseActivity {

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.title)
    private TextView title;

    private MoreColumnListAdapter adapter;

    /**
     * Shared by the refresh and load-more listeners and the request callback. The callback
     * compares its state at reply time with the state when the request was sent.
     */
    private Page page = new Page();
    private int columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init uses the injected view fields right away, so it runs only after super.onCreate has
        // returned.
        init();
    }

    private void init() {
        // Without the extra, columnId falls back to 0 and the request is made for column 0.
        columnId = getIntent().getIntExtra("columnId", 0);
        title.setText(getIntent().getStringExtra("columnName"));

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        adapter = new MoreColumnListAdapter();
        recyclerView.setAdapter(adapter);

        // Loads the first page right away, without waiting for a swipe.
        requestData();
    }


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page is reset before requestData, which reads page.isFirstPage() when the
            // request is built, so the refresh reply replaces the list rather than appending to
            // it.
            page.setFirstPage();
            requestData();
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            p("loadMore");
            page.nextPage();
            requestData();
        }
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Content content = adapter.getItem(position);
            if (content != null) {
                OpenHandler.openContent(context, content);
            }
        }
    };


    private void requestData() {
        // Captured before the call because page can change while the request is in flight. The
        // callback needs to know what kind of request it answers.
        final boolean firstPage = page.isFirstPage();
        try {
            CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Drops a stale load-more reply. Example: a page-2 request is pending when the
                    // user refreshes and page is reset. The page-2 result then arrives with
                    // firstPage false and isFirstPage true, and it is ignored instead of being
                    // appended to the refreshed list.
                    if (!firstPage && page.isFirstPage()) {
                        return;
                    }
                    List<Content> contents = JsonParser.listSpecialContentsByContentClassifyId(result);
                    // A first-page reply replaces the rows; any later page is added after the
                    // existing ones.
                    if (firstPage) {
                        adapter.clear();
                    }
                    adapter.addContents(contents);
                    adapter.notifyDataSetChanged();

                    if (recyclerView != null) {
                        // Passes the parsed list so the recycler view can finish its load-more
                        // state based on what this page returned.
                        recyclerView.notifyMoreFinish(contents);
                    }
                }
            };
            // The same Page object given to CallbackHandle is also passed to the API, so the
            // request and its reply use one page state.
            Api.listSpecialContentsByContentClassifyId(columnId, page, handle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    // 返回
    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }
}
