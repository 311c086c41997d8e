/*
 * Checks the video tab of the main screen and the screens it leads to. MainScreen.open(1) starts
 * MainActivity on main tab 1. Helpers find the VideoFragment among the activity's fragments and
 * search for text only inside its view, laying the screen out first so loaded rows exist as views.
 * Each test calls TestUtil.server() first and polls with TestUtil.waitFor until data arrives, then
 * clicks, reads the intent the shadow recorded, and builds the next activity from it where the
 * test goes on. The subcolumn tests host ChildTabFragment for column 3 in a bare FragmentActivity
 * instead of going through the column pager.
 */
package com.torvevo.loudi.ui.video;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;
import com.torvevo.loudi.ui.video.activity.ChildListActivity;
import com.torvevo.loudi.ui.video.activity.NewVideoDetailActivity;
import com.torvevo.loudi.ui.video.fragment.ChildTabFragment;
import com.torvevo.loudi.ui.video.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the 视频 tab (电视 first, then the subscribed video columns), its TV channel list, a column's video list, subcolumn grids. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    /**
     * Returns the view of the first VideoFragment the fragment manager holds, or null if none is
     * attached; callers call methods on the result directly, so they must run after the main
     * screen is set up.
     */
    private static View videoTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static TabLayout columnTabs(MainActivity main) {
        return (TabLayout) videoTab(main).findViewById(R.id.column_tab_layout);
    }

    /**
     * Lays out the whole activity before searching, because RecyclerView rows only exist as views
     * after a layout pass; the search covers only the video tab's view, so the same text on
     * another tab cannot match.
     */
    private static TextView find(MainActivity main, String text) {
        Screens.layout(main);
        return Screens.find(videoTab(main), text);
    }

    @Test
    public void tvListShowsChannelsByTypeAndOpensAChannel() throws Exception {
        TestUtil.server();
        // The column tabs inside the video tab are filled from the server, so their count is
        // polled until both the TV tab and the one video column are present.
        final MainActivity main = MainScreen.open(1);
        final TabLayout tabs = columnTabs(main);
        TestUtil.waitFor("video columns", () -> tabs.getTabCount() == 2);
        assertEquals("电视", tabs.getTabAt(0).getText().toString());
        assertEquals("娄底新闻视频", tabs.getTabAt(1).getText().toString());

        // the 电视 page: TV channels under 电视, then radio under 广播
        TestUtil.waitFor("channel list", () -> find(main, "娄底新闻综合") != null);
        assertNotNull(find(main, "广播"));
        ((View) find(main, "娄底新闻综合").getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TVDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("channel_id", 0));
    }

    /**
     * This test asserts pixel positions, so the screen size is pinned; the bar must be laid out
     * with nonzero width, start at the top of the tab and end exactly where the pager begins.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void columnBarSitsAboveThePagerAndItsSubscribeOpensTheEditor() throws Exception {
        TestUtil.server();
        final MainActivity main = MainScreen.open(1);
        final TabLayout tabs = columnTabs(main);
        TestUtil.waitFor("video columns", () -> tabs.getTabCount() == 2);
        View tab = videoTab(main);
        View sub = tab.findViewById(R.id.top_sub_layout);
        assertTrue(sub.isShown() && sub.getWidth() > 0);
        assertEquals(0, tab.findViewById(R.id.top_layout).getTop());
        assertEquals(tab.findViewById(R.id.top_layout).getBottom(), tab.findViewById(R.id.column_view_pager).getTop());
        // The editor opens inside the same tab, so its 完成 text is searched through videoTab rather
        // than in a newly started activity.
        Screens.click(sub);
        TestUtil.waitFor("subscription editor", () -> Screens.find(videoTab(main), "完成") != null);
    }

    @Test
    public void videoColumnPagesLikesAndOpensTheDetail() throws Exception {
        StubServer server = TestUtil.server();
        final MainActivity main = MainScreen.open(1);
        final TabLayout tabs = columnTabs(main);
        TestUtil.waitFor("video columns", () -> tabs.getTabCount() == 2);
        // Tab 1 is the video column; tab 0, the TV list, is covered by the first test.
        tabs.getTabAt(1).select();
        TestUtil.waitFor("first page", () -> find(main, "《娄底新闻》6月30日") != null);
        // Goes up two parents from the title text to reach the RecyclerView, so this depends on
        // the title sitting directly inside the row's item view.
        final RecyclerView list = (RecyclerView) find(main, "《娄底新闻》6月30日").getParent().getParent();
        // 10 rows + the footer; the footer loads the other 4
        assertEquals(11, list.getAdapter().getItemCount());
        // Clicking the footer text asks for the next page; 10 rows plus 4 more plus the footer
        // gives the 15 items awaited.
        find(main, "上拉加载更多").performClick();
        TestUtil.waitFor("second page", () -> list.getAdapter().getItemCount() == 15);

        TextView zan = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_zan);
        assertEquals("2", zan.getText().toString());
        // The count starts at 2 and must read 3 after the like; each poll lays the screen out
        // again and looks the row up afresh, so a rebound holder is still found.
        zan.performClick();
        TestUtil.waitFor("like counted", () -> {
            Screens.layout(main);
            return "3".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.video_zan)).getText().toString());
        });

        // The detail intent carries the row's id and the like count after the like, 3, so the
        // detail screen opens with the updated count.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9001, intent.getIntExtra("id", 0));
        assertEquals(3, intent.getIntExtra("zanCount", 0));
    }

    @Test
    public void columnWithSubcolumnsShowsAGridThatOpensTheSubcolumnList() throws Exception {
        TestUtil.server();
        // the page the column pager builds for a column with subcolumns (政务)
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // starts; column 3 is the one whose subcolumns include 市直 and 县区.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChildTabFragment.newInstance(3)).commitNow();
        TestUtil.waitFor("subcolumns", () -> Screens.find(host, "市直") != null);
        assertNotNull(Screens.find(host, "县区"));
        ((View) Screens.find(host, "市直").getParent()).performClick();
        // Only the target class is checked here; the same intent is then used to build
        // ChildListActivity, so its extras must be enough to load the chosen subcolumn.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChildListActivity.class.getName(), intent.getComponent().getClassName());

        final ChildListActivity list = Robolectric.buildActivity(ChildListActivity.class, intent).setup().get();
        TestUtil.waitFor("subcolumn contents", () -> Screens.find(list, "市直机关开展作风建设年活动") != null);
        // The subcolumn's name is shown on the list screen as well as its contents.
        assertNotNull(Screens.find(list, "市直"));
    }

    @Test
    public void subcolumnListIsShownOnceAfterTheScreenTurns() throws Exception {
        TestUtil.server();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChildTabFragment.newInstance(3)).commitNow();
        TestUtil.waitFor("subcolumns", () -> Screens.find(host, "市直") != null);
        ((View) Screens.find(host, "市直").getParent()).performClick();
        ActivityController<ChildListActivity> controller = Robolectric.buildActivity(ChildListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TestUtil.waitFor("subcolumn contents", () -> Screens.find(controller.get(), "市直机关开展作风建设年活动") != null);

        // recreate() puts the activity through a configuration change; afterwards the fragment
        // container must hold exactly one child, so the list is not added again on top of the one
        // restored.
        controller.recreate();
        final ChildListActivity list = controller.get();
        TestUtil.waitFor("subcolumn contents again", () -> Screens.find(list, "市直机关开展作风建设年活动") != null);
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.video_fragment_container)).getChildCount());
    }
}
