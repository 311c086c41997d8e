/*
 * Shows a paged list of raffle draws that refreshes on pull and loads more at the end; tapping a
 * row opens that draw. The page object is shared by refresh, load-more and the request callback,
 * and CallbackHandle is given the refresh layout, list and page as well. loadData() appends each
 * page's items to contents, which the inner adapter reads directly, clearing it first when a
 * first-page reply arrives.
 */
package com.torvevo.loudi.ui.shake;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.viewholder.ShakeListHolder;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 摇奖活动列表
 */
@ContentView(R.layout.activity_shake_list)
public class ShakeListActivity extends BaseActivity {
    @ViewInject(R.id.base_title)
    private TextView tvTitle;
    @ViewInject(R.id.base_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.shake_list_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.shake_list_recycler)
    private LoadMoreRecyclerView recyclerView;

    /**
     * Shared paging state: refresh resets it to the first page, load-more advances it, and
     * loadData() reads it before each request.
     */
    private Page page = new Page();
    /**
     * Backs both the adapter and the item click handler, so a row position indexes straight into
     * it.
     */
    private List<Content> contents = new ArrayList<>();
    private ShakeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
    }

    private void initView() {
        tvTitle.setText("摇一摇");
        ivBack.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page.setFirstPage();
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShakeListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page.nextPage();
                loadData();
            }
        });
        recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OpenHandler.openShakeActivity(context, contents.get(position));
            }
        });
    }

    private void loadData() {
        // Captured when the request starts, because page can change before the reply arrives.
        final boolean firstPage = page.isFirstPage();
        try {
            Api.listDrawRaffle(page, new CallbackHandle(refreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    // If a refresh reset the page while a later page was loading, that late reply
                    // is dropped so it isn't appended to the refreshed list. Example: load-more
                    // asks for page 2, the user pulls to refresh, then page 2 answers; firstPage
                    // is false and page is now first, so it returns.
                    if (!firstPage && page.isFirstPage()) {
                        return;
                    }
                    List<Content> list = JsonParser.listDrawRaffle(result);
                    // Clearing only when a first-page reply arrives keeps the old rows visible
                    // during a refresh until the new data is ready.
                    if (firstPage) {
                        contents.clear();
                    }
                    // A null parse result adds nothing but is still passed to notifyMoreFinish.
                    if (list != null) {
                        contents.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.notifyMoreFinish(list);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Event(R.id.base_iv_back)
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Reads contents directly and has no list of its own, so each change to contents must be
     * followed by a notify call.
     */
    class ShakeListAdapter extends RecyclerView.Adapter<ShakeListHolder> {
        @Override
        public ShakeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.shake_list_item, parent, false);
            return new ShakeListHolder(view);
        }

        @Override
        public void onBindViewHolder(ShakeListHolder holder, int position) {
            holder.setData(contents.get(position));
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }
}
