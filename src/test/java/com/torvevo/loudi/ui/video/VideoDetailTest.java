/*
 * Drives the video detail screen under Robolectric: openVideo starts TestUtil.server() before any
 * activity exists, then builds NewVideoDetailActivity from the intent OpenHandler.openContent
 * records for VIDEO content 9001. One test checks the player's source, pause and resume after the
 * prepared callback, the title text, which of the two comment buttons is visible, and that the two
 * collect buttons add and then remove a HistoryDao record. The other test checks that the comment
 * panel can be shown again after back has closed it.
 */
package com.torvevo.loudi.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.VideoView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.db.HistoryDao;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.video.activity.NewVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: watch a video — the player plays segment 0, the related grid fills, collect toggles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoDetailTest {

    /** Opens video 9001 the way a list row does. */
    private static NewVideoDetailActivity openVideo() throws Exception {
        // Started first, so anything the detail screen loads during setup() has a server to answer
        // it.
        TestUtil.server();
        Content content = new Content();
        content.setId(9001);
        content.setType(Content.Type.VIDEO);
        // The plain activity only serves as the caller for openContent; its shadow records the
        // intent instead of starting it, and that intent is then built into the real detail
        // activity.
        Activity host = Robolectric.setupActivity(Activity.class);
        OpenHandler.openContent(host, content);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NewVideoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailPlaysFirstSegmentAndCollects() throws Exception {
        final NewVideoDetailActivity detail = openVideo();

        final VideoView video = (VideoView) detail.findViewById(R.id.player_video_view);
        // The video URI is set only after loading finishes, so the test polls for it instead of
        // asserting right after setup.
        TestUtil.waitFor("video content", () -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://media.newsclient.example/media/sample.wav", shadowOf(video).getVideoURIString());
        // once prepared, pause and play again show no loading circle
        View loading = detail.findViewById(R.id.player_loading);
        // No real media is decoded, so the prepared callback is fired by hand; the two clicks
        // after it pause and then resume, and the loading view must stay gone through both.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        detail.findViewById(R.id.player_btn_play).performClick();
        detail.findViewById(R.id.player_btn_play).performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(Screens.find(detail, "今日娄底要闻汇总"));
        // the player's own 评论 has no listener on this page; the 评论 below the player is the one shown
        assertFalse(detail.findViewById(R.id.player_btn_comment).isShown());
        assertTrue(detail.findViewById(R.id.player_btn_comment1).isShown());

        // HistoryDao reads the local store directly, so collect state is checked without the UI;
        // collect1 adds the record and collect removes it, which shows that both buttons act on
        // one shared state.
        HistoryDao dao = new HistoryDao();
        assertNull(dao.getOneUserCollection(9001));
        Screens.click(detail.findViewById(R.id.player_btn_collect1));
        assertNotNull(dao.getOneUserCollection(9001));
        detail.findViewById(R.id.player_btn_collect).performClick();
        assertNull(dao.getOneUserCollection(9001));
    }

    @Test
    public void commentsOpenAgainAfterBackClosedThem() throws Exception {
        final NewVideoDetailActivity detail = openVideo();
        TestUtil.waitFor("video content", () -> Screens.find(detail, "今日娄底要闻汇总") != null);

        Screens.click(detail.findViewById(R.id.player_btn_comment1));
        // commentPanel returns null until the fragment is committed into the bottom container and
        // its view is shown, so the wait also covers the fragment transaction.
        TestUtil.waitFor("comments shown", () -> commentPanel(detail) != null);
        // Back must close only the panel and leave the activity open, because the second click on
        // comment1 has to bring the panel back.
        detail.onBackPressed();
        assertNull(commentPanel(detail));
        Screens.click(detail.findViewById(R.id.player_btn_comment1));
        TestUtil.waitFor("comments shown again", () -> commentPanel(detail) != null);
    }

    /**
     * Counts the panel as open only when the fragment in player_bottom_container is a
     * CommentFragment whose view exists and is shown; a hidden or view-less fragment counts as
     * closed.
     */
    private static CommentFragment commentPanel(NewVideoDetailActivity detail) {
        Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.player_bottom_container);
        return f instanceof CommentFragment && f.getView() != null && f.getView().isShown() ? (CommentFragment) f : null;
    }
}
