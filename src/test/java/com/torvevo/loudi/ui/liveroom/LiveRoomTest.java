/*
 * Checks the live room screens under Robolectric: the 直播 column among the main screen's news tabs,
 * and a live room opened through the same routing as content lists. Each test waits for the stub
 * server's answers by looking for known texts with Screens.find, then follows taps through the
 * intents the activities start.
 */
package com.torvevo.loudi.ui.liveroom;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.composite.CompositeFragment;
import com.torvevo.loudi.ui.gallery.activity.ImagesActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.liveroom.dialog.DialogLiveInfoActivity;
import com.torvevo.loudi.ui.video.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the 直播 grid of live rooms, and a live room (info, guest posts, intro, comments). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void gridOpensALiveRoom() throws Exception {
        TestUtil.server();
        // The column tabs live in the CompositeFragment of the screen MainScreen.open(0) returns,
        // found by scanning the support fragments.
        final MainActivity main = MainScreen.open(0);
        TabLayout tabs = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompositeFragment) tabs = (TabLayout) f.getView().findViewById(R.id.column_tab_layout);
        }
        final TabLayout columns = tabs;
        // The columns arrive from the server, so the test waits until more than two tabs exist
        // before looking for 直播.
        TestUtil.waitFor("news columns", () -> columns.getTabCount() > 2);
        for (int i = 0; i < columns.getTabCount(); i++) {
            // Every tab titled 直播 is selected in turn; there is no break, so the last match stays
            // selected.
            if ("直播".equals(columns.getTabAt(i).getText().toString())) columns.getTabAt(i).select();
        }
        // rooms not started or live go to the banner, finished ones to the grid
        TestUtil.waitFor("room grid", () -> Screens.find(main, "梅山文化访谈") != null);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.live_fragment_listView);
        // Position 1 of the grid is a finished room whose intent must carry roomId 503 from the
        // stub data.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(503, intent.getIntExtra("roomId", 0));
    }

    @Test
    public void liveRoomShowsGuestPostsIntroAndComments() throws Exception {
        TestUtil.server();
        Content content = new Content();
        content.setId(501);
        content.setTitle("对话娄底：优化营商环境");
        content.setType(Content.Type.LIVEROOM);
        Activity host = Robolectric.setupActivity(Activity.class);
        // Routing a LIVEROOM content must lead to LiveRoomActivity, which is then built from the
        // started intent.
        OpenHandler.openContent(host, content);
        final LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // two answers: the room's info (header, intro) and the guest posts
        TestUtil.waitFor("room info and guest posts", () -> Screens.find(room, "直播中  328人参与") != null
                && Screens.find(room, "各位网友好，欢迎来到对话娄底直播间。") != null);
        assertNotNull(Screens.find(room, "王主持"));

        // a post's picture opens the big pictures at that picture
        android.view.View post = (android.view.View) Screens.find(room, "各位网友好，欢迎来到对话娄底直播间。").getParent();
        post.findViewById(R.id.iv_live_room_image).performClick();
        Intent images = shadowOf(room).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), images.getComponent().getClassName());
        // The first URL handed to ImagesActivity is the post's picture.
        assertEquals("http://media.newsclient.example/img/p1.png",
                images.getStringArrayListExtra("img_urls_array").get(0));

        Screens.click(room.findViewById(R.id.tv_live_room_intro));
        Intent intro = shadowOf(room).getNextStartedActivity();
        assertEquals(DialogLiveInfoActivity.class.getName(), intro.getComponent().getClassName());
        // The intro text travels to the dialog activity in the info extra.
        assertEquals("市直部门负责人做客直播间，回答网友提问。", intro.getStringExtra("info"));

        // the comment page is the live-room comment list of this room
        ((TabLayout) room.findViewById(R.id.live_room_tab)).getTabAt(1).select();
        boolean comments = false;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // The OR keeps the flag true once any fragment qualifies.
            comments |= f instanceof CommentFragment && f.isVisible();
        }
        assertTrue(comments);
    }
}
