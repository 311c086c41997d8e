/*
 * Shows one special topic: it reads the special id from the launching intent, requests that
 * special's content through Api and binds the parsed Special into a vertical list with one row per
 * column. A header holds the cover image, an optional summary and a four-across grid of column
 * names, and it is only attached when the special has an image or columns. Tapping a grid cell
 * scrolls the list to that column's row, one position further down because the header occupies row
 * 0. Pull-to-refresh repeats the same request, and every successful response rebuilds the list
 * adapter.
 */
package com.torvevo.loudi.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.Special;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.news.adapter.SpecialAdapter;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.LoadMoreRecyclerView;
import com.torvevo.loudi.view.MyGridLayoutManager;
import com.torvevo.loudi.view.RatioImageView;
import com.torvevo.loudi.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_special)
public class SpecialActivity extends BaseActivity {
    /**
     * Intent extra key for the special id; a missing extra gives getIntExtra's default of 0, which
     * is still sent to the request.
     */
    public static final String EXTRA_SPECIALID = "specialId";
    private View headerView;
    private TextView intro;
    private RecyclerView gv_sort;
    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private RatioImageView imageView;
    @ViewInject(R.id.title)
    private TextView title;
    private Page page = new Page();
    /**
     * Sent as the page argument on every request; nothing in this class changes it, so refreshes
     * ask for the same page.
     */
    private int pageNo = 4;
    private int specialId;
    private LinearLayout lin_intro;
    private TopicSortAdapter sortAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        specialId = intent.getIntExtra(EXTRA_SPECIALID, 0);
        // Inflated without a parent; it only enters the list when bindData passes it to
        // setHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.base_topic_top, null, false);
        imageView = (RatioImageView) headerView.findViewById(R.id.top_image);
        intro = (TextView) headerView.findViewById(R.id.tv_topic_introduce);
        gv_sort = (RecyclerView) headerView.findViewById(R.id.gv_sort);
        lin_intro = (LinearLayout) headerView.findViewById(R.id.lin_intro);
        
        sortAdapter = new TopicSortAdapter(this);
        // The column-name grid lays out four cells per row with 8 spacing between items.
        gv_sort.setLayoutManager(new MyGridLayoutManager(this,4));
        gv_sort.addItemDecoration(new SpacesItemDecoration(8));
        gv_sort.setAdapter(sortAdapter);

        // A pull repeats the same request with the same specialId and pageNo.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        requestData();
    }

    @Event(value=R.id.back)
    private void onClickBack(View view){
        finish();
    }
    
    private void onDoubleClickTitleBar() {

    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestData();
        }
    };

    private void requestData() {
        try {
            // super.onSuccess runs the handle's own handling of the swipe layout, list and page
            // before the result is parsed and bound.
            CallbackHandle handle = new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Special special = JsonParser.getSpecialContentById(result);
                    bindData(special);
                }
            };
            Api.getSpecialContentById(specialId, pageNo, handle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void bindData(Special special) {
        // A null parse result leaves the title, header and list untouched.
        if (special != null) {
            title.setText(special.getTitle());

            // The header is dropped only when both the image URL is empty and there are no
            // columns; for example, an empty URL with two columns still shows the header with a
            // two-cell grid.
            if (TextUtils.isEmpty(special.getImgUrl()) && (special.getColumns() == null || special.getColumns().size() <= 0)) {
                recyclerView.setHeaderView(null);
            } else {
                recyclerView.setHeaderView(headerView);
                imageLoader.displayImage(special.getImgUrl(),imageView,options);
                if(TextUtils.isEmpty(special.getSummary())){
                    lin_intro.setVisibility(View.GONE);
                }else{
                    lin_intro.setVisibility(View.VISIBLE);
                    intro.setText(special.getSummary());
                }
                sortAdapter.setColumnList(special.getColumns());
                sortAdapter.notifyDataSetChanged();
            }
            // Load-more is off, so the list holds only what this single response returns.
            recyclerView.setLoadMoreEnable(false);
            // A fresh adapter is set on each bind, so a refresh replaces rows instead of
            // appending; its rows are the same columns as the grid, which lets a grid index map
            // directly to a list row.
            SpecialAdapter adapter = new SpecialAdapter(this);
            adapter.setColumns(special.getColumns());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Grid adapter for the header: one cell per column name, sized after layout by line count,
     * with a tap that scrolls the main list to that column.
     */
    class TopicSortAdapter extends RecyclerView.Adapter implements ImageLoaderInterface{
        private List<Column> columns = new ArrayList<Column>();
        private LayoutInflater inflater;
        /**
         * Counts pre-draw passes across all cells; only the first columns.size() passes resize a
         * title, so cells bound after that keep whatever size they already had.
         */
        private int count = 0;

        public TopicSortAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setColumnList(List<Column> mcolumns) {
            // Keeps the caller's list by reference; null is allowed because getItemCount then
            // returns 0, and the caller must notify afterwards.
            columns = mcolumns;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_topic_recommd_sort,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            final Column column = columns.get(position);

            if (column != null) {
                viewHolder.title.setText(column.getName());
                ViewTreeObserver vto = viewHolder.title.getViewTreeObserver();
                // Line count is only known after layout, so the check waits for the next pre-draw
                // and removes itself first so it runs once per bind.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        viewHolder.title.getViewTreeObserver().removeOnPreDrawListener(this);
                        count++;
                        if(count<=columns.size()){
                            int lineCount = viewHolder.title.getLineCount();
                            // A name that wraps to two or more lines is set to 12sp on one line; a
                            // name fitting on one line gets 15sp, also pinned to one line.
                            if (lineCount > 1) {
                                viewHolder.title.setTextSize(12);
                                viewHolder.title.setLines(1);
                                viewHolder.title.setText(column.getName());
                            } else {
                                viewHolder.title.setTextSize(15);
                                viewHolder.title.setLines(1);
                                viewHolder.title.setText(column.getName());
                            }
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
                // The adapter position is kept as the tag so the shared click listener knows which
                // column was tapped.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new SortClickListener());
            }
        }

        @Override
        public int getItemCount() {
            return columns!= null ? columns.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private View view;

            public ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                title = (TextView) itemView.findViewById(R.id.tv_album_sort);

            }
        }

    }
    
    /**
     * A target above the first visible row goes through scrollToPosition. If the target is
     * visible, the list scrolls by the target child's top so that it lands at the top. For example,
     * with first visible 2 and target 5, it uses child index 3. A later target only goes through
     * scrollToPosition, which brings it into view but does not pin it to the top.
     */
    private void moveToPosition(int position){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The cast holds because onCreate gives the list a LinearLayoutManager.
        int firstItemPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        int lastItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        if(position < firstItemPosition){
            recyclerView.scrollToPosition(position);
        }else if(position <= lastItemPosition){
            int top = recyclerView.getChildAt(position-firstItemPosition).getTop();
            // Scrolling by the child's top offset moves that child to the list's top edge.
            recyclerView.scrollBy(0, top);
        }else{
            recyclerView.scrollToPosition(position);
        }
    }

    class SortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Integer stored in TopicSortAdapter.onBindViewHolder.
            int position = (Integer) v.getTag();
            // +1 skips the header view in the list
            moveToPosition(position+1);
        }
    }
}
