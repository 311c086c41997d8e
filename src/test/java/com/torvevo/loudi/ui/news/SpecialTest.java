/*
 * Drives a special from opening to its article, using the server started by TestUtil.server.
 * Opening a SPECIAL content yields the intent for SpecialActivity, whose list shows a header and
 * then one section per row. The test follows the first section's "more" button into
 * MoreColumnActivity and one of its rows into NewsDetailActivity, then scrolls back to check the
 * second section. Each activity is built from the intent the previous one started, so the steps
 * must run in this order.
 */
package com.torvevo.loudi.ui.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A special: its sections, and a section's "more" list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialTest {

    /**
     * Reads the text of the view with the given id inside v; that view must be a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsAndMore() throws Exception {
        TestUtil.server();
        Content special = new Content();
        special.setType(Content.Type.SPECIAL);
        special.setId(7001);
        // openContent starts from the application context, so the started intent is read from the
        // application's shadow on the next line.
        OpenHandler.openContent(RuntimeEnvironment.getApplication(), special);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SpecialActivity a = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        // The title is filled only after the server answers for special 7001, so the test waits
        // for it.
        TestUtil.waitFor("special", () -> "聚焦梅山文化节".equals(text(a.getWindow().getDecorView(), R.id.title)));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.loadmore_recycler_view);
        // Position 0 is the header, so a laid-out view at position 1 means the first section has
        // arrived.
        TestUtil.waitFor("sections", () -> list.getLayoutManager().findViewByPosition(1) != null);
        View section = list.getLayoutManager().findViewByPosition(1);   // after the header
        // A section row spans the full width of the list.
        assertEquals(list.getWidth(), section.getWidth());
        assertEquals("最新报道", text(section, R.id.home_section_column_name));
        RecyclerView items = (RecyclerView) section.findViewById(R.id.home_section_recycler_view);
        assertEquals(3, items.getAdapter().getItemCount());

        section.findViewById(R.id.more_column).performClick();
        // The click starts from the activity itself, so this time the intent comes from the
        // activity's shadow.
        Intent more = shadowOf(a).getNextStartedActivity();
        MoreColumnActivity m = Robolectric.buildActivity(MoreColumnActivity.class, more).setup().get();
        assertEquals("最新报道", text(m.getWindow().getDecorView(), R.id.title));
        RecyclerView moreList = (RecyclerView) m.findViewById(R.id.loadmore_recycler_view);
        // Waiting for position 2 makes sure several rows are in, not only the first.
        TestUtil.waitFor("more list", () -> moreList.getLayoutManager().findViewByPosition(2) != null);
        View row = moreList.getLayoutManager().findViewByPosition(0);
        row.performClick();
        Intent article = shadowOf(m).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The default false makes a missing is_special_content extra fail the check.
        assertEquals(true, article.getBooleanExtra("is_special_content", false));

        // Scrolling lays out the second section so findViewByPosition(2) can return it.
        list.scrollToPosition(2);
        TestUtil.waitFor("second section", () -> list.getLayoutManager().findViewByPosition(2) != null);
        assertEquals("精彩图集", text(list.getLayoutManager().findViewByPosition(2), R.id.home_section_column_name));
    }
}
