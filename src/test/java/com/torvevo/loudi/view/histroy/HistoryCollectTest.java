/*
 * Checks the history and collect screens against articles and live channels that other screens
 * record. The helpers reproduce how those screens create the data: readArticle opens a news detail
 * and finishes its page, and collectLive opens a live player and taps its favourite button. Each
 * list screen is then built fresh. Its tab list is found by the fragment's "id" argument, where id
 * 7 is the list shown after tapping 直播, and polled until the row count matches. Building the
 * screen again after each delete shows that the removal was stored, not just shown.
 */
package com.torvevo.loudi.view.histroy;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.view.mycollect.MyCollectActivity;
import com.torvevo.loudi.view.video.TVLiveListActivity;
import com.torvevo.loudi.view.video.liveaudio.LiveTVAudioActivity;
import com.torvevo.loudi.view.video.livetv.LiveTvActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryCollectTest {

    /** The list of the tab whose category id is the given one. */
    private static ListView tabList(FragmentActivity a, int id) {
        // Only fragments that already have a view are searched, so tabs not yet built are skipped;
        // each such fragment must carry arguments holding an "id" int.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("id") == id) {
                return (ListView) f.getView().findViewById(R.id.lv_base_listview);
            }
        }
        // null means the wanted tab has no view yet, which the waiting helpers treat as not ready
        // rather than as a failure.
        return null;
    }

    private static ListView waitForRows(final FragmentActivity a, final int rows) throws Exception {
        // The null check comes first because tabList returns null until the fragment's view
        // exists.
        TestUtil.waitFor(rows + " rows", () -> tabList(a, 1) != null && tabList(a, 1).getAdapter().getCount() == rows);
        return tabList(a, 1);
    }

    /** Long press on a row, then the dialog item (0 删除, 1 全部删除). */
    private static void delete(ListView list, int item) {
        // Calls the listener directly with a null view at position 0, so the row's layout plays no
        // part; longPress covers the same path through real touch events.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Uses the most recent dialog, so it must be the one the long-click above opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Reads article 1001 as the news tab opens it, until its page has finished. */
    private static NewsDetailActivity readArticle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("cid", 1001);
        final NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The middle progress bar going to GONE is taken as the sign that the article content has
        // loaded.
        TestUtil.waitFor("article", () -> news.findViewById(R.id.progress_bar_middle).getVisibility() == View.GONE);
        WebView web = (WebView) news.findViewById(R.id.webview);
        // Robolectric's WebView does not render pages, so the screen's own client is told by hand
        // that the page finished; any work the screen does at page end runs only after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/detail.html");
        return news;
    }

    @Test
    public void readAndCollectedNewsListedThenDeleted() throws Exception {
        TestUtil.server();
        // read an article in the news tab and collect it
        NewsDetailActivity news = readArticle();
        // The article is collected in the same opened screen, so both the history list and the
        // collect list should hold its title.
        Screens.click(news.findViewById(R.id.btn_collect));

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = waitForRows(history, 1);
        assertEquals("娄底高铁南站改造工程全面完工", ((Content) list.getAdapter().getItem(0)).getTitle());
        assertEquals("历史记录", ((TextView) history.findViewById(R.id.activity_title_text_view)).getText().toString());
        // Item 0 deletes the single row, and the adapter must shrink at once.
        delete(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        // A freshly built screen reads the stored records again and must find none.
        waitForRows(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 0);

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        list = waitForRows(collect, 1);
        assertEquals("娄底高铁南站改造工程全面完工", ((Content) list.getAdapter().getItem(0)).getTitle());
        // Item 1 clears the whole list this time.
        delete(list, 1);
        assertEquals(0, list.getAdapter().getCount());
        waitForRows(Robolectric.buildActivity(MyCollectActivity.class).setup().get(), 0);
    }

    /** Opens a live channel as the live list does and taps its collect button. */
    private static void collectLive(Class<? extends Activity> screen, int type, int id, String name) {
        Channel channel = new Channel();
        channel.setChannelId(id);
        channel.setChannelName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("channelId", id).putExtra("detailType", type).putExtra("channel", channel);
        // The activity is fully set up from the intent before the click, so the favourite button
        // acts on the channel passed in.
        Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.page_player_favorite).performClick();
    }

    private static ListView liveTab(final FragmentActivity a, final int rows) throws Exception {
        // The 直播 label appears only once the screen has built its tabs, so it is awaited before
        // being clicked.
        TestUtil.waitFor("直播 tab", () -> Screens.find(a, "直播") != null);
        Screens.click(Screens.find(a, "直播"));
        TestUtil.waitFor(rows + " live rows", () -> tabList(a, 7) != null && tabList(a, 7).getAdapter().getCount() == rows);
        return tabList(a, 7);
    }

    @Test
    public void deleteAllInLiveTabRemovesTvAndRadioChannels() throws Exception {
        TestUtil.server();
        // One TV and one radio channel are collected, so the live tab must show 2 rows before
        // delete-all and 0 after.
        collectLive(LiveTvActivity.class, TVLiveListActivity.LIVE_CHANNEL, 1, "娄底新闻综合");
        collectLive(LiveTVAudioActivity.class, TVLiveListActivity.LIVE_CHANNEL_BORD, 3, "娄底交通广播");

        ListView list = liveTab(Robolectric.buildActivity(MyCollectActivity.class).setup().get(), 2);
        delete(list, 1);
        liveTab(Robolectric.buildActivity(MyCollectActivity.class).setup().get(), 0);
    }

    /** Holds a finger on the first row past the long-press time, then lifts it. */
    private static void longPress(Activity a, ListView list) {
        // Advancing the looper by a second first runs pending posts such as list layout, so the
        // first row exists at its final place.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getChildAt(0);
        // Aims at the middle of the first row.
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the tap timeout plus the long-press timeout, with 100 ms to spare, lets the
        // list's pending long-press check fire while the finger is still down.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the original down time so the list sees one gesture; a click produced
        // by it would start an activity, which the test asserts did not happen.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the up event posted, so any click or dialog is already visible to the
        // asserts.
        shadowOf(a.getMainLooper()).idle();
    }

    @Test
    public void longPressOnARowAsksToDeleteAndOpensNothing() throws Exception {
        TestUtil.server();
        readArticle();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        longPress(history, waitForRows(history, 1));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The long press must not also count as a tap that opens the article.
        assertNull(shadowOf(history).getNextStartedActivity());

        collectLive(LiveTvActivity.class, TVLiveListActivity.LIVE_CHANNEL, 1, "娄底新闻综合");
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Clears the history dialog so the next assert can pass only on a new one.
        ShadowAlertDialog.reset();
        longPress(collect, liveTab(collect, 1));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(collect).getNextStartedActivity());
    }
}
