/*
 * Checks CablePayActivity paging and its recommended banner. ReflectionHelpers reads private
 * fields because neither the list contents nor the pager are exposed. titles() turns the adapter's
 * mlist into the shown titles. The first test compares them after the first load (10) and after a
 * pull-up (20, still holding a first-page title, so the page was appended). The second test moves
 * the banner through every page and back to 0, then counts the pager's children.
 */
package com.torvevo.loudi.view.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.comment.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job: 有线查询 lists its contents page by page (pull-up adds the next page). */
@RunWith(RobolectricTestRunner.class)
public class CablePayActivityTest {

    @Test
    public void listsFirstPageThenPullUpAddsTheNext() throws Exception {
        TestUtil.server();
        // as the channel handler opens it (type 7)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CablePayActivity.class).putExtra("type", 1);
        final CablePayActivity cable = Robolectric.buildActivity(CablePayActivity.class, intent).setup().get();
        // Titles come straight from the adapter's data, so the check does not depend on which rows
        // are laid out.
        TestUtil.waitFor("first page", () -> titles(cable).contains("娄底市中心医院新住院大楼投入使用"));
        assertNotNull(Screens.find(cable, "有线查询"));
        // Pages hold 10 rows, so the second page brings the total to 20.
        assertEquals(10, titles(cable).size());

        PullToRefreshListView list = (PullToRefreshListView) cable.findViewById(R.id.my_listview_base);
        // The pull-up listener is taken from the library's private field and called directly
        // instead of simulating a drag; passing null as the view requires the listener not to use
        // it.
        PullToRefreshBase.OnRefreshListener2<?> pull = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        pull.onPullUpToRefresh(null);
        TestUtil.waitFor("second page", () -> titles(cable).contains("全市中考今日开考"));
        assertEquals(20, titles(cable).size());
        // A first-page title still present after the second load shows the new page was appended,
        // not swapped in.
        assertTrue(titles(cable).contains("娄底市中心医院新住院大楼投入使用"));
    }

    @Test
    public void swipingTheRecommendedBannerKeepsOnlyThePagesAroundTheShownOne() throws Exception {
        TestUtil.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CablePayActivity.class).putExtra("type", 1);
        final CablePayActivity cable = Robolectric.buildActivity(CablePayActivity.class, intent).setup().get();
        final ViewPager banner = ReflectionHelpers.getField(cable, "mRconmmedViewPager");
        // Waits for both an adapter and at least one page view, so getCount below reads a loaded
        // adapter.
        TestUtil.waitFor("banner", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        int pages = banner.getAdapter().getCount();
        for (int i = 1; i < pages; i++) {
            banner.setCurrentItem(i);
        }
        // Page 0 is chosen last because it has only one neighbour.
        banner.setCurrentItem(0);
        // Only the shown page and its single neighbour should remain, so 2 children means the
        // pages passed on the way were removed again.
        assertEquals(2, banner.getChildCount());
    }

    private static List<String> titles(CablePayActivity cable) {
        List<String> titles = new ArrayList<String>();
        Object adapter = ReflectionHelpers.getField(cable, "mAdapter");
        List<Content> list = ReflectionHelpers.getField(adapter, "mlist");
        // mlist can still be null before the first load; an empty list is then returned and the
        // wait simply tries again.
        if (list != null) {
            for (Content content : list) {
                titles.add(content.getTitle());
            }
        }
        return titles;
    }
}
