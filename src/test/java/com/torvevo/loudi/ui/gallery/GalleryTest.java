/*
 * Opens the main screen on index 0, waits for all five column tabs and selects 图集 at index 4. It
 * then clicks the first gallery in that list. GalleryDetailActivity is built from the started
 * intent to check its title, page counter and caption. The test also checks the counter after
 * paging, the history record written on opening, and the favorite record written by the favorite
 * button.
 */
package com.torvevo.loudi.ui.gallery;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.database.HistoryService;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.video.MainScreen;
import com.torvevo.loudi.ui.gallery.activity.GalleryDetailActivity;
import com.torvevo.loudi.ui.gallery.fragment.GalleryListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gallery column and a gallery opened from it by id. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static String text(GalleryDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryColumnOpensAGalleryByItsId() throws Exception {
        TestUtil.server();
        MainActivity main = MainScreen.open(0);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.column_tab_layout);
        TestUtil.waitFor("column tabs", () -> tabs.getTabCount() == 5);
        assertEquals("图集", tabs.getTabAt(4).getText());
        tabs.getTabAt(4).select();
        ViewPager pager = (ViewPager) main.findViewById(R.id.column_view_pager);
        // The fragment at index 4 is requested directly, matching the tab just selected.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        assertTrue(page instanceof GalleryListFragment);
        TestUtil.waitFor("page view", () -> page.getView() != null);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.loadmore_recycler_view);
        // Waits until the first gallery row has been laid out, not just loaded, so it can be
        // clicked.
        TestUtil.waitFor("galleries", () -> list.getLayoutManager().findViewByPosition(0) != null);
        list.getLayoutManager().findViewByPosition(0).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        GalleryDetailActivity a = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup().get();
        ViewPager pictures = (ViewPager) a.findViewById(R.id.gallery_detail_viewpager);
        // Pictures arrive asynchronously, so the pager's count is polled before the texts are
        // read.
        TestUtil.waitFor("pictures", () -> pictures.getAdapter().getCount() > 0);
        assertEquals("紫鹊界梯田四季", text(a, R.id.activity_title_text_view));
        // The counter is one-based current/total: page 0 of 4 shows 1/4, and setCurrentItem(2)
        // below shows 3/4.
        assertEquals("1/4", text(a, R.id.gallery_detail_num_textview));
        assertEquals("紫鹊界梯田四季（1）", text(a, R.id.gallery_detail_introduce_textview));
        pictures.setCurrentItem(2);
        assertEquals("3/4", text(a, R.id.gallery_detail_num_textview));

        // Opening the detail records exactly one history row for gallery 6001.
        assertEquals(1, new HistoryService(MyApplication.getInstance()).getCountByNewsId(6001));
        a.findViewById(R.id.gallery_detail_favorite_btn).performClick();
        // The favorite button adds one stored content row for the same gallery id.
        assertEquals(1, new ContentService(MyApplication.getInstance()).getCountByNewsId(6001));
    }
}
