/*
 * Opens FoodActivity with type 1 and waits until a known 美食 place appears. A place from the other
 * list must stay absent. The test then taps that row and checks the detail intent that was
 * started. The tap goes through ListView.performItemClick with the row's real position and id, so
 * the activity's item listener runs as it would for a touch.
 */
package com.torvevo.loudi.view.food;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: the 美食 list shows its places (not the 电视圈 ones) and a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class FoodActivityTest {

    @Test
    public void foodListShowsItsPlacesAndOpensOne() throws Exception {
        TestUtil.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodActivity.class).putExtra("type", 1);
        final FoodActivity food = Robolectric.buildActivity(FoodActivity.class, intent).setup().get();
        TestUtil.waitFor("美食 list", () -> Screens.find(food, "新化米粉王") != null);
        // Checked only after the wanted rows have loaded, so a missing name means it was left out
        // rather than still loading.
        assertNull(Screens.find(food, "杨市腊味馆"));

        ListView list = ((PullToRefreshListView) food.findViewById(R.id.ptf_new_content_list_listview))
                .getRefreshableView();
        // find returns the matching text view; its parent is taken as the list row, whose position
        // the ListView can resolve.
        View row = (View) Screens.find(food, "新化米粉王").getParent();
        int position = list.getPositionForView(row);
        // The item id comes from the adapter for that same position, so the listener receives the
        // same values a real tap would give.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent detail = shadowOf(food).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The content id must travel in the EXTRA_CID extra; 0 is only the read default, so a
        // missing extra fails the check.
        assertEquals(163, detail.getIntExtra(NewsDetailActivity.EXTRA_CID, 0));
    }
}
