/*
 * Drives the event screens under Robolectric against the stub server from TestUtil.server(), then
 * checks both what the screens show and what the server's store holds afterwards. Each test walks
 * a chain of activities: it takes the intent a screen started from that screen's shadow and builds
 * the next activity from it, with next(), loaded() and row() doing the waiting and layout this
 * needs. Login state is shared through Screens and the User singleton, so tearDown logs out after
 * every test. When a test needs a particular order or status, it edits the stub data in place
 * before the screen loads.
 */
package com.torvevo.loudi.ui.huodong;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.user.UserHuodongActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.J;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: events list → detail → sign up; submit a work; entries by time and popularity, like once. */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {

    /**
     * Title of event 1 in the stub data; loaded() treats its appearance in the title view as the
     * sign that the detail request has been answered.
     */
    private static final String EVENT = "“最美娄底”摄影大赛";

    @After
    public void tearDown() {
        // Logs out after every test, since listDetailAndSignUp and
        // entriesByTimeAndPopularityAndLikeOnce log in and that state would otherwise carry into
        // the next test.
        Screens.login(false);
    }

    /** Opens event 1 the way content lists do and waits for its detail. */
    private HuodongDetailActivity openDetail() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        Content content = new Content();
        content.setId(1);
        content.setType(Content.Type.ACTIVITY);
        // Goes through the same routing as the app's content lists, so an ACTIVITY content must
        // lead to HuodongDetailActivity; the started intent is then taken off the host's shadow
        // and used to build the detail.
        OpenHandler.openContent(host, content);
        return loaded(Robolectric.buildActivity(HuodongDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get());
    }

    /**
     * Blocks until the detail has filled its title with EVENT, then hands back the same activity
     * so callers can chain it onto buildActivity.
     */
    private HuodongDetailActivity loaded(final HuodongDetailActivity detail) throws Exception {
        final TextView title = (TextView) detail.findViewById(R.id.title_huodongdetail);
        TestUtil.waitFor("event detail", () -> EVENT.equals(title.getText().toString()));
        return detail;
    }

    private static Intent next(final Activity activity) throws Exception {
        // Peeks first so that waiting does not consume the intent; the get on the next line then
        // removes it, leaving the queue ready for the following screen.
        TestUtil.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Robolectric does not lay out views on its own, so the list is measured and laid out at a
     * fixed 1080 by 4000 pixels to make it bind view holders; a position whose row falls outside
     * that height has no holder, and the call then throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listDetailAndSignUp() throws Exception {
        final StubServer server = TestUtil.server();
        Application app = RuntimeEnvironment.getApplication();
        OpenHandler.openFindItemActivity(app, 1);
        UserHuodongActivity list = Robolectric.buildActivity(UserHuodongActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.user_huodong_recyclerview);
        // The event list arrives asynchronously, so the first row can only be laid out once the
        // adapter has items.
        TestUtil.waitFor("events", () -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).performClick();
        HuodongDetailActivity detail = loaded(Robolectric.buildActivity(HuodongDetailActivity.class, next(list)).setup().get());
        assertEquals("已有1人参加", ((TextView) detail.findViewById(R.id.count_huodongdetail)).getText().toString());
        Screens.click(detail.findViewById(R.id.tv_huodongdetail_rule));
        HuodongDetailRuleActivity rules = Robolectric.buildActivity(HuodongDetailRuleActivity.class, next(detail)).setup().get();
        // The rules page is handed to the WebView as data rather than a URL, so the text is in the
        // shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.webview_huodongrule)).getLastLoadDataWithBaseURL().data.contains("每人最多提交3件作品"));

        // With this user logged in the sign-up button opens HuodongSignUpActivity; in
        // submitWorkWithPicture the same button opens the upload screen for user 2.
        Screens.login(true);
        Screens.click(detail.findViewById(R.id.button_signuphuodong));
        Intent intent = next(detail);
        assertEquals(HuodongSignUpActivity.class.getName(), intent.getComponent().getClassName());
        final HuodongSignUpActivity signUp = Robolectric.buildActivity(HuodongSignUpActivity.class, intent).setup().get();
        final ViewGroup form = (ViewGroup) signUp.findViewById(R.id.huodong_signup_form);
        // The form's fields are built from a server answer, so the name and code fields are filled
        // only after the form has children.
        TestUtil.waitFor("sign-up fields", () -> form.getChildCount() > 0);
        ((EditText) signUp.findViewById(R.id.huodong_signup_name)).setText("张三");
        Screens.click(signUp.findViewById(R.id.huodong_signup_getcode));
        // The stub keeps each sent code in authCodes under the phone number, so the test reads the
        // code back from there instead of knowing it in advance.
        TestUtil.waitFor("code sent", () -> server.store.authCodes.containsKey("13800000001"));
        ((EditText) signUp.findViewById(R.id.huodong_signup_code)).setText(server.store.authCodes.get("13800000001"));
        Screens.click(signUp.findViewById(R.id.huodong_signup_submit));
        TestUtil.waitFor("stored", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finds the stored sign-up by memberId 1 in the stub's activities members list; its name
        // must match what was typed.
        JsonObject stored = J.find(server.store.list("activities", "members"), "memberId", 1);
        assertEquals("张三", J.s(stored, "name"));
        // The test never enters this value, so it reaches the stored entry from the form's own
        // content rather than from typing.
        assertTrue(J.s(stored, "valueList").contains("男"));
        // the event's sign-up raffle is offered
        assertTrue(ShadowDialog.getLatestDialog() instanceof ObtainRaffleDialog);
    }

    @Test
    public void rulesOfAnEventThatFailedToLoad() throws Exception {
        // Event 99 is one the detail fails to load from the stub, and the detail reports this by
        // showing its reload button.
        TestUtil.server();
        Activity host = Robolectric.setupActivity(Activity.class);
        Content content = new Content();
        content.setId(99);
        content.setType(Content.Type.ACTIVITY);
        OpenHandler.openContent(host, content);
        HuodongDetailActivity detail = Robolectric.buildActivity(HuodongDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View reload = detail.findViewById(R.id.btn_reload_huodong);
        TestUtil.waitFor("load failed", () -> reload.getVisibility() == View.VISIBLE);
        Screens.click(detail.findViewById(R.id.tv_huodongdetail_rule));
        // With no loaded event the rules link starts nothing, so no intent is queued on the
        // detail.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void submitWorkWithPicture() throws Exception {
        final StubServer server = TestUtil.server();
        User user = User.getInstance();
        // Logs user 2 in directly through the User singleton rather than through Screens.login,
        // and for this user the detail's button leads to the upload screen.
        user.setIsLogined(true);
        user.setUserId(2);
        HuodongDetailActivity detail = openDetail();
        Screens.click(detail.findViewById(R.id.button_signuphuodong));
        Intent intent = next(detail);
        assertEquals(HuodongUploadWorkActivity.class.getName(), intent.getComponent().getClassName());
        // The detail passes the upload screen an applyedWorkNum extra; with the stub data for user
        // 2 it is 2.
        assertEquals(2, intent.getIntExtra("applyedWorkNum", 0));
        final HuodongUploadWorkActivity upload = Robolectric.buildActivity(HuodongUploadWorkActivity.class, intent).setup().get();
        final ViewGroup form = (ViewGroup) upload.findViewById(R.id.huodong_upload_form);
        TestUtil.waitFor("work fields", () -> form.getChildCount() > 0);
        ((EditText) upload.findViewById(R.id.huodong_upload_title)).setText("湄江秋色");
        ((EditText) form.getChildAt(1)).setText("秋天的湄江");

        // The fourth child holds the picture tiles; its first child is the add tile, whose click
        // starts a picker that the shadow records.
        final ViewGroup files = (ViewGroup) form.getChildAt(3);
        files.getChildAt(0).performClick();
        // A real 4 by 4 PNG is written to the cache directory so the screen has a decodable file
        // behind the Uri it receives.
        File png = new File(upload.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers the recorded picker request with RESULT_OK and the file's Uri, as a picker would
        // after a choice.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // Two children means the uploaded picture's tile now sits next to the add tile.
        TestUtil.waitFor("picture uploaded", () -> files.getChildCount() == 2);

        Screens.click(upload.findViewById(R.id.huodong_upload_submit));
        // The upload screen finishes once the work is submitted, and that is the signal the test
        // waits on.
        TestUtil.waitFor("work stored", () -> upload.isFinishing());
        JsonObject work = null;
        // Looks the work up by its typed title in the stub's applyForms list; with several matches
        // the last one wins.
        for (JsonObject f : J.list(server.store.list("activities", "applyForms"))) {
            if ("湄江秋色".equals(J.s(f, "title"))) work = f;
        }
        assertNotNull(work);
        assertEquals(2, J.i(work, "memberId"));
        // The stored profile is the http URL the picture was uploaded to, not the local file.
        assertTrue(J.s(work, "profile").startsWith("http://"));

        // the entry shows its text and its picture
        Intent in = new Intent(detail, HuodongJoinItemDetailActivity.class);
        in.putExtra("applyFormId", J.i(work, "applyFormId"));
        in.putExtra("applyFormStatus", 1);
        final HuodongJoinItemDetailActivity entry = Robolectric.buildActivity(HuodongJoinItemDetailActivity.class, in).setup().get();
        TestUtil.waitFor("entry", () -> Screens.find(entry, "秋天的湄江") != null);
        // The single child of image_layout is the one picture uploaded above.
        assertEquals(1, ((ViewGroup) entry.findViewById(R.id.image_layout)).getChildCount());
    }

    @Test
    public void entriesByTimeAndPopularityAndLikeOnce() throws Exception {
        final StubServer server = TestUtil.server();
        // Entry 11 is given 50 likes so that it heads the popularity tab while the newer entry 12
        // heads the time tab.
        J.find(server.store.list("activities", "applyForms"), "applyFormId", 11).addProperty("supportCount", 50);
        // entry 12 is still under review
        J.find(server.store.list("activities", "applyForms"), "applyFormId", 12).addProperty("status", 0);
        HuodongDetailActivity detail = openDetail();
        Screens.click(detail.findViewById(R.id.button_joinlist));
        final HuodongJoinlistActivity joinlist = Robolectric.buildActivity(HuodongJoinlistActivity.class, next(detail)).setup().get();
        final TextView count = (TextView) joinlist.findViewById(R.id.huodong_joinlist_joincount);
        // Two entries are counted even though entry 12 is under review.
        TestUtil.waitFor("entries", () -> count.getText().toString().equals("已有2人参加"));
        HuodongJoinListSortFragment byTime = null;
        HuodongJoinListSortFragment byHot = null;
        // Every fragment here is cast to HuodongJoinListSortFragment and sorted by its sortByWhat
        // argument; any fragment not marked SORT_BY_TIME is taken as the popularity tab.
        for (Fragment f : joinlist.getSupportFragmentManager().getFragments()) {
            HuodongJoinListSortFragment sort = (HuodongJoinListSortFragment) f;
            if (sort.getArguments().getInt("sortByWhat") == HuodongJoinlistActivity.SORT_BY_TIME) {
                byTime = sort;
            } else {
                byHot = sort;
            }
        }
        // Final copies so the lambdas below can read them.
        final HuodongJoinListSortFragment hot = byHot;
        final HuodongJoinListSortFragment time = byTime;
        TestUtil.waitFor("both tabs", () -> time.adapter.getItemCount() == 2 && hot.adapter.getItemCount() == 2);
        // Entry 12 leads by time, while entry 11 leads by popularity because of its 50 likes.
        assertEquals(12, time.adapter.getItem(0).getApplyFormId());
        assertEquals(11, hot.adapter.getItem(0).getApplyFormId());

        row((RecyclerView) hot.getView().findViewById(R.id.huodong_joinlist), 0).performClick();
        Intent intent = next(joinlist);
        // Logs in after the row click but before the entry is built, so the entry reads a
        // logged-in user during setup.
        Screens.login(true);
        final HuodongJoinItemDetailActivity entry = Robolectric.buildActivity(HuodongJoinItemDetailActivity.class, intent).setup().get();
        final TextView likes = (TextView) entry.findViewById(R.id.huodongContent_topcount);
        TestUtil.waitFor("entry", () -> "50".equals(likes.getText().toString()));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.iv_dianzan).getVisibility());
        Screens.click(entry.findViewById(R.id.iv_dianzan));
        // The first like raises the shown count from 50 to 51.
        TestUtil.waitFor("liked", () -> "51".equals(likes.getText().toString()));
        Screens.click(entry.findViewById(R.id.iv_dianzan));
        TestUtil.waitFor("refused", () -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
        // The server count is still 51, so the refused second like was never counted.
        assertEquals(51, J.i(J.find(server.store.list("activities", "applyForms"), "applyFormId", 11), "supportCount"));

        // the new count goes back to the list row
        shadowOf(joinlist).receiveResult(intent, Activity.RESULT_OK, shadowOf(entry).getResultIntent());
        assertEquals(51, hot.adapter.getItem(0).getSupportCount());

        // an entry under review cannot be liked
        row((RecyclerView) time.getView().findViewById(R.id.huodong_joinlist), 0).performClick();
        final HuodongJoinItemDetailActivity review = Robolectric.buildActivity(HuodongJoinItemDetailActivity.class,
                next(joinlist)).setup().get();
        final TextView reviewLikes = (TextView) review.findViewById(R.id.huodongContent_topcount);
        TestUtil.waitFor("entry under review", () -> "40".equals(reviewLikes.getText().toString()));
        // An entry under review still shows its like count but hides the like button.
        assertEquals(View.GONE, review.findViewById(R.id.iv_dianzan).getVisibility());
    }
}
