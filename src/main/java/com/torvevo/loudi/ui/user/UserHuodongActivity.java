/*
 * Lists activities page by page from Api.getHuodongData, with pull-to-refresh restarting at the
 * first page and load-more requesting the next. Every load goes through initData, which shares one
 * Page object with the callback; the callback replaces or appends to huodongList, and the inner
 * adapter renders straight from that list. Tapping a row turns the item's id into an ACTIVITY
 * Content and hands it to OpenHandler.
 */
package com.torvevo.loudi.ui.user;

import android.content.Context;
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
import com.torvevo.loudi.bean.Huodong;
import com.torvevo.loudi.bean.HuodongListItem;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动列表（发现页打开）：分页列出全部活动。
 */
@ContentView(R.layout.activity_user_huodong)
public class UserHuodongActivity extends BaseActivity {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.user_huodong_refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.user_huodong_recyclerview)
    private LoadMoreRecyclerView recyclerView;

    /**
     * Shared mutable cursor: refresh and load-more move it before calling initData, and the
     * callback compares it against the value captured when the request was made.
     */
    private Page page = new Page();
    /**
     * Backing list for the adapter, which reads it directly; cleared on a first-page response and
     * appended to otherwise.
     */
    private List<HuodongListItem> huodongList = new ArrayList<HuodongListItem>();
    private HuodongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the injected views, so it relies on them being bound once
        // super.onCreate has returned.
        initView();
        initData();
    }

    private void initView() {
        userHeaderText.setText("活动");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets before loading so initData treats the response as a first page and clears
                // the old rows.
                page.setFirstPage();
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HuodongAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before loading, so the response is appended rather than replacing the
                // list.
                page.nextPage();
                initData();
            }
        });
        recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Content content = new Content();
                // Position indexes huodongList directly, which holds because the adapter renders
                // that same list in the same order.
                content.setId(huodongList.get(position).getId());
                content.setType(Content.Type.ACTIVITY);
                OpenHandler.openContent(UserHuodongActivity.this, content);
            }
        });
    }

    private void initData() {
        // Captured now because page can change before the response arrives.
        final boolean firstPage = page.isFirstPage();
        try {
            Api.getHuodongData(ConfigKeep.getNodeCode(), page, new CallbackHandle(refreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    // Drops a later-page response that arrives after a refresh reset the page, so
                    // old rows are not appended onto the fresh first page. Example: load-more asks
                    // for page 2, the user pulls to refresh, page is first again, and the page-2
                    // reply returns here without touching the list.
                    if (!firstPage && page.isFirstPage()) {
                        return;
                    }
                    Huodong huodong = JsonParser.getHuodongData(result);
                    // A null parse result yields a null list, which setContentData treats as no
                    // new rows.
                    List<HuodongListItem> list = huodong == null ? null : huodong.getActivityList();
                    setContentData(list, firstPage);
                    recyclerView.notifyMoreFinish(list);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void setContentData(List<HuodongListItem> list, boolean firstPage) {
        // On a first page with a null list the old rows are still cleared, leaving the list empty.
        if (firstPage) {
            huodongList.clear();
        }
        if (list != null) {
            huodongList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackIconClicked(View view) {
        finish();
    }

    class HuodongAdapter extends RecyclerView.Adapter<HuodongAdapter.MyHolder> implements ImageLoaderInterface {
        private Context context;

        HuodongAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_user_huodong, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            HuodongListItem item = huodongList.get(position);
            imageLoader.displayImage(item.getPictureUrl(), holder.image, options);
            holder.name.setText(item.getActivityName());
            holder.time.setText(item.getStartTime() + "-" + item.getEndTime());
            // Status is compared as a string; anything other than "1" or "2", null included, shows
            // the finished label.
            if ("1".equals(item.getStatus())) {
                holder.status.setText("即将开始");
            } else if ("2".equals(item.getStatus())) {
                holder.status.setText("正在进行");
            } else {
                holder.status.setText("活动结束");
            }
        }

        @Override
        public int getItemCount() {
            return huodongList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.item_user_huodong_img)
            ImageView image;
            @ViewInject(R.id.item_user_huodong_name)
            TextView name;
            @ViewInject(R.id.item_user_huodong_time)
            TextView time;
            @ViewInject(R.id.item_user_huodong_status)
            TextView status;

            MyHolder(View itemView) {
                super(itemView);
                // xUtils fills the annotated fields from itemView; without this call they stay
                // null.
                x.view().inject(this, itemView);
            }
        }
    }
}
