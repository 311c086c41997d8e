/*
 * Tests the shake-to-draw raffle against the test server, whose store is edited before a screen
 * opens so that each draw's outcome is fixed. setUp logs in user 1 and registers an accelerometer
 * so that shakes can be sent. shakeAndResult waits for the draws-left count returned by the draw,
 * then runs the 3 s animation so the result activity starts. The tests cover a gold prize reached
 * through the raffle list, a draw answered only after the animation, and a free draw followed by
 * paid draws with no points left.
 */
package com.torvevo.loudi.ui.shake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.shake.dialog.DialogAwardWinActivity;
import com.torvevo.loudi.ui.shake.dialog.DialogWinActivity;
import com.torvevo.loudi.ui.shake.dialog.ShowGoldActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    /**
     * The current test's server; its store holds the raffles and users that the tests edit.
     */
    private StubServer server;
    /**
     * The application's sensor manager, shadowed so that events can be pushed to the shake
     * listener.
     */
    private SensorManager sensors;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.server();
        // User is a shared singleton; the draw screens are used with user 1 marked as logged in.
        User.getInstance().setUserId(1);
        User.getInstance().setIsLogined(true);
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shadow starts with no sensors, so without this getDefaultSensor in shake() would
        // return null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() {
        // The singleton outlives the test, so the login flag is cleared before the next test
        // starts.
        User.getInstance().setIsLogined(false);
    }

    /** Raffle 1 keeps only the prize with this awardType, and never loses. */
    private void onlyPrize(int awardType) {
        // Edits the first raffle in the store: loseWeight 0 removes losing, and prizes is replaced
        // by only those of the given awardType. For example, onlyPrize(2) leaves only the prize
        // that leads to ShowGoldActivity with 20 gold.
        JsonObject raffle = server.store.list("raffles", "raffles").get(0).getAsJsonObject();
        raffle.addProperty("loseWeight", 0);
        JsonArray keep = new JsonArray();
        for (int i = 0; i < raffle.getAsJsonArray("prizes").size(); i++) {
            JsonObject p = raffle.getAsJsonArray("prizes").get(i).getAsJsonObject();
            if (p.get("awardType").getAsInt() == awardType) keep.add(p);
        }
        raffle.add("prizes", keep);
    }

    private void shake() {
        // Sends one accelerometer event with x 25, y 18 and z 9.8 to every registered listener;
        // the tests rely on it counting as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25f, 18f, 9.8f}).build());
    }

    /**
     * Reads the draws-left number shown on the shake screen.
     */
    private static String num(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_shake_num)).getText().toString();
    }

    /** Draws left are shown once the draw answers; the result shows when the animation ends. */
    private Intent shakeAndResult(final ShakeActivity shake, final String left) throws Exception {
        shake();
        // The count changes only when the server answers the draw, so its result is known before
        // the animation ends.
        TestUtil.waitFor("draw answered", () -> left.equals(num(shake)));
        // Advancing the main looper by 3 s ends the animation; the result activity is then
        // started, or none at all, and the caller receives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(shake).getNextStartedActivity();
    }

    /** Discover's draw item → the raffle list → its first raffle, once the draws left show. */
    private static ShakeActivity openFirstRaffle() throws Exception {
        Activity finder = Robolectric.buildActivity(Activity.class).setup().get();
        // Item 2 of the discover list starts the raffle list activity.
        OpenHandler.openFindItemActivity(finder, 2);
        final ShakeListActivity list = Robolectric.buildActivity(ShakeListActivity.class,
                shadowOf(finder).getNextStartedActivity()).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.shake_list_recycler);
        // The store holds two raffles, and the first is the one titled as checked.
        TestUtil.waitFor("raffles listed", () -> rows.getChildCount() == 2);
        assertEquals("每日摇一摇", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_shake_title)).getText().toString());
        rows.getChildAt(0).performClick();

        // from the list every draw is paid with points: 120 points, 10 a draw
        final ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // 120 points at 10 per draw give 12 draws left.
        TestUtil.waitFor("draws left", () -> "12".equals(num(shake)));
        return shake;
    }

    @Test
    public void listShakeGoldAndDrawsLeft() throws Exception {
        onlyPrize(2);
        ShakeActivity shake = openFirstRaffle();
        // One draw leaves 11, and the gold amount of 20 travels as the awardNum extra.
        Intent gold = shakeAndResult(shake, "11");
        assertEquals(ShowGoldActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals(20, gold.getIntExtra("awardNum", 0));

        final Activity show = Robolectric.buildActivity(ShowGoldActivity.class, gold).setup().get();
        // ShowGoldActivity starts the win dialog later, so the test waits for a started activity
        // without taking it.
        TestUtil.waitFor("gold box", () -> shadowOf(show).peekNextStartedActivity() != null);
        Activity win = Robolectric.buildActivity(DialogWinActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        assertEquals("获得20金币!", ((TextView) win.findViewById(R.id.tv_get_goldnum_top)).getText().toString());
    }

    @Test
    public void drawAnsweredAfterTheAnimationShowsItsResult() throws Exception {
        onlyPrize(2);
        final ShakeActivity shake = openFirstRaffle();

        // a slow network: the draw answers only after the 3 s animation
        synchronized (server.store) {
            // The shake and the full 3 s animation run while server.store's monitor is held; the
            // draw's answer is expected only after it is released.
            shake();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // peek rather than get, so the wait does not consume the intent checked next.
        TestUtil.waitFor("result shown", () -> shadowOf(shake).peekNextStartedActivity() != null);
        assertEquals(ShowGoldActivity.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeDrawFirstThenPaidDrawsNeedPoints() throws Exception {
        // Prize type 1 leads to DialogAwardWinActivity; setting the first user's score to 0 leaves
        // no points for paid draws.
        onlyPrize(1);
        server.store.list("users", "users").get(0).getAsJsonObject().addProperty("score", 0);
        Activity news = Robolectric.buildActivity(Activity.class).setup().get();
        Content lottery = new Content();
        lottery.setType(Content.Type.LOTTERY);
        lottery.setId(1);
        // Opening a LOTTERY content with id 1 goes straight to the shake screen, started from this
        // plain activity.
        OpenHandler.openContent(news, lottery);
        final ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        // the draws left are asked for on resume and again once the raffle's detail is in (its title):
        // both are answered before the draw, so neither overwrites the count the draw leaves
        TestUtil.waitFor("detail and free draws left", () -> "3".equals(num(shake))
                && "每日摇一摇".equals(((TextView) shake.findViewById(R.id.base_title)).getText().toString())
                && server.log().stream().filter(line -> line.contains("getDrawRaffleTimes")).count() == 2);

        // The first draw leaves 2, and the prize name travels as the avName extra.
        Intent award = shakeAndResult(shake, "2");
        assertEquals(DialogAwardWinActivity.class.getName(), award.getComponent().getClassName());
        assertEquals("娄底特产礼盒", award.getStringExtra("avName"));

        // the free draw is used: the next one is paid, and no points means no draw
        assertNull(shakeAndResult(shake, "0"));
        // The next draw shows 0 left, starts no activity and toasts that the draws are used up.
        assertEquals("摇奖次数已用完", ShadowToast.getTextOfLatestToast());
        // A further shake is refused outright with a different toast.
        shake();
        assertEquals("暂无摇奖次数,暂不能摇奖!", ShadowToast.getTextOfLatestToast());
    }
}
