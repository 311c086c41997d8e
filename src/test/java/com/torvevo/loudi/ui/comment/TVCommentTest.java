/*
 * Hosts CommentFragment in its TV mode for channel 1 inside a bare FragmentActivity. The test
 * waits for that channel's seed comment and posts one through the publish dialog. It then checks
 * that the server store holds a comment with that text for channel 1. A user is logged in before
 * each test and logged out after.
 */
package com.torvevo.loudi.ui.comment;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;

/** Job: comments on a TV channel, the CommentFragment mode the TV channel screen embeds. */
@RunWith(RobolectricTestRunner.class)
public class TVCommentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.server();
        Screens.login(true);
    }

    @After
    public void tearDown() {
        Screens.login(false);
    }

    @Test
    public void channelCommentsListAndPost() throws Exception {
        Channel channel = new Channel();
        channel.setChannel_id(1);
        final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommentFragment.newTVInstance(channel)).commitNow();
        TestUtil.waitFor("channel comments", () -> Screens.find(host, "新闻联播每天必看") != null);

        Screens.click(host.findViewById(R.id.publish_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("今晚的节目不错");
        Screens.click(dialog.findViewById(R.id.comment_publish));
        TestUtil.waitFor("post answer", () -> "评论成功,审核通过后显示".equals(ShadowToast.getTextOfLatestToast()));
        // Channel comments are stored with commentContent and liveChannelid fields rather than the
        // news comment's comment field.
        boolean stored = false;
        for (JsonElement c : server.store.list("channels", "comments")) {
            // The OR-assignment is true if any entry matches both text and channel, and a later
            // non-matching entry cannot reset it.
            stored |= "今晚的节目不错".equals(c.getAsJsonObject().get("commentContent").getAsString())
                    && c.getAsJsonObject().get("liveChannelid").getAsInt() == 1;
        }
        assertTrue(stored);
    }
}
