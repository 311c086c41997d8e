/*
 * Tests registration and login against the test server, whose log records each request and each
 * SMS code it would send. The first test registers with a code read from that log and checks that
 * the password travels only in POST form bodies. It then checks that SharedUser restores the
 * stored user and that a login gate then opens the comment box. The second test is sent to the
 * login screen by the gate and is refused with a wrong password. It then checks the other login
 * buttons and finally logs in. Both tests rely on the shared User singleton's login state.
 */
package com.torvevo.loudi.ui.user;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.comment.CommentPublishDialog;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Sets the text of the EditText with the given id.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The code the stand-in "sent" by SMS is in its log. */
    public static String loggedCode(StubServer server, String phone) {
        // Scans the log in order and returns the first code logged for that phone, or null while
        // there is none yet, which the wait polls on. Example: a line containing 验证码 13900000009
        // 482913 yields 482913.
        for (String line : server.log()) {
            Matcher m = Pattern.compile("验证码 " + phone + " (\\d+)").matcher(line);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    @Test
    public void registerWithCodeThenLoggedInKeptAndSeenByLoginGate() throws Exception {
        final StubServer server = TestUtil.server();
        Application app = RuntimeEnvironment.getApplication();
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Switches the screen to the registration form.
        Screens.click(login.findViewById(R.id.btn_userregist));
        type(login, R.id.userregist_phone, "13900000009");
        Screens.click(login.findViewById(R.id.userregist_getphonecode));
        TestUtil.waitFor("code sent", () -> loggedCode(server, "13900000009") != null);
        type(login, R.id.userregist_phonecode, loggedCode(server, "13900000009"));
        type(login, R.id.userregist_pwd, "pw1234");
        type(login, R.id.userregist_pwdconfirm, "pw1234");
        Screens.click(login.findViewById(R.id.btn_userregist2));
        // Registering also logs the user in, so the wait ends on the login flag.
        TestUtil.waitFor("registered and logged in", () -> User.isAlreadyLogined());
        assertEquals("13900000009", User.getInstance().getPhone());
        // The screen reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the password went in the form bodies of the register and the login, not in their URLs
        long sent = server.log().stream().filter(l -> l.contains("memberRegister") || l.contains("memberLogin"))
                .filter(l -> l.startsWith("POST ") && !l.split(" form")[0].contains("pw1234")).count();
        // Counts POST lines for register and login whose part before " form" lacks the password; a
        // count of 2 means both calls kept it out of the URL.
        assertEquals(2, sent);

        // kept: the next start reads the stored user back
        User.getInstance().setIsLogined(false);
        // Reads the stored user back into the singleton, as the next start would.
        new SharedUser(app).readUserInfo();
        assertTrue(User.isAlreadyLogined());
        assertEquals("13900000009", User.getInstance().getPhone());

        // a login gate lets the user through: the comment box opens, no login screen
        OpenHandler.openCommentPublish(login, new Content());
        // No login screen was started, and the latest dialog is the comment box.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentPublishDialog);
    }

    @Test
    public void wrongPasswordRefusedRightOneLogsIn() throws Exception {
        TestUtil.server();
        Application app = RuntimeEnvironment.getApplication();
        // While logged out, the gate starts the login screen from the application context.
        OpenHandler.openCommentPublish(Robolectric.buildActivity(Activity.class).setup().get(), new Content());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.userlogin_phone, "13800000001");
        type(login, R.id.userlogin_pwd, "wrong");
        Screens.click(login.findViewById(R.id.btn_userlogin));
        // String.valueOf turns a missing toast text into "null", so polling before any toast
        // appears does not throw.
        TestUtil.waitFor("refused", () -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(User.isAlreadyLogined());
        // Each of the two third-party login buttons ends in its own cancelled-authorization toast.
        Screens.click(login.findViewById(R.id.qq_login));
        assertEquals("取消QQ授权", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Screens.click(login.findViewById(R.id.sina_login));
        assertEquals("取消微博授权", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Screens.click(login.findViewById(R.id.userlogin_forgetpwd));
        assertEquals(UserForgetPwdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The same phone with password 123456 logs in as user 1.
        type(login, R.id.userlogin_pwd, "123456");
        Screens.click(login.findViewById(R.id.btn_userlogin));
        TestUtil.waitFor("logged in", () -> User.isAlreadyLogined());
        assertEquals(1, User.getInstance().getUserId());
        assertEquals("娄底小张", User.getInstance().getUsername());
    }
}
