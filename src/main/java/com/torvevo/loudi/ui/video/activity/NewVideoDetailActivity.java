/*
 * Detail screen for one video. It reads a content id, a special-content flag, a like count and a
 * list position from the intent, fetches the content through Api and parses it with JsonParser. It
 * then fills the player, summary, like count, comment count and related-content grid. Buttons
 * below the player and the player's own buttons call the same handlers for comment, like, collect
 * and share. Collection state is kept in HistoryDao and like state in TopDao. A successful like
 * returns the new count and the list position as the activity result. A new intent on the same
 * instance reloads these fields and fetches again.
 */
package com.torvevo.loudi.ui.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.db.HistoryDao;
import com.torvevo.loudi.db.TopDao;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.handler.TopHandler;
import com.torvevo.loudi.ui.player.VideoPlayer;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.MyGridView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_activity)
public class NewVideoDetailActivity extends BaseActivity {
    public static final String EXTRA_IS_SPECIAL_CONTENT = "is_special_content";
    public static final String EXTRA_ID = "id";
    /**
     * Read from the launching intent and also used as the key of the like count in the result. The
     * position in the result goes under "position", not ZAN_POSITION.
     */
    public static final String ZAN_COUNT = "zanCount";
    public static final String ZAN_POSITION = "zanPosition";

    private HistoryDao historyDao;
    private TopDao topDao;
    @ViewInject(R.id.video_player)
    private VideoPlayer player;
    @ViewInject(R.id.rel_grid)
    private MyGridView rel_Grid;//推荐视频列表
    @ViewInject(R.id.video_intro)
    private TextView video_intro;//视频简介
    @ViewInject(R.id.player_btn_comment1)
    private TextView comment;//播放器下部评论按钮
    @ViewInject(R.id.player_btn_collect1)
    private ImageView collect;//播放器下部收藏按钮
    @ViewInject(R.id.player_btn_zan1)
    private ImageView zan;//播放器下部赞按钮
    @ViewInject(R.id.topCount)
    private TextView topCount;//赞数量
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    private RelGridAdapter adapter;//相关内容适配器

    /**
     * Null until a fetch parses successfully. Every handler checks it before acting.
     */
    private Content content;
    private List<Content> rel_list;
    /**
     * Defaults to 0 when the extra is absent. It is the key for both the fetch and the collection
     * lookups.
     */
    private int content_id;

