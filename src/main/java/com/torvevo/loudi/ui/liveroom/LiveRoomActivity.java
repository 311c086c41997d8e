/*
 * Shows one live room. onCreate reads roomId and title from the intent, sets up the guest-speech
 * list, pull-to-refresh, paging and two tabs, and then sends the room-info request and the
 * first-page guest request. The room-info reply fills the header and creates the comment fragment
 * inside the second tab's container. Refresh and load-more share one Page object, and each reply
 * remembers whether it was for page one so that outdated replies are dropped. The inner listener
 * classes are given to the adapter and read what they need from the clicked view's tag.
 */
package com.torvevo.loudi.ui.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.ui.handler.CallbackHandle;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.liveroom.adapter.LiveRoomListAdapter;
import com.torvevo.loudi.ui.liveroom.dialog.DialogLiveInfoActivity;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 直播间：直播间信息(封面、状态、参与人数、简介、视频)，嘉宾发言(文字、图片或视频)和网友评论两页。
 * extra：roomId、title。
 */
@ContentView(R.layout.activity_live_room)
public class LiveRoomActivity extends BaseActivity {
    /**
     * The order matters: the tab listener treats position 0 as the guest list and position 1 as
     * comments.
     */
    public static final String[] tabTitles = {"嘉宾直播", "评论"};

    @ViewInject(R.id.activity_title_text_view)
    private TextView titleText;
    @ViewInject(R.id.iv_live_room_cover)
    private ImageView ivCover;
    @ViewInject(R.id.tv_live_room_state)
    private TextView tvState;
    @ViewInject(R.id.tv_live_room_play)
    private TextView tvPlay;
    @ViewInject(R.id.live_room_tab)
    private TabLayout tabLayout;
    @ViewInject(R.id.live_room_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.live_room_list)
    private LoadMoreRecyclerView recyclerView;
    @ViewInject(R.id.live_room_comment_container)
    private View commentContainer;

