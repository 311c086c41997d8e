/*
 * Broadcasts the push service's notification-click action with different custom-content JSON and
 * checks which activity the receiver starts. JSON without a type opens NewsDetailActivity with the
 * id and the isPushNews flag. Type 6 opens GalleryDetailActivity with a Content holding the id,
 * and type 1 opens ChannelListShakeActivity.
 */
package com.torvevo.loudi.receiver;

import android.app.Application;
import android.content.Intent;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.gallery.activity.GalleryDetailActivity;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.view.shake.ChannelListShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: tapping a push notification opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void notificationClickOpensTheScreenOfItsType() {
        // No "type" key, so the news detail screen is expected.
        Intent news = click("{\"id\":1001}");
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1001, news.getIntExtra(NewsDetailActivity.EXTRA_CID, 0));
        assertTrue(news.getBooleanExtra("isPushNews", false));

        Intent gallery = click("{\"id\":141,\"type\":6}");
        assertEquals(GalleryDetailActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(141, ((Content) gallery.getSerializableExtra("content")).getId());

        Intent shake = click("{\"type\":1}");
        assertEquals(ChannelListShakeActivity.class.getName(), shake.getComponent().getClassName());
    }

    /** What the push service broadcasts when its notification is tapped; returns the screen opened. */
    private static Intent click(String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the extra keys must match what the receiver reads, or nothing is started.
        Intent intent = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
        intent.putExtra("notification_title", "娄底新闻");
        intent.putExtra("extra_extra_custom_content", customContent);
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so it is idled before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        // Returns the next recorded start intent, or null if none was recorded, in which case the
        // caller's getComponent throws.
        return shadowOf(app).getNextStartedActivity();
    }
}
