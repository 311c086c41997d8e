/*
 * Opens the main screen on index 3 and waits until the grid's adapter holds the focus banner plus
 * five cells. It then clicks each cell in turn and checks which screen starts, with the events
 * cell also passing openFrom 2. The window is laid out before and after the wait so the cells have
 * views to find and click.
 */
package com.torvevo.loudi.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.keyun.TransportListActivity;
import com.torvevo.loudi.ui.shake.ShakeListActivity;
import com.torvevo.loudi.ui.user.UserHuodongActivity;
import com.torvevo.loudi.ui.video.MainScreen;
import com.torvevo.loudi.ui.vote.VoteMainActivity;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: the 发现 tab — focus banner above a grid that opens events, draws, coaches, votes, weather. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void gridOpensTheDiscoverScreens() throws Exception {
        TestUtil.server();
        final MainActivity main = MainScreen.open(3);
        Screens.layout(main);
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.find_recyclerview);
        // focus banner (header) + the five fixed cells
        TestUtil.waitFor("focus banner", () -> grid.getAdapter().getItemCount() == 6);
        // Laid out again after the data arrives, since cells added after the first layout have no
        // views yet.
        Screens.layout(main);
        assertNotNull(Screens.find(grid, "活动"));
        assertNotNull(Screens.find(grid, "天气"));

        Class<?>[] screens = {UserHuodongActivity.class, ShakeListActivity.class, TransportListActivity.class,
                VoteMainActivity.class, WeatherActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Adapter position 0 is the banner header, so cell i sits at position 1 + i.
            grid.findViewHolderForAdapterPosition(1 + i).itemView.performClick();
            // Each getNextStartedActivity call takes that cell's intent off the queue, so every
            // loop pass sees only its own.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i == 0) {
                assertEquals(2, intent.getIntExtra("openFrom", 0));
            }
        }
    }
}
