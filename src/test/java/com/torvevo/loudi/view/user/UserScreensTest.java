/*
 * Exercises the user-centre screens for a logged-in seed user. @Before calls TestUtil.server() and
 * sets the User singleton to id 1, so every screen acts for that user. Server-side effects are
 * checked through CisApi.getLastestInfo(1) or the server log. A screen opened by a tap is built
 * from the intent the tapping activity started, so it receives the same extras. For data kept on
 * the device, the tests read the stores directly: AppointDao, shared preferences, ConfigKeep and
 * the alarm manager.
 */
package com.torvevo.loudi.view.user;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.user.LoginTest;
import com.torvevo.loudi.view.main.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Application context used for stores, system services and throwaway row parents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The seed user 1 (娄底小张) is logged in. */
    @Before
    public void loggedIn() throws Exception {
        TestUtil.server();
        // The singleton keeps these values through the test, so each screen built later sees a
        // logged-in user 1; gender "1" is what the account screen shows as 男.
        User user = User.getInstance();
        user.setUserId(1);
        user.setGender("1");
        user.setIsLogined(true);
    }

    private static String text(View v, int id) {
        // Fails the test with a ClassCastException if the id is not a TextView, or a
        // NullPointerException if the view is missing.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen's own adapter behind a pull-to-refresh list (the list view adds its loading rows). */
    private static Adapter rows(View v, int id) {
        Adapter a = ((PullToRefreshAdapterViewBase<?>) v.findViewById(id)).getRefreshableView().getAdapter();
        // Pull-to-refresh lists wrap the adapter when they add header or footer rows; unwrapping
        // gives the screen's own row count without them.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * A fixed 360 by 640 dp xhdpi screen makes layouts measure, which the female row's height
     * check needs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void accountOpensEditorThatSavesThroughTheServer() throws Exception {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = controller.get();
        assertEquals("男", text(account.getWindow().getDecorView(), R.id.account_sex));
        account.findViewById(R.id.account_sex_layout).performClick();
        // The editor is built from the intent the account screen started, so it gets the same
        // extras.
        final UpdateSexActivity sex = Robolectric.buildActivity(UpdateSexActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        View female = sex.findViewById(R.id.femaleId);
        assertTrue(Screens.find(sex.findViewById(R.id.maleId), "男") != null && Screens.find(female, "女") != null);
        assertTrue(female.getHeight() > 0);
        female.performClick();
        assertTrue(sex.findViewById(R.id.femaleImg).isShown() && !sex.findViewById(R.id.maleImg).isShown());
        sex.findViewById(R.id.save_icon_id).performClick();
        // The screen finishing marks the save as done, and only then is the server record read.
        TestUtil.waitFor("saved", () -> sex.isFinishing());
        // The server must now hold gender "2" for the 女 choice, where setUp had "1".
        assertTrue(CisApi.getLastestInfo(1).contains("\"gender\":\"2\""));
        // Pausing and resuming lets the account screen refresh its shown values.
        controller.pause().resume();
        assertEquals("女", text(account.getWindow().getDecorView(), R.id.account_sex));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void newPhoneNeedsTheCodeSentToIt() throws Exception {
        // The server's log is where the verification code sent to the new number is read back.
        final StubServer server = TestUtil.server();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_phone_layout).performClick();
        ActivityController<PhoneUpdateActivity> controller = Robolectric.buildActivity(PhoneUpdateActivity.class,
                shadowOf(account).getNextStartedActivity()).setup();
        final PhoneUpdateActivity phone = controller.get();
        ((EditText) phone.findViewById(R.id.photo_number_text)).setText("13900000077");
        phone.findViewById(R.id.codeBtn).performClick();
        // The code is logged only after the request reaches the server, so it is polled for.
        TestUtil.waitFor("code sent", () -> LoginTest.loggedCode(server, "13900000077") != null);
        String code = LoginTest.loggedCode(server, "13900000077");

        EditText codeText = (EditText) phone.findViewById(R.id.yanzhengma);
        // Makes a wrong code of the same length: drop the first digit and append 2 if it was 1,
        // else 1. For example "1234" becomes "2342". The result can equal the original only if
        // every digit matched the appended one, and the appended digit always differs from the
        // first, so it never matches.
        codeText.setText(code.substring(1) + (code.charAt(0) == '1' ? '2' : '1'));
        phone.findViewById(R.id.save_icon_id).performClick();
        // The latest toast text can be null before any toast, so String.valueOf is used for the
        // comparison.
        TestUtil.waitFor("refused", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the stored phone must still be the seed number.
        assertTrue(CisApi.getLastestInfo(1).contains("\"phone\":\"13800000001\""));

        codeText.setText(code);
        phone.findViewById(R.id.save_icon_id).performClick();
        TestUtil.waitFor("saved", () -> phone.isFinishing());
        assertTrue(CisApi.getLastestInfo(1).contains("\"phone\":\"13900000077\""));
        controller.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void passwordChangeKeepsThePasswordsOutOfTheUrl() throws Exception {
        StubServer server = TestUtil.server();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_password_layout).performClick();
        final UpdatePassworldActivity password = Robolectric.buildActivity(UpdatePassworldActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(R.id.oldpassworld)).setText("123456");
        ((EditText) password.findViewById(R.id.newpassworld)).setText("pw9999");
        ((EditText) password.findViewById(R.id.confimpassword)).setText("pw9999");
        password.findViewById(R.id.save_icon_id).performClick();
        TestUtil.waitFor("changed", () -> password.isFinishing());
        // First log line mentioning changePassword; get() fails the test if there is none.
        String sent = server.log().stream().filter(l -> l.contains("changePassword")).findFirst().get();
        // Only the text before " form" is taken as the request line, so the new password must not
        // appear there; the whole line is the message shown on failure.
        assertTrue(sent, sent.startsWith("POST ") && !sent.split(" form")[0].contains("pw9999"));
    }

    /**
     * Stores a reservation and schedules its alarm the way the TV screen does, then deletes the
     * reservation from the list. PendingIntent matches by request code and action, so the screen
     * can find and cancel this alarm.
     */
    @Test
    public void reservationSwipeDeleteCancelsItsAlarm() throws Exception {
        // a programme reminder as the TV screen stores and schedules it
        Reservation r = new Reservation();
        r.setChannelId(1);
        r.setTitle("娄底新闻");
        // One hour ahead (3600000 ms) keeps the alarm in the future.
        r.setTime(System.currentTimeMillis() + 3600000);
        AppointDao dao = new AppointDao(app);
        // The insert result becomes the reservation id, which is also the PendingIntent request
        // code below.
        r.setId((int) dao.insert(r));
        PendingIntent pi = PendingIntent.getBroadcast(app, r.getId(),
                new Intent("com.torvevo.loudi.action.RESERVATION"), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, r.getTime(), pi);

        ReservationActivity screen = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        // The row's second child is taken as the container whose first child is the swipe-revealed
        // delete button; clicking it directly skips the swipe gesture.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, dao.queryAll().size());
        // No scheduled alarms left means the screen cancelled the matching PendingIntent.
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test
    public void goldCoinsListTheUsersRecords() throws Exception {
        final MyGoldCoinsActivity gold = Robolectric.buildActivity(MyGoldCoinsActivity.class).setup().get();
        // The unwrapped adapter is read so the count of 3 leaves out any loading rows.
        final Adapter list = rows(gold.getWindow().getDecorView(), R.id.lv_gold_coins);
        TestUtil.waitFor("records", () -> list.getCount() == 3);
        // A throwaway FrameLayout parent lets getView inflate the row without attaching it.
        View row = list.getView(0, null, new FrameLayout(app));
        assertEquals("发表评论", text(row, R.id.tv_my_coins_title));
        assertEquals("+2", text(row, R.id.tv_get_gold));
    }

    @Test
    public void prizeShowDetailAndMyPrizes() throws Exception {
        PrizeShowActivity show = Robolectric.buildActivity(PrizeShowActivity.class).setup().get();
        final AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) show.findViewById(R.id.lv_prize_show)).getRefreshableView();
        TestUtil.waitFor("prizes", () -> grid.getAdapter().getCount() == 3);
        // A null view is passed, so the item listener has to work from position 1 alone, the
        // second prize.
        grid.performItemClick(null, 1, 0);
        final PrizeDetailActivity detail = Robolectric.buildActivity(PrizeDetailActivity.class,
                shadowOf(show).getNextStartedActivity()).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webView_detail);
        // The page end is fired by hand; the screen then pushes the intro through
        // javascript:setIntro, which shows as the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/prizeshownews.html");
        TestUtil.waitFor("detail", () -> text(detail.getWindow().getDecorView(), R.id.goldCoins).startsWith("所需金币"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setIntro("));

        MyPrizeActivity mine = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
        final Adapter list = rows(mine.getWindow().getDecorView(), R.id.lv_my_prize);
        TestUtil.waitFor("my prizes", () -> list.getCount() == 1);
        View row = list.getView(0, null, new FrameLayout(app));
        assertEquals("20金币", text(row, R.id.myprize_name));
        assertEquals("已兑换", text(row, R.id.myprize_state));
    }

    @Test
    public void settingsArePersisted() throws Exception {
        // Unchecking push must store false under setting_push_type in the "LouDi" preferences; the
        // default of true makes a missing key fail the check.
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        ((CheckBox) setting.findViewById(R.id.setting_push_check)).performClick();
        assertTrue(!app.getSharedPreferences("LouDi", 0).getBoolean("setting_push_type", true));
        setting.findViewById(R.id.setting_font).performClick();
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.large_text));
        // 100 is only the fallback, so reading 110 shows the large option stored its zoom.
        assertEquals(110, ConfigKeep.getTextZoom(100));
        assertEquals("大号", text(setting.getWindow().getDecorView(), R.id.setting_font_size));
        setting.findViewById(R.id.setting_theme_yellow).performClick();
        // Blue is only the fallback, so reading yellow shows the choice was stored.
        assertEquals(R.style.AppTheme_yellow, ConfigKeep.getThemeStyle(R.style.AppTheme_blue));
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("娄底客户端2.2.9", text(about.getWindow().getDecorView(), R.id.about_versions));
        assertEquals("更新序号：Build 62", text(about.getWindow().getDecorView(), R.id.about_versionCode));
    }
}
