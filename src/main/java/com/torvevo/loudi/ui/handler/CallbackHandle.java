package com.torvevo.loudi.ui.handler;

import android.support.v4.widget.SwipeRefreshLayout;

import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import org.xutils.common.Callback;

/**
 * Request callback for a paged list. Whatever the outcome it stops the pull-to-refresh spinner.
 * On error it moves the page back, since callers advance it before the request, and tells the
 * list that the load failed. Subclasses override onSuccess to show the page.
 */
public class CallbackHandle implements Callback.CommonCallback<String> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private Page page;

    public CallbackHandle(SwipeRefreshLayout swipeRefreshLayout, LoadMoreRecyclerView recyclerView, Page page) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.page = page;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (page != null) {
            page.rollBackPage();
        }
        if (recyclerView != null) {
            recyclerView.notifyLoadFaild();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
