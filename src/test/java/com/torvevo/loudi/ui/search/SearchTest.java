/*
 * Exercises the search screen against the test server. Tapping a hot word runs a search, and its
 * results page in ten at a time plus a footer row. A result opens its article, and a typed keyword
 * then runs a second search. A newly opened search screen lists both keywords in its history,
 * newest first. The history check depends on the two searches having run in this order within the
 * same test.
 */
package com.torvevo.loudi.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.ui.search.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot words, results by keyword with paging, opening a result, the saved history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    /**
     * Each call builds a new SearchActivity with an explicit intent, which lets the history check
     * read saved state from a new screen.
     */
    private static SearchActivity open() {
        // as the search button on the news tab opens it
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /**
     * The row at position must already be laid out, or findViewByPosition returns null and this
     * throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void searchByHotWordAndKeyword() throws Exception {
        TestUtil.server();
        SearchActivity a = open();
        RecyclerView hot = (RecyclerView) a.findViewById(R.id.hot_word_recycler_view);
        TestUtil.waitFor("hot words", () -> hot.getLayoutManager().findViewByPosition(0) != null);
        assertEquals("娄底", text(hot, 0, R.id.keyword_title));
        hot.getLayoutManager().findViewByPosition(0).findViewById(R.id.keyword_title).performClick();

        RecyclerView results = (RecyclerView) a.findViewById(R.id.search_result_recycler_view);
        // Eleven items means the first page of ten results plus the footer.
        TestUtil.waitFor("results", () -> results.getAdapter().getItemCount() == 11);   // 10 + footer
        // Scrolling far past the end reaches the footer, which loads the next page, so the count
        // grows past eleven.
        results.scrollBy(0, 100000);
        TestUtil.waitFor("next page", () -> results.getAdapter().getItemCount() > 11);
        // Scrolling back lays out row 0 again before it is read.
        results.scrollToPosition(0);
        TestUtil.waitFor("first row", () -> results.getLayoutManager().findViewByPosition(0) != null);
        // a row is as wide as the list and opens its article
        View row = results.getLayoutManager().findViewByPosition(0);
        assertEquals(results.getWidth(), row.getWidth());
        row.performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Going back leaves the results and returns to the search box for the typed search.
        Screens.click(a.findViewById(R.id.activity_back_button));
        ((EditText) a.findViewById(R.id.search_edit)).setText("高铁");
        Screens.click(a.findViewById(R.id.search_button));
        TestUtil.waitFor("results", () -> results.getAdapter().getItemCount() > 1);

        // The new screen reads the saved history, so both searches must already be stored: the
        // typed word sits at position 0 and the hot word at 1.
        RecyclerView history = (RecyclerView) open().findViewById(R.id.history_recycler_view);
        TestUtil.waitFor("history", () -> history.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("高铁", text(history, 0, R.id.title));
        assertEquals("娄底", text(history, 1, R.id.title));
    }
}
