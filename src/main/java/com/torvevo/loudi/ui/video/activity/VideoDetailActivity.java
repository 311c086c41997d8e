/*
 * Shows one video's detail screen: it reads a content id and a special-content flag from the
 * launching intent, fetches the content through Api, parses it with JsonParser, then gives the
 * first segment to the embedded VideoPlayer and builds a two-tab pager for the summary and related
 * videos. The player's collect, share, like and comment buttons call back into the activity. The
 * activity keeps collection state in HistoryDao and like state in TopDao, and repaints the
 * player's icons from them. Comments open as a CommentFragment stacked over the player's bottom
 * container and recorded on the back stack. A new intent reuses the activity and repeats the
 * read-and-fetch steps.
 */
package com.torvevo.loudi.ui.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.db.HistoryDao;
import com.torvevo.loudi.db.TopDao;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.handler.TopHandler;
import com.torvevo.loudi.ui.player.VideoPlayer;
import com.torvevo.loudi.ui.video.fragment.VideoInfoFragment;
import com.torvevo.loudi.ui.video.fragment.VideoRelativeFragment;
import com.torvevo.loudi.utils.L;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频详情TV页面
 */
@ContentView(R.layout.activity_video_tv_detail)
public class VideoDetailActivity extends BaseActivity {
    public static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys; a missing id reads as 0 and a missing flag as false.
     */
    public static final String EXTRA_ID = "id";

    public static final String EXTRA_IS_SPECIAL_CONTENT = "is_special_content";

    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;

    @ViewInject(R.id.video_player)
    private VideoPlayer player;

    @ViewInject(R.id.video_detail_tab)
    private TabLayout tabLayout;

    @ViewInject(R.id.video_detail_viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.player_bottom_container)
    public RelativeLayout container;

    @ViewInject(R.id.detail_bottom)
    public RelativeLayout detail_bottom;

    /**
     * Whether the comment panel is open; openCloseComment recomputes it from the fragment manager
     * on each toggle rather than trusting the stored value.
     */
    private boolean isShowComment = false;

    private int content_id;

    private boolean isSpecialContent = false;

    /**
     * Null until a fetch succeeds and parses; the handlers that need it check for null first.
     */
    private Content content;

    private TabPagerAdapter pagerAdapter;

    private HistoryDao historyDao;

    private TopDao topDao;

    /**
     * Tab titles in pager order; the page count and each tab's label come from this array.
     */
    public static final String[] tabTitles = {"简介", "相关视频"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the activity for another video: the extras are read again and the content fetched
        // again, which rebuilds the tabs on success.
        initContent(intent);
        getContent();
    }

    /**
     * Order matters here: the player listeners and both DAOs must exist before getContent starts,
     * because the fetch callback uses them. initContent must run before getContent, since the
     * request reads content_id and isSpecialContent.
     */
    private void init() {
        loading_layout.setVisibility(View.VISIBLE);
        context = this;
        player.setVodActivity(this);
        player.setActivity(this);
        this.setOnLifeCycleChangeListener(player);
        this.setOnClickBackKeyListener(player);
        topDao = new TopDao();
        historyDao = new HistoryDao();
        handle();
        initContent(getIntent());
        getContent();
    }

    private void initContent(Intent intent) {
        content_id = intent.getIntExtra(EXTRA_ID, 0);
        isSpecialContent = intent.getBooleanExtra(EXTRA_IS_SPECIAL_CONTENT, false);
    }

