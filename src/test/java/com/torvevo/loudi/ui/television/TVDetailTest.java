/*
 * Follows one TV channel screen through its features. The live stream is checked first, then the
 * schedule: one ProgramListFragment per day is kept in fragmentMap. Reviewing a past programme
 * comes next, followed by a reservation that ReservationListener stores through AppointDao, with
 * an alarm that later posts a notification. The channel tab comes last. The steps share one
 * activity and its video view, so the later checks assume the earlier ones have run.
 */
package com.torvevo.loudi.ui.television;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;
import com.torvevo.loudi.ui.television.fragment.ProgramDateFragment;
import com.torvevo.loudi.ui.television.fragment.ProgramListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: a TV channel — live stream, the day tabs of the schedule, review of a past programme, reservation. */
@RunWith(RobolectricTestRunner.class)
public class TVDetailTest {

    @Test
    public void channelPlaysLiveReviewsAndReserves() throws Exception {
        TestUtil.server();
        Channel channel = new Channel();
        // an id past 21 (30): programme ids must stay within int for 回看
        channel.setChannel_id(30);
        channel.setChannel_name("娄底公共频道");
        channel.setChanneType(Channel.TYPE_TV);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The channel travels in the started intent, which is read back from the host's shadow.
        OpenHandler.openLiveDetailActivity(host, channel);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final TVDetailActivity tv = Robolectric.buildActivity(TVDetailActivity.class, intent).setup().get();

        final VideoView video = (VideoView) tv.findViewById(R.id.player_video_view);
        // The stream URI is set once the channel has loaded; the expected URI includes the channel
        // id 30.
        TestUtil.waitFor("live stream", () -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://media.newsclient.example/live/30/sd.m3u8", shadowOf(video).getVideoURIString());

        // 前天: every programme is over, so each row offers 回看
        ProgramDateFragment dates = null;
        // Scans the activity's fragments for the schedule; the last match wins, and if none is
        // found the wait below throws.
        for (Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgramDateFragment) dates = (ProgramDateFragment) f;
        }
        final ProgramDateFragment dateFragment = dates;
        // fragmentMap is keyed by day tab, with key 0 for two days back and key 2 for today, and
        // each day holds 12 programmes.
        TestUtil.waitFor("schedule", () -> dateFragment.fragmentMap.get(2) != null
                && dateFragment.fragmentMap.get(2).getAdapter() != null
                && dateFragment.fragmentMap.get(2).getAdapter().getItemCount() == 12);
        // today: the programme on air (if any at this hour) is marked as the one playing
        Screens.layout(tv);
        RecyclerView today = (RecyclerView) dateFragment.fragmentMap.get(2).getView().findViewById(R.id.fragment_program_list);
        // Each of the 12 rows is scrolled in and laid out first, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        for (int i = 0; i < 12; i++) {
            today.scrollToPosition(i);
            Screens.layout(tv);
            TextView button = (TextView) today.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.program_button);
            Program p = (Program) button.getTag();
            // The button reads 正在直播 exactly when its tagged programme is playing, and the title
            // labels a failing row.
            assertEquals(p.getTitle(), p.isPlaying(), "正在直播".equals(button.getText().toString()));
        }
        ((android.support.design.widget.TabLayout) tv.findViewById(R.id.program_tab)).getTabAt(0).select();
        // Selecting tab 0 loads that day's list under key 0.
        TestUtil.waitFor("two days ago", () -> dateFragment.fragmentMap.get(0) != null
                && dateFragment.fragmentMap.get(0).getAdapter() != null
                && dateFragment.fragmentMap.get(0).getAdapter().getItemCount() == 12);
        Screens.layout(tv);
        ProgramListFragment before = dateFragment.fragmentMap.get(0);
        RecyclerView list = (RecyclerView) before.getView().findViewById(R.id.fragment_program_list);
        // Two days back every programme is over, so row 0 offers 回看; clicking it switches the
        // video to a /vod/ URI.
        TextView review = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.program_button);
        assertEquals("回看", review.getText().toString());
        review.performClick();
        TestUtil.waitFor("review stream", () -> shadowOf(video).getVideoURIString().contains("/vod/"));
        // currentPlayName follows the programme being played, and the row then reads 回看中.
        assertEquals("娄底早新闻", tv.currentPlayName);
        Screens.layout(tv);
        assertEquals("回看中", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.program_button)).getText().toString());

        // reserve a programme that starts tomorrow, then cancel it
        Program program = new Program();
        program.setName("娄底新闻联播");
        // The start time is formatted as yyyy-MM-dd HH:mm:ss, 24 hours from now, and
        // getStartTimeFormatMS gives it back in milliseconds.
        program.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        // The listener reads the programme from the clicked view's tag and writes its state into
        // that view's text.
        TextView button = new TextView(tv);
        button.setTag(program);
        AppointDao dao = new AppointDao(tv);
        // The first click reserves: it adds one row for channel 30 at that start time, changes the
        // button text and sets an alarm at the exact start millisecond.
        tv.new ReservationListener().onClick(button);
        assertEquals(1, dao.getCount(30, program.getStartTimeFormatMS()));
        assertEquals("已预约", button.getText().toString());
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(program.getStartTimeFormatMS(), shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
        // at the start time the alarm's broadcast reminds with a notification
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        // Idling the main looper delivers the alarm's broadcast, which posts the reminder.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken as the reminder that carries the programme name.
        android.app.Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("《娄底新闻联播》开始了", shadowOf(reminder).getContentText().toString());
        // tapping it opens the channel
        Robolectric.buildActivity(TVDetailActivity.class, shadowOf(reminder.contentIntent).getSavedIntent()).setup();
        // A second click on the same button cancels: the row is removed and no alarm remains.
        tv.new ReservationListener().onClick(button);
        assertEquals(0, dao.getCount(30, program.getStartTimeFormatMS()));
        assertNull(shadowOf(am).peekNextScheduledAlarm());

        // 频道: the other TV channels (no radio); tapping one opens it
        ((android.support.design.widget.TabLayout) tv.findViewById(R.id.tv_detail_tab)).getTabAt(2).select();
        // The third tab lists the other TV channels; the radio channel is absent.
        TestUtil.waitFor("channel switcher", () -> Screens.find(tv, "娄底新闻综合") != null);
        assertNull(Screens.find(tv, "娄底交通广播"));
        ((android.view.View) Screens.find(tv, "娄底新闻综合").getParent()).performClick();
        Intent other = shadowOf(tv).getNextStartedActivity();
        assertEquals(TVDetailActivity.class.getName(), other.getComponent().getClassName());
        // The tapped channel's id, 1, travels as the channel_id extra.
        assertEquals(1, other.getIntExtra("channel_id", 0));
    }
}
