/*
 * Drives the me tab of MainActivity. It binds the download service that the main screen asks for,
 * selects tab 4 and finds the UserMainFragment. It logs in through the login screen that the tab
 * starts for a result and hands that result back to the main activity. It then checks the
 * logged-in view, the gold shown after a pause and resume, and the history entry. The fragment's
 * view is kept across all steps, so every check reads the same tab.
 */
package com.torvevo.loudi.ui.user;

import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.download.DownloadService;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.view.histroy.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMainTest {

    @Test
    public void meTabLogsInAndShowsTheUser() throws Exception {
        TestUtil.server();
        // the system binds the download service the main screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        // setup runs create through resume; the controller is kept so the activity can be paused
        // and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(4).select();
        // Scans for the me tab's fragment; the last match wins, and if none is found the getView
        // call below throws.
        UserMainFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMainFragment) {
                me = (UserMainFragment) f;
            }
        }
        final View tab = me.getView();
        // While logged out, the logged-out panel shows and the prize entry is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.myPrize).getVisibility());

        // 登录 opens the login screen for a result; logging in there updates the tab
        tab.findViewById(R.id.loginButton).performClick();
        // The login screen is started for a result, and the request's intent is needed to hand
        // that result back.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.userlogin_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.userlogin_pwd)).setText("123456");
        Screens.click(login.findViewById(R.id.btn_userlogin));
        TestUtil.waitFor("login", () -> User.isAlreadyLogined());
        // receiveResult passes the login screen's result code to the main activity with no data,
        // and that updates the tab.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.logined).getVisibility());
        assertEquals("娄底小张", ((TextView) tab.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myPrize).getVisibility());

        // the profile fetched after login brings the gold, shown when the tab comes back
        TestUtil.waitFor("profile", () -> User.getInstance().getGoldcoins() == 50);
        // Pausing and resuming makes the tab read the gold from User again.
        controller.pause().resume();
        assertEquals("50金币", ((TextView) tab.findViewById(R.id.tv_gold)).getText().toString());

        tab.findViewById(R.id.historyRecord).performClick();
        // The history entry starts HistoryActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
