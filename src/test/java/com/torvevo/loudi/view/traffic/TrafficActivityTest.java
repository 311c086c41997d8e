/*
 * Starts TrafficActivity and waits for its location data. It then checks the static centre point
 * in microdegrees and that the location overlay is on the map. Finally it taps the middle of the
 * map and looks for the address text. The tap is a raw down and up pair 50 ms apart at the view's
 * centre, where the centred fix sits.
 */
package com.torvevo.loudi.view.traffic;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.comment.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torvevo.loudi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job: the 路况 map centres on the location stand-in's fix; tapping the fix shows the address. */
@RunWith(RobolectricTestRunner.class)
public class TrafficActivityTest {

    @Test
    public void mapShowsTheFixAndItsAddress() throws Exception {
        final TrafficActivity traffic = Robolectric.setupActivity(TrafficActivity.class);
        waitFor("location fix", () -> traffic.locData != null);
        // E6 values are degrees times one million, so 27728100 is 27.7281° north and 111994600
        // below is 111.9946° east.
        assertEquals(27728100, TrafficActivity.mGeoPoint.getLatitudeE6());
        assertEquals(111994600, TrafficActivity.mGeoPoint.getLongitudeE6());

        // The layout pass gives the map a size; without it the width and height used for the tap
        // point would be 0.
        Screens.layout(traffic);
        View map = traffic.findViewById(R.id.activity_stopcar_bmapView);
        assertTrue(((com.baidu.mapapi.map.MapView) map).getOverlays().contains(traffic.locationOverlay));
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down time and comes 50 ms later at the same point, so the map
        // sees a short tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(Screens.find(traffic, "湖南省娄底市娄星区"));
    }
}
