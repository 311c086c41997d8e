/*
 * Shows a paged list of live room items in a single column, with pull-to-refresh and load-more,
 * and opens the tapped item. findview wires the listeners and the adapter. loadData then requests
 * the current page and, on success, appends the parsed items and tells the list that load-more has
 * finished. Pull-to-refresh resets the shared Page to the first page and empties the adapter
 * before loading; load-more advances the Page and loads again. Each request therefore fetches
 * whatever page the Page object holds at that moment, and the refresh spinner is turned off when a
 * request finishes.
 */
package com.torvevo.loudi.ui.liveroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.liveroom.adapter.LiveListAdapter;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LiveFragment extends BaseFragment {

    /**
     * Read in findview, so these views must be injected before onViewCreated runs it.
     */
    @ViewInject(R.id.live_fragment_listView)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private LiveListAdapter mAdapter;
    private String nodeCode;
    private int publishFlag=1;
    private Activity mActivity;
    /**
     * Shared paging state: refresh and load-more change it before loadData, and the same object is
     * passed to CallbackHandle and Api.listLiveroom.
     */
    private Page page=new Page();
    private LoadMoreRecyclerView.OnItemClickListener OnItemLiserner=new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            // position indexes the adapter's items as they stand after all earlier appends.
            Content contentItem =mAdapter.getItem(position);
            OpenHandler.openContent(getActivity(),contentItem);

        }
    };

    private View.OnClickListener onClickReloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads the page currently held in page without moving it.
            loadData();
        }
    };
    public LiveFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    /**
     * Creates a new instance of this fragment; the parameters are not used.
     */
    public static LiveFragment newInstance(String param1, String param2) {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findview must run before loadData, because the load callback uses the adapter created
        // there.
        findview();
        loadData();
        initview();
    }
    private void findview() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(OnItemLiserner);
        recyclerView.setHasFixedSize(false);
        // One item per row, with divider lines between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        mAdapter=new LiveListAdapter();
        recyclerView.setAdapter(mAdapter);

    }

    private void loadData(){

            try {
                // The anonymous subclass keeps CallbackHandle's own handling through the super
                // calls and adds the list update on top.
                CallbackHandle handle=new CallbackHandle(swipeRefreshLayout,recyclerView,page){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        List<Content> mList= JsonParser.listLiveroom(result);
                        // Appends rather than replaces, so onRefresh must clear the adapter first;
                        // loading page 2 adds its items after those of page 1.
                        mAdapter.addContents(mList);
                        mAdapter.notifyDataSetChanged();
                        // Passes the new batch so the list can end its load-more state.
                        if(recyclerView!=null){recyclerView.notifyMoreFinish(mList);}
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh spinner once the request ends, whatever the outcome.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };
                Api.listLiveroom(publishFlag,page,handle);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }


    }
    SwipeRefreshLayout.OnRefreshListener onRefreshListener =new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Order matters: the page is reset and the adapter emptied before the request, so the
            // first page is not appended to old rows.
            page.setFirstPage();
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            loadData();
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener =new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Moves to the next page before loading, so the request fetches the page after the
            // last one shown.
            page.nextPage();
            loadData();
        }
    };

    private void initview() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the container are not applied.
        View view=inflater.inflate(R.layout.fragment_main_live_resh,null);
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