    /**
     * 0 when the intent has no roomId; the value is sent to the server as is.
     */
    private int roomId;
    /**
     * null until the info reply arrives, so the click handlers must check it before use.
     */
    private Content room;//直播间信息
    /**
     * Shared by refresh, load-more and the reply handler, which compares its state against the
     * page a request was made for.
     */
    private Page page = new Page();
    private LiveRoomListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getIntExtra("roomId", 0);
        titleText.setText(getIntent().getStringExtra("title"));
        adapter = new LiveRoomListAdapter();
        adapter.setOnClickListener(new OnClickGuest(), new OnClickVideo(), new OnClickImage());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves the page forward before fetching, so the request asks for the next page.
                page.nextPage();
                getGuestReviews();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page makes the next reply replace the list instead of
                // appending to it.
                page.setFirstPage();
                getGuestReviews();
            }
        });
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows exactly one of the two containers: the guest list for tab 0 and comments
                // for tab 1.
                refreshLayout.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                commentContainer.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The two requests run independently, and their replies may arrive in either order.
        getLiveroomInfo();
        getGuestReviews();
    }

    /**
     * 直播间信息，取到后再放评论页(评论按直播间的 id 和类型取)
     */
    private void getLiveroomInfo() {
        try {
            Api.getLiveroomInfo(roomId, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    room = JsonParser.getLiveroomInfo(result);
                    // An unparsable reply leaves the header as the intent set it, and no comment
                    // fragment is created.
                    if (room == null) {
                        return;
                    }
                    titleText.setText(room.getTitle());
                    imageLoader.displayImage(room.getImgUrl(), ivCover, options);
                    String state;
                    // The not-started check comes first and the live check second. Any other state
                    // is shown as ended.
                    if (room.iSLiveNotStart()) {
                        state = "未开始";
                    } else if (room.iSLivePlay()) {
                        state = "直播中";
                    } else {
                        state = "已结束";
                    }
                    // Example: a live room with 12 participants shows "直播中  12人参与".
                    tvState.setText(state + "  " + room.getPartCount() + "人参与");
                    // The play button appears only when the room has a related video URL.
                    tvPlay.setVisibility(TextUtils.isEmpty(room.getRelatedVideoPlayUrl()) ? View.GONE : View.VISIBLE);
                    CommentFragment fragment = CommentFragment.newInstance(room);
                    fragment.setIsLiveRoom(true);
                    // commitAllowingStateLoss allows the commit even if the reply arrives after
                    // the activity saved its state, which a plain commit would reject with an
                    // exception.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.live_room_comment_container, fragment).commitAllowingStateLoss();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("获取直播间信息失败");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 嘉宾发言，按页取，第一页时替换列表
     */
    private void getGuestReviews() {
        // Records which page this request was for before the call is sent, because page may change
        // while the request is pending.
        final boolean firstPage = page.isFirstPage();
        try {
            Api.listGuestReviewByLiveroomid(roomId, page, new CallbackHandle(refreshLayout, recyclerView, page) {
                @Override
                public void onSuccess(String result) {
                    // Drops replies that are out of date. For example, if page 2 is loading and
                    // the user pulls to refresh, page is reset to the first page, so the page-2
                    // reply is ignored.
                    if (!firstPage && page.isFirstPage()) {
                        return;
                    }
                    List<Comment> list = JsonParser.listGuestReviewByLiveroomid(result);
                    // A first-page reply replaces the list; any later page is appended.
                    if (firstPage) {
                        adapter.clear();
                    }
                    adapter.addContents(list);
                    adapter.notifyDataSetChanged();
                    recyclerView.notifyMoreFinish(list);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Event({R.id.activity_back_button, R.id.tv_live_room_intro, R.id.tv_live_room_play})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_button:
                finish();
                break;
            case R.id.tv_live_room_intro:
                // The intro stays closed until the room info has loaded.
                if (room != null) {
                    openInfo(room.getDescription());
                }
                break;
            case R.id.tv_live_room_play:
                // Plays the room's related video, whose presence decided the button's visibility.
                OpenHandler.openVideoPlayer(this, room.getTitle(), room.getRelatedVideoPlayUrl());
                break;
        }
    }

    /**
     * Every info popup, whether room intro or guest profile, goes through this one dialog
     * activity.
     */
    private void openInfo(String info) {
        Intent intent = new Intent(this, DialogLiveInfoActivity.class);
        intent.putExtra("info", info);
        startActivity(intent);
    }

    /**
     * 点嘉宾头像(tag 为嘉宾 id)：显示嘉宾简介
     */
    class OnClickGuest implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // The adapter must set an Integer guest id as the tag; any other tag type fails
                // the cast.
                Api.getGuestInfoByGuestid((Integer) v.getTag(), new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Comment guest = JsonParser.getGuestInfoByGuestid(result);
                        if (guest != null) {
                            // Shown as name, a space and role on the first line, followed by the
                            // guest's text.
                            openInfo(guest.getMemberName() + " " + guest.getRoleName() + "\n" + guest.getText());
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点发言里的视频(tag 为发言)：播放视频
     */
    class OnClickVideo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag must be the Comment itself, and its member name becomes the player title.
            Comment comment = (Comment) v.getTag();
            OpenHandler.openVideoPlayer(LiveRoomActivity.this, comment.getMemberName(), comment.getVideoUrl());
        }
    }

    /**
     * 点发言里的图片(tag 为这条发言的图片地址列表)：从第 index 张开始看大图
     */
    public class OnClickImage {
        /**
         * Returns a new listener for each image position, so every thumbnail opens the viewer at
         * its own index.
         */
        public View.OnClickListener setIndex(final int index) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    @SuppressWarnings("unchecked")
                    List<String> pictures = (List<String>) v.getTag();
                    // The tag list is copied into a new ArrayList, and the viewer starts at the
                    // clicked index.
                    OpenHandler.openImagesActivity(LiveRoomActivity.this, new ArrayList<String>(pictures), index);
                }
            };
        }
    }
}
