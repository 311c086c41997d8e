/*
 * Shows a paged comment list for one of four sources (baoliao, TV channel, live room or news
 * content), chosen by flags that the factory methods and setters set before the view is created.
 * onViewCreated runs init and then loadData. Pull-to-refresh resets the shared Page and reloads;
 * load-more advances it and reloads. Each successful response fills CommentAdapter, reports a
 * total to the optional OnCommentTotalListener, and passes the batch to the recycler view. In
 * live-room mode a Timer posts a refresh message every 30 seconds to a main-thread MyHandler;
 * scrolling, or pausing the fragment, stops that polling.
 */
package com.torvevo.loudi.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.handler.TopCommentHandler;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.CircleImageView;
import com.torvevo.loudi.view.ItemDivider;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * init reads the ViewInject fields below, so they must already be injected when onViewCreated
 * runs.
 */
@ContentView(R.layout.fragment_comment)
public class CommentFragment extends BaseFragment {
    private static final String TAG = CommentFragment.class.getSimpleName();
    /**
     * Holds only the latest batch returned by a load; each success overwrites it and hands it to
     * notifyMoreFinish, while the full list lives in the adapter.
     */
    private List<Comment> comments;
    /**
     * Id of the commented item: the content's real id or the baoliao id; channel fragments leave
     * it at 0 and use channel instead.
     */
    private int cid;
    /**
     * Only the baoliao branch assigns this field, from pageInfo.total, and only baoliao load-more
     * compares against it; the other branches report a local total instead.
     */
    private int total;
    private boolean isBaoliao;
    private CommentAdapter adapter;
    /**
     * Shared paging state: set by init, refresh and the live-room timer, advanced by load-more,
     * and read by loadData and by each CallbackHandle it is passed to.
     */
    private Page page = new Page();
    private OnCommentTotalListener onCommentTotalListener;
    private boolean isChannel;
    private Channel channel;
    private Content.Type type;
    private Content content;
    /**
     * Created on the main thread in onResume or when scrolling stops, so messages posted from the
     * Timer thread are handled on the main thread.
     */
    private Handler handler;

    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.loadmore_recycler_view)
    private LoadMoreRecyclerView recyclerView;

    private boolean isLiveRoom; //是否是演播室
    /**
     * Serves as both the initial delay and the period in milliseconds, so the first automatic
     * refresh comes a full 30 seconds after the timer starts.
     */
    private static final int DATA_REFRESH_DEFAULT = 30000; //30秒刷新一次数据
    private static final int EVENT_REFRESH = 12;
    private Timer viewTimeoutTimer; //数据刷新计时器
    /**
     * Cursor sent with live-room requests: "0" for the first page, otherwise the id of the last
     * comment held by the adapter.
     */
    private String commentIdLiveRoom = "0"; //演播室刷新指定这个值


    private void setCid(int cid) {
        this.cid = cid;
    }

    public void setIsBaoliao(boolean isBaoliao) {
        this.isBaoliao = isBaoliao;
    }

    public void setIsChannel(boolean isChannel) {
        this.isChannel = isChannel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setIsLiveRoom(boolean isLiveRoom) {
        this.isLiveRoom = isLiveRoom;
    }

    /**
     * A null type falls back to NEWS so that type.value() in loadData always has a value for
     * content fragments.
     */
    private void setType(Content.Type type) {
        if (type != null) {
            this.type = type;
        } else {
            this.type = Content.Type.NEWS;
        }

    }

    public void setContent(Content content) {
        this.content = content;
    }


    /**
     * Sets no mode flag, so loadData takes the news branch unless setIsLiveRoom(true) is called
     * before the view is created.
     */
    public static CommentFragment newInstance(Content content) {
        CommentFragment fragment = new CommentFragment();
        fragment.setCid(content.getRealId());
        fragment.setType(content.getType());
        fragment.setContent(content);

        return fragment;
    }

    public static CommentFragment newBaoInstance(int baoliao_id) {
        CommentFragment fragment = new CommentFragment();
        fragment.setCid(baoliao_id);
        fragment.setIsBaoliao(true);

        return fragment;

    }

    /**
     * cid and type stay unset; the channel branch of loadData and of the publish click reads only
     * channel.
     */
    public static CommentFragment newTVInstance(Channel channel) {
        CommentFragment fragment = new CommentFragment();
        fragment.setChannel(channel);
        fragment.setIsChannel(true);
        return fragment;

    }


    /**
     * init must run first: it installs the adapter and sets the starting page, and the first
     * loadData uses both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        loadData();
    }

    private void init() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        if (isLiveRoom) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);

        //因为 电视台 接口 分页 从 1开始
        if (isChannel) {
            page.setCurrentPage(1);
        } else {
            page.setFirstPage();
        }
    }


    /**
     * Picks the publish screen with the same precedence as loadData; channel and news modes do
     * nothing when their object is null.
     */
    @Event(R.id.publish_comment)
    private void onClickPublishComment(View view) {
        if (isBaoliao) {//  爆料评论
           OpenHandler.openBaoCommentPublish(getActivity(), cid);
        } else if (isChannel) { //  电视台评论
            if (channel != null) {
                OpenHandler.openTVCommentPublish(getActivity(), channel);
            }
        } else {//  新闻评论
            if (content != null) {
                OpenHandler.openCommentPublish(getActivity(), content);
            }
        }

    }

    /**
     * Only a live-room fragment polls; a new MyHandler bound to the current activity is created
     * before the timer starts posting to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLiveRoom) {
            handler = new MyHandler(getActivity());
            startRefreshCheckTimer();
        }

    }


    /**
     * Stops polling while paused: the timer is cancelled and any refresh messages already queued
     * are dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isLiveRoom) {
            if (viewTimeoutTimer != null) {
                viewTimeoutTimer.cancel();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnCommentTotalListener(OnCommentTotalListener onCommentTotalListener) {
        this.onCommentTotalListener = onCommentTotalListener;
    }


    /**
     * The first matching flag wins: baoliao, then channel, then live room, then news. A live-room
     * fragment that also has isChannel set loads channel comments. The news and live-room branches
     * read type and cid; newBaoInstance sets isBaoliao itself.
     */
    private void loadData() {
        if (isBaoliao) {//  爆料评论
            MMSApi.getComments(cid, page, new CallbackHandle(swipeRefreshLayout, recyclerView, page) {

                @Override
                public void onSuccess(String result) {
                    try {
                        comments = JsonParser.getComments(result);
                        // On the first page the old rows are dropped before appending, so a
                        // refresh replaces the list while later pages append.
                        if (page.isFirstPage()) adapter.clear();
                        adapter.addComments(comments);
                        // pageInfo arrives as a nested JSON string and is parsed a second time;
                        // when it is empty, total keeps its previous value. An exception at any
                        // step is printed, and the steps after it are skipped.
                        String pageInfo = new JSONObject(result).getString("pageInfo");
                        if (!TextUtils.isEmpty(pageInfo)) {
                            JSONObject pageInfoJson = new JSONObject(pageInfo);
                            total = pageInfoJson.getInt("total");
                        }
                        adapter.notifyDataSetChanged();
                        if (onCommentTotalListener != null) {
                            onCommentTotalListener.onCommentTotal(total);
                        }
                        if (recyclerView != null) recyclerView.notifyMoreFinish(comments);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (recyclerView != null) recyclerView.notifyLoadFaild();
                }

            });
        } else if (isChannel) { //  电视台评论
            MMSApi.listCommentOfLiveChannel(channel.getChannel_id(), page, new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    comments = JsonParser.getTVComments(result);
                    if (page.getCurrentPage() == 1) adapter.clear(); //因为 电视台 接口 分页 从 1开始
                    adapter.addComments(comments);
                    adapter.notifyDataSetChanged();
                    if (onCommentTotalListener != null) {
                        // The total is parsed only when a listener is registered; this local
                        // shadows the field, which this mode never changes.
                        int total = JsonParser.parseCommentTotal(result);
                        onCommentTotalListener.onCommentTotal(total);
                    }
                    if (recyclerView != null) recyclerView.notifyMoreFinish(comments);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (recyclerView != null) recyclerView.notifyLoadFaild();
                }
            });
        } else if (isLiveRoom) {//演播室评论
            // Example: after a first page whose last comment has id "57", load-more sends "57" as
            // the cursor; refresh or the timer resets it to "0".
            if (page.isFirstPage()) {
                commentIdLiveRoom = "0";
            } else {
                List<Comment> commentsFromAdapter = adapter.getComments();
                // With an empty adapter the cursor keeps whatever value it had before.
                if (commentsFromAdapter != null && commentsFromAdapter.size() > 0) {
                    commentIdLiveRoom = commentsFromAdapter.get(commentsFromAdapter.size() - 1).getId();
                }
            }
            Api.listCommentByContentIdAndTypeAndCommentId(cid, type.value(), commentIdLiveRoom, page, new CallbackHandle(swipeRefreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    comments = JsonParser.listCommentByContentIdAndType(result);
                    if (page.isFirstPage()) adapter.clear();
                    adapter.addComments(comments);
                    adapter.notifyDataSetChanged();
                    if (onCommentTotalListener != null) {
                        int total = JsonParser.parseCommentTotal(result);
                        onCommentTotalListener.onCommentTotal(total);
                    }
                    if (recyclerView != null) recyclerView.notifyMoreFinish(comments);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (recyclerView != null) recyclerView.notifyLoadFaild();
                }
            });

        } else {//  新闻评论
            // Default branch, taken by content fragments that are not in live-room mode; paging
            // relies on page alone, with no comment-id cursor.
            Api.listCommentByContentIdAndType(cid, type.value(), page, new CallbackHandle(swipeRefreshLayout, recyclerView, page) {

                @Override
                public void onSuccess(String result) {
                    comments = JsonParser.listCommentByContentIdAndType(result);
                    if (page.isFirstPage()) adapter.clear();
                    adapter.addComments(comments);
                    adapter.notifyDataSetChanged();
                    if (onCommentTotalListener != null) {
                        int total = JsonParser.parseCommentTotal(result);
                        onCommentTotalListener.onCommentTotal(total);
                    }
                    if (recyclerView != null) recyclerView.notifyMoreFinish(comments);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (recyclerView != null) recyclerView.notifyLoadFaild();
                }
            });
        }
    }


    /**
     * 内部评论 列表的 适配器
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        /**
         * Created lazily by the first addComments and then reused; clear empties it in place, so
         * getComments returns the same list the live-room cursor reads.
         */
        private List<Comment> comments;

        /**
         * A null batch adds nothing, but the backing list is still created.
         */
        public void addComments(List<Comment> comments) {
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            }
            if (comments != null) {
                this.comments.addAll(comments);
            }
        }

        public void clear() {
            if (comments != null) {
                comments.clear();
            }
        }

        public List<Comment> getComments() {
            return comments;
        }


        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Visibility is fixed per holder when it is created: baoliao hides avatar and top
            // count, channel hides only the top count, and any other mode shows both.
            View view = getActivity().getLayoutInflater().inflate(R.layout.base_comment_item, null);
            CommentViewHolder holder = new CommentViewHolder(view);
            if (isBaoliao) { //  爆料评论
                holder.memberImg.setVisibility(View.GONE);
                holder.topCount.setVisibility(View.GONE);
            } else if (isChannel) { //  电视台评论
                holder.memberImg.setVisibility(View.VISIBLE);
                holder.topCount.setVisibility(View.GONE);
            } else {//  新闻评论
                holder.memberImg.setVisibility(View.VISIBLE);
                holder.topCount.setVisibility(View.VISIBLE);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            Comment comment = getItem(position);
            holder.setData(comment);
        }

        /**
         * Returns null when no list exists yet, although getItemCount is 0 in that case.
         */
        public Comment getItem(int position) {
            return comments != null ? comments.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return comments != null ? comments.size() : 0;
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.member_img)
        private CircleImageView memberImg; //用户头像

        @ViewInject(R.id.member_name)
        public TextView memberName; //用户名称

        @ViewInject(R.id.time)
        public TextView time; //时间

        @ViewInject(R.id.comment_text)
        public TextView text; //评论内容

        @ViewInject(R.id.top_count)
        public TextView topCount; //顶的数量

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Binds the ViewInject fields of this holder to the views inside itemView.
            x.view().inject(this, itemView);
        }

        /**
         * Any exception while binding is printed, and the row keeps whatever it showed before.
         */
        public void setData(final Comment comment) {
            try {
                if (comment != null) {
                    ImageLoaderInterface.imageLoader.displayImage(comment.getMemberImg(), memberImg, ImageLoaderInterface.optionsPhoto);
                    this.memberName.setText(comment.getMemberName());
                    // Channel times are shown exactly as returned; every other mode formats them
                    // through Utils.getHumanizationTime.
                    if (isChannel) {
                        this.time.setText("发表于" + comment.getCreateTime());
                    } else {
                        this.time.setText("发表于" + Utils.getHumanizationTime(comment.getCreateTime()));
                    }
                    this.text.setText(comment.getText());
                    this.topCount.setText(String.valueOf(comment.getTopCount()));
                    // A new listener is set on every bind, so a recycled holder acts on the
                    // comment it currently shows.
                    this.topCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopCommentHandler.handleTop(comment, new CallbackInterface() {
                                @Override
                                public void onComplete(boolean isSuccess) {
                                    // The count is raised by one locally only when the call
                                    // succeeds; no reload follows.
                                    if (isSuccess) {
                                        comment.setTopCount(comment.getTopCount() + 1);
                                        topCount.setText(String.valueOf(comment.getTopCount()));
                                    }

                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called after each successful load in every mode, with the total parsed from that response.
     */
    public interface OnCommentTotalListener {
        void onCommentTotal(int total);
    }


    /**
     * Each call advances page before loadData, so the request fetches the next page and the
     * success handler appends rather than clears.
     */
    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (isBaoliao) {//  爆料评论
                // Example: with page size 10 and total 25, current page 1 gives 20 < 25, so the
                // next page is requested; page 2 gives 30, which is not below 25, so no request is
                // made.
                if ((page.getCurrentPage() + 1) * page.getPageSize() < total) {
                    page.nextPage();
                    loadData();
                } else {
                    if (recyclerView != null) {
                        // Instead of requesting a page beyond total, an empty batch is reported to
                        // the view and the adapter is refreshed.
                        recyclerView.notifyMoreFinish(new ArrayList<Comment>());
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {//  演播室评论  新闻评论   电视台评论
                // These modes have no total check and always ask for the next page.
                page.nextPage();
                loadData();
            }


        }
    };

    /**
     * Resets paging to each mode's first page so that the success handler clears the list before
     * adding the new batch.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (isChannel) {
                page.setCurrentPage(1); //因为 电视台 接口 分页 从 1开始
            } else {
                page.setFirstPage();
            }
            loadData();
        }
    };


    /**
     * Registered only for live-room fragments, in init.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // A refresh reloads the first page and clears the adapter, so polling is paused while
            // the user drags or the list settles.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (viewTimeoutTimer != null) viewTimeoutTimer.cancel();
                handler.removeCallbacksAndMessages(null);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // On idle, a new handler and timer are created; startRefreshCheckTimer cancels any
                // previous timer, so only one runs at a time.
                handler = new MyHandler(getActivity());
                startRefreshCheckTimer();
            }
        }
    };

    /**
     * 开启计数器定时刷新数据
     */
    private void startRefreshCheckTimer() {
        // A cancelled Timer cannot be scheduled again, so a new one is created every time;
        // cancelling the old one first keeps only a single timer alive.
        if (viewTimeoutTimer != null) viewTimeoutTimer.cancel();
        viewTimeoutTimer = new Timer("ViewTimeRefreshTimer");
        viewTimeoutTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and only posts a message; the UI work and the reload
                // happen in MyHandler on the main thread.
                Message msg = Message.obtain();
                msg.what = EVENT_REFRESH;
                handler.sendMessage(msg);
            }
        }, DATA_REFRESH_DEFAULT, DATA_REFRESH_DEFAULT);

    }


    /**
     * Holds the activity only weakly, so a queued refresh does not keep it alive after it is gone.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            if (activity != null) {
                reference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // With no activity, or one that has been collected, the message is dropped and no
            // reload runs.
            if (reference == null) return;
            Activity activity = reference.get();
            if (activity == null) return;
            switch (msg.what) {
                case EVENT_REFRESH:
                    if (isChannel) {
                        page.setCurrentPage(1); //因为 电视台 接口 分页 从 1开始
                    } else {
                        page.setFirstPage();
                    }
                    // Shows the refresh spinner and reloads the first page, the same as a manual
                    // pull-to-refresh.
                    swipeRefreshLayout.setRefreshing(true);
                    loadData();
                    break;
            }
        }
    }

}
