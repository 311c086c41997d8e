package com.torvevo.loudi.ui.baoliao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoDetailActivity;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.ui.comment.CommentActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: read one report (text, official reply), its comments, and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoDetailActivityTest {

    @After
    public void tearDown() {
        // Undoes the login from detailShowsReplyAndComments so later tests start logged out.
        Screens.login(false);
    }

    @Test
    public void detailShowsReplyAndComments() throws Exception {
        StubServer server = TestUtil.server();
        Screens.login(true);
        // A plain Activity gives OpenHandler something to start from. The intent it records is
        // then used to build the detail screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        BaoliaoContent content = new BaoliaoContent();
        content.setId(301);
        OpenHandler.openBaoliaoDetailActivity(host, content);
        // Built from the captured intent so the extras are exactly those OpenHandler set.
        final BaoliaoDetailActivity activity = Robolectric
                .buildActivity(BaoliaoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView reply = (TextView) activity.findViewById(R.id.reply_text);
        // The reply text is filled when the network answer arrives, so the test polls for it.
        TestUtil.waitFor("detail", () -> "已转交相关部门处理。".equals(reply.getText().toString()));
        // With a reply present, its layout must be shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reply_layout).getVisibility());
        assertEquals("夜间近一公里路灯不亮，行人出行不便。", ((TextView) activity.findViewById(R.id.msg_text)).getText().toString());
        // The reporter line is the label "爆料人：" followed by the reporter's name.
        assertEquals("爆料人：娄底小张", ((TextView) activity.findViewById(R.id.uname_text)).getText().toString());

        Screens.click(activity.findViewById(R.id.comment_icon));
        // Robolectric records the start but does not launch CommentActivity, so it is built from
        // the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        TestUtil.waitFor("report comments", () -> Screens.find(comments, "感谢爆料") != null);

        Screens.click(activity.findViewById(R.id.comment_layout));
        // Clicking comment_layout is expected to show a dialog, and getLatestDialog returns the
        // one shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("已经亮了");
        Screens.click(dialog.findViewById(R.id.comment_publish));
        // The success toast is the signal that the post was answered.
        TestUtil.waitFor("post answer", () -> "评论成功,审核通过后显示".equals(ShadowToast.getTextOfLatestToast()));
        boolean stored = false;
        for (JsonElement c : server.store.list("baoliao", "comments")) {
            // |= keeps stored true once any comment with this text is tied to report 301.
            stored |= "已经亮了".equals(c.getAsJsonObject().get("commentContent").getAsString())
                    && c.getAsJsonObject().get("discloseMaterialId").getAsInt() == 301;
        }
        assertTrue(stored);
    }

    @Test
    public void rotatedDetailStaysOpen() throws Exception {
        // Runs without logging in, so the detail must load for a guest.
        TestUtil.server();
        Activity host = Robolectric.setupActivity(Activity.class);
        BaoliaoContent content = new BaoliaoContent();
        content.setId(301);
        OpenHandler.openBaoliaoDetailActivity(host, content);
        ActivityController<BaoliaoDetailActivity> controller = Robolectric
                .buildActivity(BaoliaoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final TextView reply = (TextView) controller.get().findViewById(R.id.reply_text);
        TestUtil.waitFor("detail", () -> "已转交相关部门处理。".equals(reply.getText().toString()));
        // recreate destroys the activity and builds a new one with the same intent and saved
        // state. isFinishing false means the new instance did not close itself.
        controller.recreate();
        assertFalse(controller.get().isFinishing());
    }
}
