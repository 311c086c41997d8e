/*
 * Lists a column's gallery covers in a two-column grid with pull-to-refresh and load-more, and
 * opens the tapped content. The first load, refresh and load-more all share one Page: the first
 * load and refresh reset it to the first page, load-more advances it, and then requestData asks
 * for that page. The success handler clears the list only on the first page, so later pages are
 * appended. CallbackHandle stops the spinner and steps the page back on error.
 */
package com.torvevo.loudi.ui.gallery.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.view.LoadMoreRecyclerView;
import com.torvevo.loudi.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图集栏目：两列的图集封面，可下拉刷新、上拉加载更多，点击打开图集
 */
@ContentView(R.layout.common_loadmore_recyclerview)
public class GalleryListFragment extends BaseFragment {

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    private GalleryAdapter adapter;

    private int columnId;

    private static final String ARG_COLUMN_ID = "columnId";

    private Page page = new Page();

    public static GalleryListFragment newInstance(int columnId) {
        GalleryListFragment fragment = new GalleryListFragment();
        // Kept both in the field and in the arguments, so the id survives when the system
        // re-creates the fragment without this factory.
        fragment.columnId = columnId;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value when the key is absent.
            columnId = getArguments().getInt(ARG_COLUMN_ID, columnId);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at the first page, so the success handler replaces the list
                // instead of appending to it.
                page.setFirstPage();
                requestData();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. On error CallbackHandle rolls it back,
                // so the next load-more asks for the same page again.
                page.nextPage();
                requestData();
            }
        });
        recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OpenHandler.openContent(context, adapter.contents.get(position));
            }
        });
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        adapter = new GalleryAdapter();
        recyclerView.setAdapter(adapter);
        // The first load starts at the first page, like a refresh, without the pull gesture.
        page.setFirstPage();
        requestData();
    }

    private void requestData() {
        // Passing the views and page lets CallbackHandle stop the spinner, mark a failed load and
        // roll the page back. Only onSuccess is supplied here.
        Api.getColumnHomePageData(columnId, page, new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
            @Override
            public void onSuccess(String result) {
                List<Content> contents = JsonParser.getColumnHomePageData(result);
                // Checked when the response arrives, against the shared Page. For example, after
                // refresh the page is the first, so the old covers are dropped before the new ones
                // are added.
                if (page.isFirstPage()) {
                    adapter.contents.clear();
                }
                // A null parse result adds nothing, but the view is still refreshed and the null
                // is passed on to notifyMoreFinish.
                if (contents != null) {
                    adapter.contents.addAll(contents);
                }
                adapter.notifyDataSetChanged();
                // Hands this page's items to the list, so it can end its load-more state.
                recyclerView.notifyMoreFinish(contents);
            }
        });
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
        /**
         * Owned by the adapter, but the click listener and the success handler in the fragment
         * also read and change it.
         */
        private List<Content> contents = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_gallery_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Content content = contents.get(position);
            holder.title.setText(content.getTitle());
            imageLoader.displayImage(content.getImgUrl(), holder.image, options);
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private ImageView image;
            private TextView title;

            Holder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.content_list_gallery_imgview);
                title = (TextView) itemView.findViewById(R.id.content_list_gallery_titleview);
            }
        }
    }
}
