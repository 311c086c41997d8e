/*
 * Drives the two older voting flows through Robolectric against the stub server from
 * TestUtil.server(), checking both what the screens show and what the server stored. setUp and
 * tearDown each call Screens.login and then write User.getInstance() through SharedUser, so the
 * saved user matches the state that call leaves. Each test gets the server before building its
 * activity, waits on visible text or toasts with TestUtil.waitFor before acting, and clicks list
 * rows through clickRow. The event-vote test moves across three activities by building each one
 * from the intent the previous activity started.
 */
package com.torvevo.loudi.view.vote;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.view.voteact.ActCastVoteActivity;
import com.torvevo.loudi.view.voteact.ActVoteGridActivity;
import com.torvevo.loudi.view.voteact.ActVoteMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.J;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the old screens: the 问卷调查 survey vote and the 活动投票 event vote. */
@RunWith(RobolectricTestRunner.class)
public class OldVoteScreensTest {

    @Before
    public void setUp() {
        Screens.login(true);
        // The save follows Screens.login(true), so the stored user is written from whatever that
        // call left in User.getInstance().
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(User.getInstance());
    }

    @After
    public void tearDown() {
        Screens.login(false);
        // The save is repeated after Screens.login(false), so the user stored by this test does
        // not carry over into the next one.
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(User.getInstance());
    }

    /** Clicks row `index` of a pull-to-refresh list or grid as the user would. */
    private static void clickRow(Activity activity, int viewId, int index) {
        Screens.layout(activity);
        android.widget.AbsListView list = (android.widget.AbsListView)
                ((PullToRefreshAdapterViewBase<?>) activity.findViewById(viewId)).getRefreshableView();
        // A ListView counts its header views in item positions, so with one header row index 0
        // becomes position 1. An AbsListView that is not a ListView, such as a GridView, has no
        // headers and keeps the index.
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        // The view argument is null, so an item-click listener that reads the clicked row view
        // would get null. The id passed is the adapter's own id for that position.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void surveyVote() throws Exception {
        // The server is obtained before the activity is built, so requests made while setup() runs
        // the activity's creation reach it.
        StubServer server = TestUtil.server();
        final VoteMainActivity survey = Robolectric.buildActivity(VoteMainActivity.class).setup().get();
        // The label names what is awaited. The survey has loaded once a view with the text 公交 is
        // on screen.
        TestUtil.waitFor("surveys", () -> Screens.find(survey, "公交") != null);
        // single choice: ticking an option votes at once
        ((android.widget.RadioButton) Screens.layout(survey).findViewById(R.id.agree)).performClick();
        TestUtil.waitFor("voted", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // Vote 1 is read back from the server store to prove the click reached the server: user 1
        // must be among its voters, and option 11 must count 41.
        JsonObject vote = J.find(server.store.list("cis", "votes"), "id", 1);
        assertTrue(J.contains(J.a(vote, "voters"), 1));
        assertEquals(41, J.i(J.find(J.a(vote, "options"), "id", 11), "count"));
        // The screen itself must now show the voted mark 已投票.
        assertNotNull(Screens.find(survey, "已投票"));
    }

    @Test
    public void eventVote() throws Exception {
        StubServer server = TestUtil.server();
        final ActVoteMainActivity list = Robolectric.buildActivity(ActVoteMainActivity.class).setup().get();
        TestUtil.waitFor("event votes", () -> Screens.find(list, "“最美娄底人”评选") != null);
        // Robolectric does not launch the next activity itself. The intent the list started is
        // taken from its shadow and used to build the grid.
        clickRow(list, R.id.news_actvote_list, 0);
        ActivityController<ActVoteGridActivity> gridController = Robolectric.buildActivity(ActVoteGridActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        final ActVoteGridActivity grid = gridController.get();
        TestUtil.waitFor("candidates", () -> Screens.find(grid, "刘老师") != null);
        // Index 1 is the second candidate; a GridView has no headers, so this is also position 1.
        clickRow(grid, R.id.actvote_list_options, 1);
        final ActCastVoteActivity cast = Robolectric.buildActivity(ActCastVoteActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        final TextView count = (TextView) cast.findViewById(R.id.actvote_number);
        // The count before voting is 120, so the single vote below should show as 121.
        TestUtil.waitFor("candidate", () -> "120人已投票".equals(count.getText().toString()));
        cast.findViewById(R.id.commit).performClick();
        TestUtil.waitFor("voted", () -> "121人已投票".equals(count.getText().toString()));
        // A second vote on the same candidate must be refused with the toast, and the assertion
        // after it checks that the count stays at 121.
        cast.findViewById(R.id.commit).performClick();
        TestUtil.waitFor("refused", () -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("121人已投票", count.getText().toString());
        // back on the grid, it reloads and lists each candidate once
        gridController.pause().resume();
        final View loading = grid.findViewById(R.id.loading_layout);
        TestUtil.waitFor("grid reloaded", () -> loading.getVisibility() == View.GONE);
        // Three cells means each candidate appears once, so the reload must replace the earlier
        // rows rather than add to them.
        assertEquals(3, ((GridView) ((PullToRefreshAdapterViewBase<?>) grid
                .findViewById(R.id.actvote_list_options)).getRefreshableView()).getAdapter().getCount());
    }
}
