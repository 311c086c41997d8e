/*
 * Posts and likes a comment on a news item through the real app paths. open() calls
 * OpenHandler.openCommentActivity from a blank host activity and captures the intent it starts. It
 * then builds CommentActivity from that intent, so the extras are the ones the app sets. The test
 * posts through the publish dialog and expects a success toast and a raffle prompt. It reopens the
 * screen to see the comment listed and finds the record in the server's store. It then likes the
 * comment twice and expects only one like on screen and in the store. A user is logged in before
 * each test and logged out after.
 */
package com.torvevo.loudi.ui.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: read, post and like comments on a news item (CommentActivity + CommentFragment + CommentPublishDialog). */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * Kept so the test can read what the app sent from the server's in-memory store.
     */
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

    private CommentActivity open(Content content) {
        Activity host = Robolectric.setupActivity(Activity.class);
        OpenHandler.openCommentActivity(host, content);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    @Test
    public void postedCommentIsListedAndLikedOnce() throws Exception {
        Content content = new Content();
        content.setContentId(1001);
        content.setType(Content.Type.NEWS);
        content.setTitle("娄底高铁南站改造工程全面完工");
        content.setCode("C1001");
        // The raffle id and chance are what the prompt asserted after posting depends on.
        content.setRelatedRaffleId(1);
        content.setRelatedRaffleChance(10);
        final CommentActivity activity = open(content);
        TestUtil.waitFor("seed comments", () -> Screens.find(activity, "家乡越来越好了") != null);

        Screens.click(activity.findViewById(R.id.publish_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("路修得真快");
        Screens.click(dialog.findViewById(R.id.comment_publish));
        // The post answer arrives asynchronously, so the toast is polled until the expected text
        // appears.
        TestUtil.waitFor("post answer", () -> "评论成功,审核通过后显示".equals(ShadowToast.getTextOfLatestToast()));
        // user 1 posts his 7th comment here; the raffle covers 10: the prompt offers it
        assertTrue(ShadowDialog.getLatestDialog() instanceof ObtainRaffleDialog);

        // A fresh activity fetches the list again, so seeing the new comment shows it came back
        // from the server.
        final CommentActivity again = open(content);
        TestUtil.waitFor("posted comment listed", () -> Screens.find(again, "路修得真快") != null);
        JsonObject stored = null;
        // The whole list is scanned and the last entry with matching text is kept; if none
        // matches, stored stays null and the next assertion fails.
        for (int i = 0; i < server.store.list("comments", "comments").size(); i++) {
            JsonObject c = server.store.list("comments", "comments").get(i).getAsJsonObject();
            if ("路修得真快".equals(c.get("comment").getAsString())) stored = c;
        }
        assertNotNull(stored);

        // like it: the count rises once; a second tap is refused on the device
        final TextView row = Screens.find(again, "路修得真快");
        // The like counter is looked up beside the comment text, inside the text view's parent
        // row.
        final TextView top = ((android.view.View) row.getParent()).findViewById(R.id.top_count);
        top.performClick();
        TestUtil.waitFor("like counted", () -> "1".equals(top.getText().toString()));
        top.performClick();
        assertEquals("已经点过点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("1", top.getText().toString());
        // stored was fetched before either tap, and its topCount must read 1 after both taps.
        assertEquals(1, stored.get("topCount").getAsInt());
    }
}