    /**
     * Builds a fresh adapter on every call, so a refetch replaces the pages. The fragments get
     * whatever content is loaded at that moment; after a failed fetch they are built with none.
     */
    private void initBottomTab() {
        // 初始化tab
        detail_bottom.setVisibility(View.GONE);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        // Each tab gets the custom view from getTabView. The listener was attached after the tabs
        // were created, so the first tab's checked colour is set here by hand.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
                if (i == 0) {
                    setCheckedState(tab, true);
                }
            }
        }
    }

    /**
     * 设置Tab按钮选中状态
     *
     * @param tab
     * @param isChecked
     */
    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        // A throwaway holder is injected over the tab's existing custom view just to reach its
        // title. The tab must already have a custom view; initBottomTab sets one before calling
        // this.
        View view = tab.getCustomView();
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);
        holder.setChecked(isChecked, tab.getPosition());
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Jumps to the page without the scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
            setCheckedState(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 播放器Item设置监听
     */
    private void handle() {
        player.setCollectListener(new VideoPlayer.OnPageVideoCollectListener() {
            @Override
            public void onCollect() {
                onCollectClick();
            }
        });
        player.setShareListener(new VideoPlayer.OnPageVideoShareListener() {
            @Override
            public void onShare() {
                onShareClick();
            }
        });
        player.setZanListener(new VideoPlayer.OnPageVideoZanListener() {
            @Override
            public void onZan() {
                onZanClick();
            }
        });
        player.setCommentListener(new VideoPlayer.OnPageVideoCommentListener() {
            @Override
            public void onComment() {
                onCommentClick();
            }
        });
    }

    /**
     * 根据ID获取内容
     */
    private void getContent() {
        try {
            // Every outcome hides the loading layout, including an exception thrown before the
            // request starts. On success the parsed content drives the player and the collect and
            // like icons; if parsing yields null, nothing else happens and no tabs are built. On
            // error the tabs are still built, with empty pages.
            Api.getVideoContentById(content_id, isSpecialContent, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loading_layout.setVisibility(View.GONE);
                    content = JsonParser.getVideoContentById(result);
                    if (content != null) {
                        setContent();
                        initContentCollectState();
                        initContentZanState();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    initBottomTab();
                    loading_layout.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    loading_layout.setVisibility(View.GONE);
                }

                @Override
                public void onFinished() {
                    loading_layout.setVisibility(View.GONE);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            loading_layout.setVisibility(View.GONE);
        }
    }

    private void setContent() {
        initBottomTab();
        if (content != null && content.hasSegments()) {
            // Starts the player on the first segment at position 0; content without segments is
            // not handed to the player.
            player.setVodContent(content, content.getSegments().get(0), 0);
        }
    }

    private void initContentCollectState() {
        boolean isCollected = false;
        try {
            // The video counts as collected when HistoryDao has a user collection for the intent's
            // id; a DAO exception leaves the icon as it was.
            if (historyDao.getOneUserCollection(content_id) != null) {
                isCollected = true;
            }
            setCollectBackg(isCollected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCollectBackg(boolean isCollected) {
        if (isCollected) {
            player.btn_collect.setBackgroundResource(R.mipmap.player_collected_icon);
        } else {
            player.btn_collect.setBackgroundResource(R.mipmap.player_collect_icon);
        }
    }

    private void initContentZanState() {
        try {
            // Asks TopDao whether this content's top record exists. If content is still null, the
            // NullPointerException from toTop is caught and the icon is left unchanged.
            boolean exist = topDao.exist(content.toTop());
            setTopBackg(exist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopBackg(boolean isZaned) {
        if (isZaned) {
            player.btn_zan.setBackgroundResource(R.mipmap.player_zaned_icon);
        } else {
            player.btn_zan.setBackgroundResource(R.mipmap.player_zan_icon);
        }
    }

    @Event(value = R.id.detail_bottom_comment)
    private void lookComment(View view) {
        openCloseComment();
    }

    /**
     * Toggles the comment panel and does nothing until content has loaded.
     */
    private void openCloseComment() {
        if (content == null) {
            L.w(TAG, "lookComment content = null");
            return;
        }
        // Derived from the fragment actually in the container, so a panel closed with the back key
        // is not mistaken for an open one.
        isShowComment = getSupportFragmentManager().findFragmentById(R.id.player_bottom_container) instanceof CommentFragment;
        if (isShowComment) {
            closeCommentFragemnt();
        } else {
            openCommentFragemnt();
        }
        // Flipped after the action so that the field records the new state.
        isShowComment = !isShowComment;
    }

    private void openCommentFragemnt() {
        try {
            if (content == null) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CommentFragment fragment = CommentFragment.newInstance(content);
            transaction.add(R.id.player_bottom_container, fragment);
            // The back-stack entry lets popBackStack in closeCommentFragemnt, or the back key,
            // remove the panel. commitAllowingStateLoss avoids the IllegalStateException that a
            // plain commit throws after the state is saved.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeCommentFragemnt() {
        try {
            // Pops the top back-stack entry, which is the comment fragment when openCloseComment
            // found it showing.
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onShareClick() {
        if (content != null) {
            OpenHandler.openShareDialog(this, content, 0);
        }
    }

    private void onCollectClick() {
        // Works as a toggle on the stored collection: an existing record is deleted. Otherwise the
        // loaded content is saved, with its id overwritten by the intent's id so later lookups by
        // content_id find it. With no record and no loaded content, nothing changes.
        if (historyDao.getOneUserCollection(content_id) != null) {
            historyDao.deleteCollection(content_id);
            setCollectBackg(false);
            showToast("取消收藏");
        } else if (content != null) {
            content.setContentId(content_id);
            historyDao.saveVedio(false, content);
            setCollectBackg(true);
            showToast("收藏成功");
        }
    }

    private void onCommentClick() {
        if (content != null) {
            openCloseComment();
        }
    }

    private void onZanClick() {
        try {
            // TopHandler performs the like. Whatever the result, the icon is repainted from TopDao
            // rather than from isSuccess.
            TopHandler.handleTop(content, new CallbackInterface() {
                @Override
                public void onComplete(boolean isSuccess) {
                    initContentZanState();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
        finish();
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Inflates one tab's custom view and sets its title; the last tab hides its divider. With
         * the two titles, position 0 shows the divider and position 1 hides it.
         */
        public View getTabView(int position) {
            View view = getLayoutInflater().inflate(R.layout.tablayout_item, null);
            VideoDetailActivity.TabViewHolder holder = new VideoDetailActivity.TabViewHolder();
            x.view().inject(holder, view);
            holder.tabTitle.setText(tabTitles[position]);
            if (position == tabTitles.length - 1) {
                holder.divider_line.setVisibility(View.GONE);
            } else {
                holder.divider_line.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the summary page and every other position is the related-videos page.
            // Content is read when the page is created, so pages made before loading get none.
            BaseFragment fragment;
            if (position == 0) {
                fragment = new VideoInfoFragment();
                if (content != null) {
                    ((VideoInfoFragment) fragment).setContent_info(content.getSummary());
                }
            } else {
                fragment = new VideoRelativeFragment();
                if (content != null) {
                    ((VideoRelativeFragment) fragment).setContent(content);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Bound to a tab's custom view by xUtils injection; setChecked swaps the title between the
     * checked and normal colours.
     */
    public class TabViewHolder {

        @ViewInject(R.id.tab_title)
        public TextView tabTitle;

        @ViewInject(R.id.right_line)
        public View divider_line;

        public void setChecked(boolean isChecked, int position) {
            if (isChecked) {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_checked));
            } else {
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
            }
        }
    }
}
