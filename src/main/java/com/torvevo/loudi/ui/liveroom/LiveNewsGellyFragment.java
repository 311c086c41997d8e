/*
 * Shows live room news in a two-column grid with an optional recommended header, paged with
 * pull-to-refresh and load-more, and opens the tapped item. findview wires the listeners and the
 * adapter, and inflates the header view once, binding it to a TopViewHolder. Each successful load
 * parses a Content that holds a top list and a main list. A non-empty top list is bound into the
 * header and the header is shown; otherwise the header is removed. The main list is always
 * appended to the grid. Refresh and load-more share one Page object, resetting or advancing it
 * before each load.
 */
package com.torvevo.loudi.ui.liveroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.liveroom.adapter.LiveListNewsAdapter;
import com.torvevo.loudi.ui.viewholder.TopViewHolder;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import org.xutils.view.annotation.ViewInject;

public class LiveNewsGellyFragment extends BaseFragment {
    @ViewInject(R.id.live_fragment_listView)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private LiveListNewsAdapter mAdapter;
    private String nodeCode;
    private int publishFlag=1;
    private Activity mActivity;
    private Page page=new Page();
    /**
     * Created once in findview and rebound on each load that brings top items.
     */
    private TopViewHolder holder;
    private View headerView=null;
    private LoadMoreRecyclerView.OnItemClickListener OnItemLiserner=new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Content contentItem = mAdapter.getItem(position);
            OpenHandler.openContent(getActivity(), contentItem);
        }
    };

    private View.OnClickListener onClickReloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };
    public LiveNewsGellyFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    /**
     * Creates a new instance of this fragment; the parameters are not used.
     */
    public static LiveNewsGellyFragment newInstance(String param1, String param2) {
        LiveNewsGellyFragment fragment = new LiveNewsGellyFragment();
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
        // findview runs first because the success handler in loadData uses mAdapter, holder and
        // headerView, which are created there.
        findview();
        loadData();
        initview();
    }
    private void findview() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setOnItemClickListener(OnItemLiserner);
        recyclerView.setHasFixedSize(false);
        // Two items per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        mAdapter=new LiveListNewsAdapter();
        recyclerView.setAdapter(mAdapter);

        // Inflated without a parent and reused across loads rather than built for each response.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.base_top_recommend_layout, null);
        holder = new TopViewHolder(headerView,true);

    }

    private void loadData(){

        try {
            // Same CallbackHandle setup as the single-column live list, sharing this fragment's
            // Page.
            CallbackHandle handle=new CallbackHandle(swipeRefreshLayout,recyclerView,page){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Parses one Content whose top list feeds the header and whose main list feeds
                    // the grid.
                    Content mList= JsonParser.listLiveroomNews(result);

                        // Each successful load decides the header again, so a response with a null
                        // or empty top list removes a header shown earlier.
                        if (mList.getmListTop() != null && mList.getmListTop().size() > 0) {
                            holder.setup(mList.getmListTop());
                            recyclerView.setHeaderView(headerView);

                        }else{
                            recyclerView.setHeaderView(null);
                        }

                    // Appended after earlier pages; refresh clears the adapter first so old items
                    // are not kept.
                    mAdapter.addContents(mList.getmList());
                    mAdapter.notifyDataSetChanged();
                    // Only the main list is reported to the load-more logic; the top list does not
                    // count toward it.
                    if(recyclerView!=null){recyclerView.notifyMoreFinish(mList.getmList());}
                }
                @Override
                public void onFinished() {
                    super.onFinished();
                    // Stops the refresh spinner once the request ends, whatever the outcome.
                    swipeRefreshLayout.setRefreshing(false);
                }

            };
            // Makes the same Api.listLiveroom call with the same publishFlag as LiveFragment; only
            // the parsing of the result differs.
            Api.listLiveroom(publishFlag,page,handle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener =new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The page is reset and the adapter emptied before the request, so the first page does
            // not land after stale items.
            page.setFirstPage();
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            loadData();
        }
    };
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener =new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advances before loading, so the request fetches the page after the one last shown.
            page.nextPage();
            loadData();
        }
    };
    private void initview() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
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
