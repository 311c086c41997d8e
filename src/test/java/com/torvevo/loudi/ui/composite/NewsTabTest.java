/*
 * Checks the 资讯 tab's column tabs: server columns merged with stored ones in a fixed order, with
 * the two fixed columns stored under their own ids. It also checks the weather strip's text and
 * click, and that subscription edits are saved through ColumnDao and used on the next MainActivity
 * start. start() opens the main screen on index 0 and waits for tabs; titles() reads every tab
 * label in order. stored() looks a column up by id among those saved for node "loudi". Each test
 * starts the server itself, since start() does not.
 */
package com.torvevo.loudi.ui.composite;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.db.ColumnDao;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.video.MainScreen;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 资讯 tab: column tabs from the server merged with the stored ones, the weather strip, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    private static MainActivity start() throws Exception {
        final MainActivity main = MainScreen.open(0);
        TestUtil.waitFor("column tabs", () -> tabs(main).getTabCount() > 0);
        return main;
    }

    private static TabLayout tabs(Activity a) {
        return (TabLayout) a.findViewById(R.id.column_tab_layout);
    }

    private static List<String> titles(Activity a) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs(a).getTabCount(); i++) {
            titles.add(String.valueOf(tabs(a).getTabAt(i).getText()));
        }
        return titles;
    }

    private static Column stored(int id) throws Exception {
        // Returns null when no stored column has the id, which makes the getName calls below fail
        // with a NullPointerException.
        for (Column c : new ColumnDao().finalAllByNodeCode("loudi")) {
            if (c.getId() == id) return c;
        }
        return null;
    }

    @Test
    public void columnTabsAndWeather() throws Exception {
        TestUtil.server();
        final MainActivity main = start();
        assertEquals(Arrays.asList("直播", "推荐", "娄底新闻", "民生", "图集"), titles(main));
        // the two fixed columns are stored under their own ids
        assertEquals("推荐", stored(CompositeFragment.HOME_RECOMED).getName());
        assertEquals("直播", stored(CompositeFragment.LIVE_ROOT_ID).getName());

        final TextView temperature = (TextView) main.findViewById(R.id.home_w_tempeture);
        TestUtil.waitFor("weather", () -> temperature.getText().length() > 0);
        // The temperature text ends in a degree sign.
        assertTrue(temperature.getText().toString().endsWith("°"));
        Screens.click(main.findViewById(R.id.id_home_weather));
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriptionsAreSavedAndUsedOnTheNextStart() throws Exception {
        TestUtil.server();
        MainActivity main = start();
        Screens.click(main.findViewById(R.id.id_sub_column));
        TestUtil.waitFor("subscribe screen", () -> main.findViewById(R.id.unsub_grid) != null);
        GridView unsub = (GridView) main.findViewById(R.id.unsub_grid);
        GridView sub = (GridView) main.findViewById(R.id.sub_grid);
        assertEquals("政务", ((Column) unsub.getAdapter().getItem(0)).getName());
        // performItemClick with a null view and id 0 fires the grid's item listener for position 0
        // directly.
        unsub.performItemClick(null, 0, 0);   // subscribe 政务
        // After 政务 is subscribed, position 2 of the subscribed grid is 娄底新闻, matching the tab
        // order 直播, 推荐, 娄底新闻.
        assertEquals("娄底新闻", ((Column) sub.getAdapter().getItem(2)).getName());
        sub.performItemClick(null, 2, 0);     // unsubscribe 娄底新闻
        Screens.click(main.findViewById(R.id.sub_finish));
        // The newly subscribed column is appended last and the unsubscribed one is dropped.
        List<String> edited = Arrays.asList("直播", "推荐", "民生", "图集", "政务");
        assertEquals(edited, titles(main));

        assertTrue(stored(3).isUserSubscribe());
        // A second MainActivity reads the stored columns again, so the same order proves the edit
        // persisted.
        MainActivity again = start();
        assertEquals(edited, titles(again));
    }
}
