/*
 * Covers the pages behind the column tabs on a 1200dp-tall screen, so more list rows get laid out.
 * start() brings up the server, opens the main screen on index 0 and waits until the server's
 * column tabs exist. openTab() selects a tab, takes the fragment at the pager's current position
 * and waits for its view. The tests check the home page sections and their more link, paging and
 * article opening in a column list, and that a column keeps its list after the activity is
 * recreated.
 */
package com.torvevo.loudi.ui.composite;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.video.MainScreen;
import com.torvevo.loudi.ui.home.HomeFragment;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.ui.news.NewsListFragment;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages behind the column tabs: the 推荐 home page and a column's paged news list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ColumnPagesTest {

    private static Fragment openTab(MainActivity main, int index) throws Exception {
        ((TabLayout) main.findViewById(R.id.column_tab_layout)).getTabAt(index).select();
        ViewPager pager = (ViewPager) main.findViewById(R.id.column_view_pager);
        // Relies on the tab selection having moved the pager, so getCurrentItem is the selected
        // tab's index.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // Fragment views are created asynchronously after the page change, so the view is polled
        // instead of read at once.
        TestUtil.waitFor("page view", () -> page.getView() != null);
        return page;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static MainActivity start() throws Exception {
        TestUtil.server();
        MainActivity main = MainScreen.open(0);
        TestUtil.waitFor("column tabs", () -> ((TabLayout) main.findViewById(R.id.column_tab_layout)).getTabCount() > 0);
        return main;
    }

    @Test
    public void homePageShowsASectionPerColumnAndMoreGoesToTheLocalColumn() throws Exception {
        MainActivity main = start();
        Fragment home = openTab(main, 1);
        assertTrue(home instanceof HomeFragment);
        RecyclerView sections = (RecyclerView) home.getView().findViewById(R.id.home_recycler_view);
        // The home page shows one section per column, four here, with four items in the first one.
        TestUtil.waitFor("sections", () -> sections.getAdapter().getItemCount() == 4);
        View first = sections.getLayoutManager().findViewByPosition(0);
        assertEquals("娄底新闻", text(first, R.id.home_section_column_name));
        RecyclerView items = (RecyclerView) first.findViewById(R.id.home_section_recycler_view);
        assertEquals(4, items.getAdapter().getItemCount());
        assertEquals("聚焦梅山文化节", text(items.getLayoutManager().findViewByPosition(0), R.id.title));

        // The first section's more link jumps to that column's own tab, 娄底新闻 at pager position 2.
        first.findViewById(R.id.more_column_home).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.column_view_pager)).getCurrentItem());
    }

    @Test
    public void columnListRefreshesPagesAndOpensAnArticle() throws Exception {
        MainActivity main = start();
        Fragment page = openTab(main, 2);
        assertTrue(page instanceof NewsListFragment);
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) page.getView().findViewById(R.id.loadmore_recycler_view);
        // banner + 10 rows + footer
        TestUtil.waitFor("first page", () -> list.getAdapter().getItemCount() == 12);

        // Position 0 is the banner, so position 2 is the second news row; its title belongs to
        // content 1001.
        TestUtil.waitFor("rows laid out", () -> list.getLayoutManager().findViewByPosition(2) != null);
        View row = list.getLayoutManager().findViewByPosition(2);
        assertEquals("娄底高铁南站改造工程全面完工", text(row, R.id.news_title));
        row.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001, started.getIntExtra("cid", 0));

        // Scrolling far past the end brings the footer into view and starts loading the next page;
        // 22 is banner, 20 rows and footer.
        list.scrollBy(0, 100000);
        TestUtil.waitFor("second page", () -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void columnListKeepsItsColumnWhenTheScreenIsRecreated() throws Exception {
        start();
        // A controller-built activity is needed because recreate() is only available on
        // ActivityController.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for more than two tabs ensures index 2 exists before it is selected.
        TestUtil.waitFor("column tabs", () -> ((TabLayout) ctl.get().findViewById(R.id.column_tab_layout)).getTabCount() > 2);
        openTab(ctl.get(), 2);
        // e.g. the phone is turned
        ctl.recreate();
        TestUtil.waitFor("column tabs again", () -> ((TabLayout) ctl.get().findViewById(R.id.column_tab_layout)).getTabCount() > 2);
        Fragment page = openTab(ctl.get(), 2);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.loadmore_recycler_view);
        // A count of 12 shows the recreated page loaded its column's first page again: banner, 10
        // rows and footer.
        TestUtil.waitFor("the column's first page", () -> list.getAdapter().getItemCount() == 12);
    }
}
