/*
 * Checks the older live and programme players by building them from the intents other screens
 * produce. A collected channel opens LiveTvActivity with detailType 1, flag 1 and channel 1. That
 * screen must set a live stream on its VideoView and show a schedule, and the same intent drives
 * the 昨天 review and full-screen tests. A programme section opened through DetailHandler must list
 * its episodes, show its intro and start the first episode without a tap.
 */
package com.torvevo.loudi.view.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.view.video.livetv.LiveTvActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the older video screens: a collected live channel plays live, a programme's episodes play. */
@RunWith(RobolectricTestRunner.class)
public class OldVideoScreensTest {

    @Test
    public void collectedLiveChannelPlaysItsLiveStream() throws Exception {
        TestUtil.server();
        // as the 直播 tab of 我的收藏 opens a collected channel
        Channel channel = new Channel();
        channel.setChannelId(1);
        channel.setChannelName("娄底新闻综合");
        Intent intent = new Intent().putExtra("detailType", 1).putExtra("flag", 1)
                .putExtra("channelId", 1).putExtra("channel", channel);
        intent.setClassName("com.torvevo.loudi", LiveTvActivity.class.getName());
        final LiveTvActivity tv = Robolectric.buildActivity(LiveTvActivity.class, intent).setup().get();
        final VideoView video = (VideoView) tv.findViewById(R.id.page_player_video_view);
        // The stream URI is set only after the channel has loaded, so it is awaited before being
        // compared.
        TestUtil.waitFor("live stream", () -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://media.newsclient.example/live/1/sd.m3u8", shadowOf(video).getVideoURIString());
        // A known programme name showing up means the day's schedule loaded as well.
        TestUtil.waitFor("today's schedule", () -> Screens.find(tv, "娄底早新闻") != null);
    }

    /** Channel 1 as the 直播 tab of 我的收藏 opens it. */
    private static Intent collectedChannel() {
        Channel channel = new Channel();
        channel.setChannelId(1);
        Intent intent = new Intent().putExtra("detailType", 1).putExtra("flag", 1)
                .putExtra("channelId", 1).putExtra("channel", channel);
        return intent.setClassName("com.torvevo.loudi", LiveTvActivity.class.getName());
    }

    @Test
    public void yesterdaysProgrammesOfferReview() throws Exception {
        TestUtil.server();
        final LiveTvActivity tv = Robolectric.buildActivity(LiveTvActivity.class, collectedChannel()).setup().get();
        // Switching to the 昨天 tab should show programmes that have already aired, each offering a
        // 回顾 button.
        Screens.click(Screens.find(tv, "昨天"));
        TestUtil.waitFor("review buttons", () -> Screens.find(tv, "回顾") != null);
    }

    @Test
    public void dayTabsComeBackAfterFullScreen() throws Exception {
        TestUtil.server();
        ActivityController<LiveTvActivity> controller = Robolectric.buildActivity(LiveTvActivity.class, collectedChannel()).setup();
        LiveTvActivity tv = controller.get();
        // 全屏 asks for landscape, 退出全屏 for portrait
        tv.findViewById(R.id.page_player_screen).performClick();
        // The screen's orientation request is not acted on by the test framework, so the test
        // switches the qualifier and sends the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        tv.findViewById(R.id.page_player_screen).performClick();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, the day-tab indicator must be visible again.
        assertEquals(View.VISIBLE, tv.findViewById(R.id.live_base_detail_indicator).getVisibility());
    }

    @Test
    public void programmeShowsEpisodesIntroAndPlaysTheFirst() throws Exception {
        TestUtil.server();
        Content section = new Content();
        section.setId(51);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The handler starts the detail screen from the plain host activity, and the intent it
        // started is then used to build that screen.
        new DetailHandler().openDetailActivity(2, section, host, null);
        final TVLiveActivity detail = Robolectric.buildActivity(TVLiveActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestUtil.waitFor("episodes", () -> Screens.find(detail, "娄底新闻联播 6月30日") != null);
        final VideoView video = (VideoView) detail.findViewById(R.id.page_player_video_view);
        TestUtil.waitFor("first episode", () -> shadowOf(video).getVideoURIString() != null);
        // The first episode's media URL must be set on the player without any tap.
        assertEquals("http://media.newsclient.example/media/sample.wav", shadowOf(video).getVideoURIString());
        assertNotNull(Screens.find(detail, "每晚19:00播出的本地新闻。"));
    }
}
