/*
 * Shows the recommended home page as one section per column, each drawn by HomeSectionViewHolder.
 * Every request, on first view or on pull-to-refresh, replaces the whole column list; there is no
 * paging. A section's "more" click posts a MainTabEvent carrying that column's id over EventBus,
 * for whichever screen listens to switch tabs.
 */
package com.torvevo.loudi.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.event.MainTabEvent;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.viewholder.HomeSectionViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 推荐栏目：首页各栏目的内容，每个栏目一节，按栏目的样式排列
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * 本地新闻（在娄底）栏目的id：这一节的"更多"切换到资讯里该栏目的标签
     */
    public static final int localNewsId = 1;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.home_recycler_view)
    private RecyclerView recyclerView;

    private SectionAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SectionAdapter();
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        // The request is scoped by the stored node code.
        Api.getHomePageData(ConfigKeep.getNodeCode(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Replaces the list wholesale rather than merging. If the parse gives null,
                // getItemCount treats it as empty.
                adapter.columns = JsonParser.getHomePageData(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                // Stops the refresh spinner once the request finishes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 本地新闻一节的"更多"：通知资讯页切到该栏目
     */
    private View.OnClickListener onClickMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the Column stored as the clicked view's tag, so the click does not depend on
            // the holder's position.
            Column column = (Column) v.getTag();
            MainTabEvent event = new MainTabEvent();
            event.id = column.getId();
            EventBus.getDefault().post(event);
        }
    };

    private class SectionAdapter extends RecyclerView.Adapter<HomeSectionViewHolder> {
        private List<Column> columns;

        @Override
        public HomeSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_section, parent, false);
            HomeSectionViewHolder holder = new HomeSectionViewHolder(view);
            // One shared listener serves every holder. The column comes from the clicked view's
            // tag, not from the holder.
            holder.setOnClickListener(onClickMoreListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(HomeSectionViewHolder holder, int position) {
            // context is the field that BaseFragment sets in onAttach.
            holder.setColumn(context, columns.get(position));
        }

        @Override
        public int getItemCount() {
            return columns != null ? columns.size() : 0;
        }
    }
}
