/*
 * Exercises the coach search screens: stations loaded into two spinners, a date chosen in
 * DateActivity and returned as an activity result, the search intent and its stored history, and
 * stepping between days on the run list. Dates are compared with day(), which formats a day
 * relative to the current clock, so the tests first set the framework clock from the wall time and
 * pass on any run date. pickDay and pickDate stand in for taps on the calendar, and runRequests
 * counts the stub server's run requests to tell loads apart.
 */
package com.torvevo.loudi.ui.keyun;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.KeyunQueryHistory;
import com.torvevo.loudi.db.KeyunDao;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoachTest {

    /**
     * Formats today plus offset days as yyyy-MM-dd, the form used by the search intent and the
     * detail screen; an offset of 1 gives tomorrow and -1 gives yesterday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What a tap on a day of the calendar does. */
    private static void pickDay(CalendarView calendar, int offset) throws Exception {
        // Starts from the date a freshly made CalendarView shows, which is the framework clock's
        // today, so an offset of 0 matches the day DateActivity's calendar opened on.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(new CalendarView(calendar.getContext()).getDate());
        c.add(Calendar.DATE, offset);
        pickDate(calendar, c);
    }

    private static void pickDate(CalendarView calendar, Calendar c) throws Exception {
        // setDate moves the calendar, then reflection reaches the private mDelegate and its
        // mOnDateChangeListener so the screen's own listener receives the day, with the month
        // counted from zero as Calendar gives it; these are framework field names, so this depends
        // on the Android version Robolectric runs.
        calendar.setDate(c.getTimeInMillis());
        Field f = CalendarView.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        Object delegate = f.get(calendar);
        Field l = delegate.getClass().getDeclaredField("mOnDateChangeListener");
        l.setAccessible(true);
        ((CalendarView.OnDateChangeListener) l.get(delegate)).onSelectedDayChange(calendar,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void stationsDateSearchHistoryAndDetailDays() throws Exception {
        TestUtil.server();
        // the framework's clock (a fresh CalendarView's date) reads the wall time, as on a device
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // discover grid 4 → transport hub → coach
        Activity finder = Robolectric.buildActivity(Activity.class).setup().get();
        // Grid item 4 of the discover screen opens TransportListActivity, whose intent is taken
        // from the finder's shadow.
        OpenHandler.openFindItemActivity(finder, 4);
        Activity hub = Robolectric.buildActivity(TransportListActivity.class,
                shadowOf(finder).getNextStartedActivity()).setup().get();
        Screens.click(hub.findViewById(R.id.tran));
        // The controller is kept so the screen can be paused and resumed later to reload its
        // history.
        ActivityController<TransportMainActivity> mainCtl = Robolectric.buildActivity(TransportMainActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        final TransportMainActivity main = mainCtl.get();

        final Spinner from = (Spinner) main.findViewById(R.id.start_list);
        final Spinner to = (Spinner) main.findViewById(R.id.purpose_list);
        TestUtil.waitFor("stations", () -> from.getAdapter() != null && to.getAdapter() != null);
        // The stub offers three start stations.
        assertEquals(3, from.getAdapter().getCount());
        // Destination index 1 is what the search later reports as endcity; the test waits for the
        // selection to take effect before the search reads it.
        to.setSelection(1);
        TestUtil.waitFor("destination picked", () -> to.getSelectedItemPosition() == 1);

        // today at its first minute is not yesterday
        main.findViewById(R.id.select_start_date).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        DateActivity date = Robolectric.buildActivity(DateActivity.class, pick.intent).setup().get();
        // Today at 00:00, with the current seconds and milliseconds left in place.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        pickDate((CalendarView) date.findViewById(R.id.calendarView1), midnight);
        // Passes DateActivity's result code and intent back to the main screen as the answer to
        // its request, as the framework would when DateActivity finishes.
        shadowOf(main).receiveResult(pick.intent, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
        // A pick of today leaves the day label empty, while a pick of tomorrow below does set a
        // label.
        assertEquals("", text(main, R.id.transport_time));

        // date: tomorrow from the calendar
        main.findViewById(R.id.select_start_date).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult();
        date = Robolectric.buildActivity(DateActivity.class, pick.intent).setup().get();
        pickDay((CalendarView) date.findViewById(R.id.calendarView1), 1);
        shadowOf(main).receiveResult(pick.intent, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
        assertEquals("明天", text(main, R.id.transport_time));

        Screens.click(main.findViewById(R.id.transport_search));
        // The start station was never changed, so startcity is the spinner's first entry.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("娄底汽车总站", search.getStringExtra("startcity"));
        assertEquals("长沙", search.getStringExtra("endcity"));
        assertEquals(day(1), search.getStringExtra("date"));

        // the search is stored with its date and listed when the screen shows again
        final KeyunDao dao = new KeyunDao();
        // History is written in the background; the newest entry is read at index 0, with the
        // route written as from - to and the picked date.
        TestUtil.waitFor("history stored", () -> {
            List<KeyunQueryHistory> l = dao.getHistoryList();
            return l != null && "娄底汽车总站 - 长沙".equals(l.get(0).getFromto()) && day(1).equals(l.get(0).getQuerydate());
        });
        final ListView history = (ListView) main.findViewById(R.id.transport_history);
        // History is listed on resume, so pausing and resuming makes the screen read the new
        // entry.
        mainCtl.pause().resume();
        TestUtil.waitFor("history listed", () -> history.getAdapter().getCount() > 0);

        // runs of that day, then the next day and back
        final TransportDetailActivity detail = Robolectric.buildActivity(TransportDetailActivity.class, search).setup().get();
        final RecyclerView runs = (RecyclerView) detail.findViewById(R.id.keyunRecyclerView);
        TestUtil.waitFor("runs", () -> runs.getAdapter().getItemCount() == 4);
        assertEquals("明天", text(detail, R.id.select_today));
        // One step forward from tomorrow is day(2), labelled 后天; two steps back from there reach
        // today.
        detail.findViewById(R.id.next_day).performClick();
        assertEquals(day(2), text(detail, R.id.date));
        assertEquals("后天", text(detail, R.id.select_today));
        detail.findViewById(R.id.before_day).performClick();
        detail.findViewById(R.id.before_day).performClick();
        assertEquals(day(0), text(detail, R.id.date));
        assertEquals("今天", text(detail, R.id.select_today));
    }

    private static List<String> runRequests(StubServer server) {
        // Each line of the stub's log containing getBusNum is one run-list request, so the list's
        // size counts loads and each entry carries that request's query string.
        return server.log().stream().filter(l -> l.contains("getBusNum")).collect(Collectors.toList());
    }

    @Test
    public void retryAfterAPickedDayAndAStepLoadsTheDayShown() throws Exception {
        StubServer server = TestUtil.server();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Built without an intent, as when the screen is opened on its own.
        TransportMainActivity main = Robolectric.buildActivity(TransportMainActivity.class).setup().get();
        final Spinner to = (Spinner) main.findViewById(R.id.purpose_list);
        TestUtil.waitFor("stations", () -> to.getAdapter() != null);
        to.setSelection(1);
        TestUtil.waitFor("destination picked", () -> to.getSelectedItemPosition() == 1);
        Screens.click(main.findViewById(R.id.transport_search));
        final TransportDetailActivity detail = Robolectric.buildActivity(TransportDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // today from the detail's calendar, then the day before: it has no runs, so the retry text shows
        detail.findViewById(R.id.select_date_time).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        DateActivity date = Robolectric.buildActivity(DateActivity.class, pick.intent).setup().get();
        // Offset 0 picks today through the detail's own calendar.
        pickDay((CalendarView) date.findViewById(R.id.calendarView1), 0);
        shadowOf(detail).receiveResult(pick.intent, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
        detail.findViewById(R.id.before_day).performClick();
        assertEquals(day(-1), text(detail, R.id.date));
        final View retry = detail.findViewById(R.id.btn_reload_trans_detail);
        // By now three run requests have gone out, one for each day loaded: the search's day, the
        // picked day, and the day before, which has no runs.
        TestUtil.waitFor("retry shown", () -> retry.getVisibility() == View.VISIBLE && runRequests(server).size() == 3);

        Screens.click(retry);
        TestUtil.waitFor("reloaded", () -> runRequests(server).size() == 4);
        // The fourth request asks for day(-1), the day on screen, rather than the day last picked
        // in the calendar.
        assertTrue(runRequests(server).get(3).contains("datetime=" + day(-1)));
    }
}
