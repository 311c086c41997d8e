/*
 * Lists votes page by page, with pull-to-refresh and load-more. Both gestures move the shared Page
 * and call initData, which requests that page; the callback replaces the local list for a
 * first-page request or appends to it for later ones, then passes the list to the adapter. A
 * failed load rolls the page back, and tapping a row opens that vote's detail screen.
 */
package com.torvevo.loudi.ui.vote;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.view.LoadMoreRecyclerView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.Vote;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.vote.adapter.BallotsListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_vote_main)
public class VoteMainActivity extends BaseActivity {

    @ViewInject(R.id.voteHeaderText)
    private TextView voteHeaderText;
    @ViewInject(R.id.voteRecyclerView)
    private LoadMoreRecyclerView voteRecyclerView;
    @ViewInject(R.id.voteRefreshLayout)
    private SwipeRefreshLayout voteRefreshLayout;
    private BallotsListAdapter adapter;
    /**
     * Page cursor shared by the refresh and load-more listeners and the request callbacks.
     */
    private Page page = new Page();
    /**
     * The most recently parsed page; setContentData and notifyMoreFinish both read it.
     */
    private List<Vote> voteListRequested;
    /**
     * The accumulated list given to the adapter; row clicks index into it.
     */
    private List<Vote> voteListLocal = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        voteHeaderText.setText(R.string.str_find_vote);

        voteRefreshLayout.setOnRefreshListener(onRefreshListener);
        voteRecyclerView.setOnLoadMoreListener(onLoadMoreListener);

        voteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BallotsListAdapter(this);
        voteRecyclerView.setAdapter(adapter);
        voteRecyclerView.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {
        // Captured before the request so the callback knows which kind of load it answers even if
        // the page changes in the meantime.
        final boolean firstPageRequest = page.isFirstPage();
        Api.getBallotsList(page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                voteListRequested = JsonParser.getVoteList(result);
                // A response that does not parse leaves the list unchanged and does not call
                // notifyMoreFinish.
                if (voteListRequested != null) {
                    // A later page requested before a pending refresh is dropped; the refresh result replaces the list.
                    if (!firstPageRequest && page.isFirstPage()) {
                        return;
                    }
                    setContentData(firstPageRequest);
                    voteRecyclerView.notifyMoreFinish(voteListRequested);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page != null) {
                    // Undoes the nextPage step, so the next load-more asks for the same page
                    // again.
                    page.rollBackPage();
                }
                if (voteRecyclerView != null) {
                    voteRecyclerView.notifyLoadFaild();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (page != null && voteRefreshLayout != null) {
                    // Stops the refresh indicator after any outcome, whether the load was a
                    // refresh or a load-more.
                    voteRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setContentData(boolean firstPage) {
        // A refresh discards earlier pages, e.g. 20 loaded votes followed by a refresh returning
        // 10 leave 10; a later page returning 10 grows 20 to 30.
        if (firstPage) {
            voteListLocal.clear();
            voteListLocal.addAll(voteListRequested);
        } else {
            voteListLocal.addAll(voteListRequested);
        }
        adapter.setVoteList(voteListLocal);
        adapter.notifyDataSetChanged();
    }

    @Event(2131624628)
    private void onBackIconClicked(View view) {
        finish();
    }

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page advances before the request, and onError moves it back if the request
            // fails.
            page.nextPage();
            initData();
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page.setFirstPage();
            initData();
        }
    };

    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The clicked position indexes voteListLocal, the same list the adapter was given.
            Vote vote = voteListLocal.get(position);
            OpenHandler.openVoteDetailActivity(VoteMainActivity.this, vote.getId(), vote.getTitle());
        }
    };
}
