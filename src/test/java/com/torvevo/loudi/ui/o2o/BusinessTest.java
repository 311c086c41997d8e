/*
 * Checks the business pages against the test server. The home activity lists businesses under
 * category tabs, and tapping a row starts the detail with that business's id. A detail opened
 * through OpenHandler with a SELLER content then leads to the map, the image gallery and the
 * comment list. Every follow-on activity is built from the intent its parent started, so the
 * clicks run in order. A comment posted after logging in has to appear in the list beside one the
 * server already has.
 */
package com.torvevo.loudi.ui.o2o;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.o2o.activity.EcBusinessDetailActivity;
import com.torvevo.loudi.ui.o2o.activity.EcBusinessMapActivity;
import com.torvevo.loudi.view.business.BusinessDetailCommentListActivity;
import com.torvevo.loudi.view.business.BusinessDetailImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the business home lists each category's businesses; a business detail by id. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    @Test
    public void categoryPageListsBusinessesAndOpensOne() throws Exception {
        TestUtil.server();
        // setupActivity runs create, start and resume, so loading the categories begins here.
        final EcBusinessHomeActivity home = Robolectric.setupActivity(EcBusinessHomeActivity.class);
        // 美食 lists one business a row, 酒店 (the second tab) two a row
        TestUtil.waitFor("businesses", () -> Screens.find(home, "三合汤老店") != null
                && Screens.find(home, "孙水河宾馆") != null);
        // The second category's tab label is present.
        assertNotNull(Screens.find(home, "酒店"));

        ((View) Screens.find(home, "孙水河宾馆").getParent()).performClick();
        // Clicking the row that holds the name, which is the text's parent, starts the detail.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EcBusinessDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The id arrives as an int extra; with 0 as the default, a missing extra fails.
        assertEquals(165, intent.getIntExtra("id", 0));
    }

    @Test
    public void detailByIdWithMapImagesAndComments() throws Exception {
        TestUtil.server();
        // A plain Activity serves only as the context that openContent starts from.
        Activity list = Robolectric.setupActivity(Activity.class);
        Content seller = new Content();
        seller.setId(161);
        seller.setType(Content.Type.SELLER);
        OpenHandler.openContent(list, seller);
        final EcBusinessDetailActivity detail = Robolectric.buildActivity(EcBusinessDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The address appears once the detail for seller 161 has loaded.
        TestUtil.waitFor("detail", () -> Screens.find(detail, "娄星区长青街12号") != null);

        // The go button starts the map activity, which shows the same address.
        detail.findViewById(R.id.business_go_button).performClick();
        EcBusinessMapActivity map = Robolectric.buildActivity(EcBusinessMapActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertNotNull(Screens.find(map, "娄星区长青街12号"));

        ViewPager pager = (ViewPager) detail.findViewById(R.id.business_detail_viewpager);
        // The pager's first child is the first image page, and clicking it opens a gallery holding
        // two images.
        pager.getChildAt(0).performClick();
        BusinessDetailImageActivity images = Robolectric.buildActivity(BusinessDetailImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) images.findViewById(R.id.business_detail_img_viewpager)).getAdapter().getCount());

        // Screens.login(true) sets up the logged-in user that posting a comment needs.
        Screens.login(true);
        ((EditText) detail.findViewById(R.id.business_comment_Text)).setText("汤头很鲜");
        detail.findViewById(R.id.business_comment_button).performClick();
        // The toast confirms that the server accepted the comment before the list is opened.
        TestUtil.waitFor("comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.business_comment_show_button).performClick();
        final BusinessDetailCommentListActivity comments = Robolectric.buildActivity(
                BusinessDetailCommentListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The list shows both the new comment and one that was already on the server.
        TestUtil.waitFor("comments", () -> Screens.find(comments, "汤头很鲜") != null
                && Screens.find(comments, "味道正宗") != null);
    }
}
