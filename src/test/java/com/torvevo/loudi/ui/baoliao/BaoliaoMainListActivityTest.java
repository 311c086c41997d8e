/*
 * Starts the report list against the server from TestUtil.server() and waits until an approved
 * title is laid out. It checks that a report under review is not listed, then clicks the approved
 * report's row. The started intent must target the detail screen and carry that report's id.
 */
package com.torvevo.loudi.ui.baoliao;

import android.content.Intent;
import android.view.View;

import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoDetailActivity;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoMainListActivity;
import com.torvevo.loudi.ui.comment.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: browse approved reports, tap one to open its detail. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoMainListActivityTest {

    @Test
    public void approvedReportsListedAndOpen() throws Exception {
        TestUtil.server();
        final BaoliaoMainListActivity activity = Robolectric.setupActivity(BaoliaoMainListActivity.class);
        // Screens.find lays out the window on every poll, so rows appear as soon as the list data
        // has arrived.
        TestUtil.waitFor("approved reports", () -> Screens.find(activity, "乐坪大道路灯不亮") != null);
        // report 309 is still under review
        assertNull(Screens.find(activity, "路口红绿灯时间过短"));

        ((View) Screens.find(activity, "乐坪大道路灯不亮").getParent().getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaoliaoDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, since the tapped report has id 301.
        assertEquals(301, intent.getIntExtra(BaoliaoDetailActivity.EXTRA_BID, 0));
    }
}
