/*
 * Walks through the vote area: the vote list opens through OpenHandler.openFindItemActivity with
 * 5, its first row leads to vote 1, and after logging in a ballot for one option is submitted. The
 * stub server's store is then read directly to check that the chosen option's amount went up and
 * that only one vote exists, even after the detail screen opens a second time. The test switches
 * login on, and tearDown switches it off so later tests start logged out.
 */
package com.torvevo.loudi.ui.vote;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.J;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: 投票广场 — list, one vote, vote once, see the results and the raffle offer. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @After
    public void tearDown() {
        Screens.login(false);
    }

    /**
     * Forces a measure and a layout at 1080 by 4000 pixels so rows are bound and
     * findViewHolderForAdapterPosition can return one for the given position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void voteCountedOnceWithResults() throws Exception {
        StubServer server = TestUtil.server();
        Application app = RuntimeEnvironment.getApplication();
        OpenHandler.openFindItemActivity(app, 5);
        VoteMainActivity main = Robolectric.buildActivity(VoteMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView votes = (RecyclerView) main.findViewById(R.id.voteRecyclerView);
        TestUtil.waitFor("votes", () -> votes.getAdapter().getItemCount() > 0);
        row(votes, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The list's first row opens vote 1.
        assertEquals(1, intent.getIntExtra("id", 0));

        // Submitting needs a logged-in user, so login is switched on before the detail activity is
        // built.
        Screens.login(true);
        VoteDetailActivity detail = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        final RecyclerView items = (RecyclerView) detail.findViewById(R.id.vote_item_recyvler_view);
        // Five items means the header row plus four options; position 2 is the second option after
        // the header.
        TestUtil.waitFor("vote items", () -> items.getAdapter().getItemCount() == 5);
        // header, then 紫鹊界梯田, 梅山龙宫 ...
        row(items, 2).findViewById(R.id.vote_radiobtn).performClick();
        Screens.click(detail.findViewById(R.id.vote_submit));
        TestUtil.waitFor("voted", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject ballot = J.find(server.store.list("ballots", "ballots"), "id", 1);
        // Reads the server's store rather than the screen: after the submit, option 12 of ballot 1
        // must have an amount of 87.
        assertEquals(87, J.i(J.find(J.a(ballot, "items"), "itemId", 12), "amount"));
        // A successful vote also brings up the raffle dialog, shows the result layout on the row
        // and hides the submit button.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ObtainRaffleDialog);
        assertEquals(View.VISIBLE, row(items, 2).findViewById(R.id.vote_item_result_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.vote_submit).getVisibility());

        // opened again, it shows only the results
        VoteDetailActivity again = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        final RecyclerView items2 = (RecyclerView) again.findViewById(R.id.vote_item_recyvler_view);
        TestUtil.waitFor("vote again", () -> items2.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, row(items2, 1).findViewById(R.id.vote_item_result_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.vote_submit).getVisibility());
        // Opening the vote again only shows results, and the store still holds a single vote.
        assertEquals(1, server.store.list("ballots", "votes").size());

        // the back view bound by its literal id
        Screens.click(main.findViewById(R.id.voteBackIcon));
        // The back view finishes the vote list activity.
        assertTrue(main.isFinishing());
    }
}
