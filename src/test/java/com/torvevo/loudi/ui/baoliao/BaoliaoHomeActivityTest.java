package com.torvevo.loudi.ui.baoliao;

import android.app.Activity;
import android.app.Dialog;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoActivity;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoMainListActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.user.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job: the 爆料 tab's dialog — browse, or file behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoHomeActivityTest {

    @After
    public void tearDown() {
        Screens.login(false);
    }

    private String tap(Activity host, int button) {
        OpenHandler.openBaoliaoHomeDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fileNeedsLoginBrowseDoesNot() throws Exception {
        TestUtil.server();
        Activity host = Robolectric.setupActivity(Activity.class);
        Screens.login(false);
        assertEquals(BaoliaoMainListActivity.class.getName(), tap(host, R.id.home_lookbaoliao_btn));
        assertEquals(UserLoginActivity.class.getName(), tap(host, R.id.home_baoliao_btn));
        Screens.login(true);
        assertEquals(BaoliaoActivity.class.getName(), tap(host, R.id.home_baoliao_btn));
    }
}
