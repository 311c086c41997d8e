/*
 * Discovery screen: a three-column grid whose items are a fixed set of channel ids, topped by an
 * optional header of recommended contents fetched from the server. initData runs when the view is
 * created and on each swipe-to-refresh. Its callback sets up the header, or removes it when
 * nothing arrives, and onFinished hides the loading overlay and stops the refresh spinner. Tapping
 * a grid cell opens the item activity for that cell's channel id.
 */
package com.torvevo.loudi.ui.find;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.view.LoadMoreRecyclerView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.find.adapter.FindAdapter;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.viewholder.TopViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *发现页
 **/
@ContentView(value = R.layout.fragment_find)
public class FindFragment extends BaseFragment {
	
	 /**
	  * Span count passed to GridLayoutManager, so cells fill rows of three.
	  */
	 private static final int GRIDVIEWNUM = 3;//网格列数
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	@ViewInject(R.id.base_title)
	private TextView tvTitle;
	@ViewInject(R.id.find_refresh_layout)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.find_recyclerview)
	private LoadMoreRecyclerView recyclerview;
	
	/**
	 * The adapter's items: the grid position indexes into this array, so position 2 gives channel
	 * id 4.
	 */
	public static final Integer[] findChannleId = {1,2,4,5,6};
	/**
	 * Inflated once in initview and reused; it is attached as the header only when recommended
	 * contents arrive.
	 */
	private View headerView = null;
	private TopViewHolder holder;
	private FindAdapter adapter;
	private List<Content> contents;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initview();
		initData();
	}
	
	
	private void initview() {
		
		tvTitle.setText("发现");
		
	 	refreshLayout.setOnRefreshListener(onRefreshListener);

	 	recyclerview.setLoadMoreEnable(false);
	 	recyclerview.setHasFixedSize(false);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), GRIDVIEWNUM));
        recyclerview.setOnItemClickListener(new OnItemLiserner());
        
        adapter = new FindAdapter(getContext());
        adapter.setList(findChannleId);
        recyclerview.setAdapter(adapter);
        
	 	// Inflated with no parent and kept detached until setHeaderView adds it.
	 	headerView = LayoutInflater.from(getContext()).inflate(R.layout.base_top_recommend_layout, null);
		holder = new TopViewHolder(headerView);
		
	}
	
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            initData();
        }
    };
	
    /**
     * The full-screen loading overlay appears only for the first load; later refreshes rely on the
     * swipe spinner alone.
     */
    boolean isFirstLoaddata = true;
    private void initData() {
    	
    	// Reset before each request and replaced by the parsed list on success.
    	contents = new ArrayList<Content>();
        if(isFirstLoaddata){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        isFirstLoaddata = false;
        try {
            Api.getFoundFocusData(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    contents = JsonParser.getFindRecommendList(result);
                    // A null or empty parse result removes any header left from an earlier load.
                    if(contents!=null&&contents.size()>0){
                        holder.setup(contents);
                        recyclerview.setHeaderView(headerView);
                    }else{
                    	recyclerview.setHeaderView(null);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Errors are ignored here; xUtils still calls onFinished afterwards, which clears
                // the overlay and the spinner.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Hides the overlay and stops the spinner after success, error or cancel
                    // alike.
                    if(loadingLayout.getVisibility()==View.VISIBLE){
                        loadingLayout.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Throwable throwable) {
            // Catches only what is thrown while starting the request; failures during the request
            // go to onError.
            throwable.printStackTrace();
        }
    }
    
    
 	//网格点击事件
	private class OnItemLiserner implements LoadMoreRecyclerView.OnItemClickListener{

        @Override
        public void onItemClick(View v, int position) {
        	// The item is cast to Integer, matching the Integer array given to setList.
        	Integer channelId = (Integer) adapter.getItem(position);
        	OpenHandler.openFindItemActivity(context, channelId);

        }
    }
    
    
	
}