    // 是否显示评论列表
    private boolean isShowComment = false;
    private boolean isSpecialContent = false;//是否是专题中的视频
    /**
     * Starts from the intent. If it is 0 there, it is taken from the fetched content's like count.
     * Each successful like then raises it by one.
     */
    private int zanCount;
    private int zanPosition;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;//加载层

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getContent();
    }

    private void init() {
        topDao = new TopDao();
        historyDao = new HistoryDao();
        adapter = new RelGridAdapter();
        rel_Grid.setAdapter(adapter);
        rel_Grid.setOnItemClickListener(new RelGridItemClick());
        player.setActivity(this);
        // The player is registered with BaseActivity's lifecycle and back-key listener hooks, so
        // those events reach it as well.
        setOnLifeCycleChangeListener(player);
        setOnClickBackKeyListener(player);
        initContent(getIntent());
        // Connects the player's own collect, share and like buttons to the handlers used by the
        // buttons below the player.
        handle();
    }

    private void initContent(Intent intent) {
        content_id = intent.getIntExtra(EXTRA_ID, 0);
        isSpecialContent = intent.getBooleanExtra(EXTRA_IS_SPECIAL_CONTENT, false);
        zanCount = intent.getIntExtra(ZAN_COUNT, 0);
        zanPosition = intent.getIntExtra(ZAN_POSITION, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //被复用的时候，初始化Activity身上的内容
        initContent(intent);
        getContent();
    }

    /**
     * 获取内容
     */
    private void getContent() {
        try {
            // Every outcome hides the loading layer. The catch covers exceptions thrown while the
            // request is being set up, before any callback runs.
            Api.getVideoContentById(content_id, isSpecialContent, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loading_layout.setVisibility(View.GONE);
                    content = JsonParser.getVideoContentById(result);
                    // If parsing yields null, the screen keeps whatever it showed before and only
                    // the loading layer goes away.
                    if (content != null) {
                        // The like and collect icons are set from local storage before the rest of
                        // the content is shown.
                        initContentZanState();
                        initContentCollectState();
                        setContent();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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

    // 设置内容,主内容播放器初始化,简介,播放按钮
    private void setContent() {
        if (content != null && content.hasSegments()) {
            // Only the first segment is handed to the player, starting at position 0. Content
            // without segments shows its text but does not play.
            player.setVodContent(content, content.getSegments().get(0), 0);//调用VideoPlayer的setVodContent播放视频
        }
        // content is non-null here, because the only caller checks it first.
        video_intro.setText(content.getSummary());//显示视频简介
        topCount.setText(content.getTopCount() + "");//显示"赞"数量
        if (zanCount == 0) {
            // Example: launched with a count of 0 and content reporting 12 likes, zanCount becomes
            // 12, so a successful like shows 13.
            zanCount = content.getTopCount();
        }
        // The related list is replaced only when the new one is non-empty. An empty or missing
        // list leaves the grid as it was.
        if (content.getRelatedContents() != null && content.getRelatedContents().size() > 0) {
            rel_list = content.getRelatedContents();
            adapter.notifyDataSetChanged();
        }
        comment.setText(content.getCommentCount() + "");//显示评论数量
    }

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
    }


    /**
     * 播放器下部按钮点击事件
     */
    @Event({R.id.player_btn_comment1, R.id.player_btn_zan1, R.id.player_btn_collect1, R.id.player_btn_share1})
    private void onClickEvent(View v) {
        // xUtils binds these four ids to this method through the @Event annotation.
        switch (v.getId()) {
            case R.id.player_btn_comment1:
                onCommentClick();
                break;
            case R.id.player_btn_zan1:
                onZanClick();
                break;
            case R.id.player_btn_collect1:
                onCollectClick();
                break;
            case R.id.player_btn_share1:
                onShareClick();
                break;
            default:
                break;
        }
    }

    /**
     * 点击评论按钮
     */
    private void onCommentClick() {
        if (content != null) {
            openCloseComment();
        }

    }

    /**
     * 点击分享按钮
     */
    private void onShareClick() {
        if (content != null) {
            OpenHandler.openShareDialog(this, content, 0);
        }
    }

    /**
     * 点击收藏按钮
     */
    private void onCollectClick() {
        if (content == null) {
            return;
        }
        //如果收藏夹已经包含该内容
        if (historyDao.getOneUserCollection(content_id) != null) {
            historyDao.deleteCollection(content_id);
            setCollectBackg(false);
            showToast("取消收藏");
        } else {
            // The content's id is set to content_id before saving, so the stored record matches
            // the key later lookups use.
            content.setContentId(content_id);
            historyDao.saveVedio(false, content);
            setCollectBackg(true);
            showToast("收藏成功");
        }
    }

    /**
     * 设置"收藏"按钮图标
     *
     * @param istrue
     */
    private void setCollectBackg(boolean istrue) {
        if (istrue) {
            // Both the player's button and the lower button are kept in step. When not collected,
            // the lower button uses a grey icon.
            player.btn_collect.setBackgroundResource(R.mipmap.player_collected_icon);
            collect.setBackgroundResource(R.mipmap.player_collected_icon);
        } else {
            player.btn_collect.setBackgroundResource(R.mipmap.player_collect_icon);
            collect.setBackgroundResource(R.mipmap.player_collect_icon_grey);
        }
    }

    /**
     * 点击赞按钮
     */
    private void onZanClick() {
        try {
            if (content != null) {
                // The lower like button stays disabled until the callback runs, so repeated taps
                // cannot send further requests while one is pending. It is enabled again whatever
                // the outcome.
                zan.setClickable(false);
                TopHandler.handleTop(content, new CallbackInterface() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        zan.setClickable(true);
                        if (isSuccess) {
                            zanCount++;
                            Intent intent_backtolist = new Intent();
                            intent_backtolist.putExtra(ZAN_COUNT, zanCount);
                            intent_backtolist.putExtra("position", zanPosition);
                            // The result is replaced on every successful like, so the caller
                            // receives the latest count along with the position it passed in.
                            setResult(RESULT_OK, intent_backtolist);

                            topCount.setText(zanCount + "");
                        }
                        // The icon is refreshed from TopDao after both success and failure.
                        initContentZanState();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化收藏状态
     */
    private void initContentCollectState() {
        boolean isCollected = false;
        try {
            if (historyDao.getOneUserCollection(content_id) != null) {
                isCollected = true;
            }
            setCollectBackg(isCollected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化赞的状态
     */
    private void initContentZanState() {
        try {
            // If the lookup throws, the error is logged and the icon keeps its current state.
            setTopBackg(topDao.exist(content.toTop()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置"赞"按钮图标
     *
     * @param istrue
     */
    private void setTopBackg(boolean istrue) {
        if (istrue) {
            player.btn_zan.setBackgroundResource(R.mipmap.player_zaned_icon);
            zan.setBackgroundResource(R.mipmap.player_zaned_icon);
        } else {
            player.btn_zan.setBackgroundResource(R.mipmap.player_zan_icon);
            zan.setBackgroundResource(R.mipmap.player_zan_icon_grey);
        }

    }

    private void openCloseComment() {
        if (content != null) {
            // Whether the comment panel is open is read from the fragment manager, not from the
            // flag. This keeps the toggle correct after the back key has already removed the
            // panel.
            isShowComment = getSupportFragmentManager()
                    .findFragmentById(R.id.player_bottom_container) instanceof CommentFragment;
            if (isShowComment) {
                closeCommentFragemnt();
            } else {
                openCommentFragemnt();
            }
            isShowComment = !isShowComment;
        }
    }

    /**
     * 打开评论界面
     */
    private void openCommentFragemnt() {
        try {
            if (content != null) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                CommentFragment fragment = CommentFragment.newInstance(content);
                transaction.add(R.id.player_bottom_container, fragment);
                // Adding to the back stack lets closeCommentFragemnt's popBackStack, or the back
                // key, remove the panel again.
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭评论界面
     */
    public void closeCommentFragemnt() {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 相关内容适配器
     */
    class RelGridAdapter extends BaseAdapter implements ImageLoaderInterface {

        @Override
        public int getCount() {
            // Reads the activity's rel_list directly, so setContent only has to replace that list
            // and call notifyDataSetChanged.
            return rel_list == null ? 0 : rel_list.size();
        }

        @Override
        public Object getItem(int position) {
            return rel_list == null ? null : rel_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id.
            return rel_list == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered. Its views are found
            // once and stored in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewVideoDetailActivity.this)
                        .inflate(R.layout.video_rel_grid_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Content content = (Content) getItem(position);
            if (content != null) {
                holder.title.setText(content.getTitle());
                imageLoader.displayImage(content.getImgUrl(), holder.img, options);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private ImageView img;
        }

    }

    /**
     * 相关内容点击事件
     */
    class RelGridItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Content c = (Content) parent.getItemAtPosition(position);
            // Opens the tapped related item. For a video item this screen then finishes.
            OpenHandler.openContent(context, c);
            if (c != null && c.getType() == Content.Type.VIDEO) {
                finish();
            }
        }

    }

}
