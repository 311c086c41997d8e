/*
 * Tests the weather screen against the test server in one test whose steps build on each other
 * through shared preferences. WeatherActivity is opened with city code CHHN070000 and must show
 * one city page with the current temperature and six daily highs. The add button then starts
 * NewWeatherAddCityActivity for a result, a search picks one city, and that result is fed back so
 * a second page appears. Opening the screen again restores both saved cities, and a last run with
 * the proxy port pointed at a closed socket checks that the cached list stays after a network
 * error.
 */
package com.torvevo.loudi.ui.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Weather;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;
import com.torvevo.loudi.view.weather.NewWeatherAddCityActivity;
import com.torvevo.loudi.widget.ScrollLayout;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Every open uses the same cityCode extra, so each run starts from that default city and then
     * adds any cities saved earlier.
     */
    private static WeatherActivity open() {
        // as the discover grid and the home weather button open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class);
        intent.putExtra("cityCode", "CHHN070000");
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    }

    /**
     * Each child of weather_city_group is one city's page, so the child count is the number of
     * cities loaded.
     */
    private static ScrollLayout cities(Activity a) {
        return (ScrollLayout) a.findViewById(R.id.weather_city_group);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cityWeatherSearchAddAndSavedCities() throws Exception {
        TestUtil.server();
        final WeatherActivity weather = open();
        TestUtil.waitFor("default city", () -> cities(weather).getChildCount() == 1);
        assertEquals("娄底", text(weather.getWindow().getDecorView(), R.id.weather_title_city_name));
        View city = cities(weather).getChildAt(0);
        assertEquals("31°", text(city, R.id.temperature));
        assertEquals("今天", text(city, R.id.week1));
        // maxTempN is paired with high[N-1], checking the six days' highs in order.
        int[] max = {R.id.maxTemp1, R.id.maxTemp2, R.id.maxTemp3, R.id.maxTemp4, R.id.maxTemp5, R.id.maxTemp6};
        String[] high = {"34", "35", "33", "30", "31", "33"};
        for (int i = 0; i < 6; i++) {
            assertEquals(high[i], text(city, max[i]));
        }
        // Only the 周 prefix is checked on the sixth day; the weekday itself is left open.
        assertTrue(text(city, R.id.week6).startsWith("周"));
        assertNotEquals(null, city.findViewById(R.id.weaImg2).getBackground());

        // add a city: search by name, pick it, the weather screen loads it
        weather.findViewById(R.id.weather_title_add).performClick();
        // The add screen is started for a result; its recorded intent builds the add activity here
        // and is later passed back to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(weather).getNextStartedActivityForResult();
        final NewWeatherAddCityActivity add = Robolectric.buildActivity(NewWeatherAddCityActivity.class,
                started.intent).setup().get();
        ((EditText) add.findViewById(R.id.weather_add_city_search_edit)).setText("长 沙");
        // The search text contains a space and must still yield exactly one match.
        add.findViewById(R.id.weather_add_city_title_search).performClick();
        final ListView found = (ListView) add.findViewById(R.id.weather_add_city_list);
        TestUtil.waitFor("search result", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Picking the city appends its code after the default one in all_city_id, with each code
        // followed by a comma.
        assertEquals("CHHN070000,101250101,", add.getSharedPreferences("LouDi_city_info", 0).getString("all_city_id", ""));
        // Hands the add screen's result back as onActivityResult would; the second city page must
        // then appear.
        shadowOf(weather).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        TestUtil.waitFor("added city", () -> cities(weather).getChildCount() == 2);
        assertEquals("33°", text(cities(weather).getChildAt(1), R.id.temperature));
        assertEquals(2, ((ListView) weather.findViewById(R.id.weather_more_list)).getAdapter().getCount());

        // the saved cities come back when the screen opens again
        final WeatherActivity again = open();
        TestUtil.waitFor("saved cities", () -> cities(again).getChildCount() == 2);
        ListView saved = (ListView) again.findViewById(R.id.weather_more_list);
        assertEquals("长沙", ((Weather) saved.getAdapter().getItem(1)).getCity());

        // with the server out of reach the cached cities stay listed
        String port = System.getProperty("http.proxyPort");
        // Port 0 binds a free port, and closing it leaves a port nothing listens on, so requests
        // sent through that proxy fail to connect.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            final WeatherActivity offline = open();
            TestUtil.waitFor("network error", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            ListView list = (ListView) offline.findViewById(R.id.weather_more_list);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("长沙", ((Weather) list.getAdapter().getItem(1)).getCity());
            // picking a cached city from the list shows its name
            cities(offline).getChildAt(0).findViewById(R.id.city_list).performClick();
            list.performItemClick(null, 1, 1);
            assertEquals("长沙", text(offline.getWindow().getDecorView(), R.id.weather_title_city_name));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
