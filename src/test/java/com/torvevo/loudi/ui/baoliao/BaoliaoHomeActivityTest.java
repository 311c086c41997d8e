/*
 * Checks that the bottom tab at index 2 opens a dialog over the page already shown, and that each
 * dialog button starts its own screen depending on whether a user is logged in. The single test
 * reuses one MainActivity and calls tap() three times: browse while logged out, file while logged
 * out, then file after login. tap() does the tab click, checks the dialog and reads the activity
 * started from it. Login state lives on the shared User singleton, so the after-hook clears it and
 * later tests start logged out.
 */
package com.torvevo.loudi.ui.baoliao;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoActivity;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoMainListActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.ui.video.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the 爆料 tab opens its dialog over the page shown — browse, or file behind the login gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaoliaoHomeActivityTest {

    @After
    public void tearDown() {
        Screens.login(false);
    }

    /** Taps the 爆料 tab, then a button of its dialog, and returns the screen that opens. */
    private String tap(MainActivity main, int button) throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        // A TabLayout's first child holds the tab views, so child 2 of it is the third tab.
        Screens.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        // getLatestDialog gives the most recently shown dialog, so each call to tap() sees the one
        // its own click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the 视频 tab stays selected and its page shown
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next tap() reads
        // only the screen its own button started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabOpensTheDialogFileNeedsLoginBrowseDoesNot() throws Exception {
        TestUtil.server();
        // Opened on index 1, which tap() checks is still the selected tab and pager page after the
        // dialog appears.
        MainActivity main = MainScreen.open(1);
        Screens.login(false);
        assertEquals(BaoliaoMainListActivity.class.getName(), tap(main, R.id.home_lookbaoliao_btn));
        assertEquals(UserLoginActivity.class.getName(), tap(main, R.id.home_baoliao_btn));
        // The login gate is read when the button is pressed, so switching login here changes the
        // screen the same button starts.
        Screens.login(true);
        assertEquals(BaoliaoActivity.class.getName(), tap(main, R.id.home_baoliao_btn));
    }
}
