/*
 * Hosts one CommentFragment chosen from the intent extras and keeps the page title showing the
 * comment total that the fragment reports.
 */
package com.torvevo.loudi.ui.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论页:放一个 CommentFragment。新闻/视频评论由 "content" 传入;爆料评论由 "isBaoliao" 和
 * "baoliao_id" 传入(见 OpenHandler.openCommentActivity / openBaoliaoCommentActivity)。
 */
@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        CommentFragment fragment;
        if (getIntent().getBooleanExtra("isBaoliao", false)) {//  爆料评论
            // A missing baoliao_id becomes 0 and is still passed to the fragment.
            fragment = CommentFragment.newBaoInstance(getIntent().getIntExtra("baoliao_id", 0));
        } else {//  新闻评论
            Content content = (Content) getIntent().getSerializableExtra("content");
            // A news comment page without content closes at once, before any fragment is added.
            if (content == null) {
                finish();
                return;
            }
            fragment = CommentFragment.newInstance(content);
        }
        // The listener is set before the fragment is added, so every total it reports updates the
        // title. For example, a total of 12 shows 评论(12).
        fragment.setOnCommentTotalListener(new CommentFragment.OnCommentTotalListener() {
            @Override
            public void onCommentTotal(int total) {
                title.setText("评论(" + total + ")");
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.comment_container, fragment);
        // Allowing state loss keeps the add from throwing if the activity state was already saved.
        // The added fragment can then be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    // 返回
    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }
}
