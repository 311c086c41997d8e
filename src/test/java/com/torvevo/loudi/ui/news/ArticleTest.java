/*
 * Reads a news article the way the app does: routing opens NewsDetailActivity, which loads an HTML
 * template and then feeds the article through the JSBridgeInterface that the page calls back. The
 * test plays the page's part by calling onPageFinished and the bridge methods directly, then
 * checks the effects in the WebView, in the local history and collection stores, and in the
 * intents started. aLikeReportsItsOutcomeOnce checks on its own how many times TopHandler's
 * callback fires.
 */
package com.torvevo.loudi.ui.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.database.HistoryService;
import com.torvevo.loudi.ui.gallery.activity.ImagesActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.handler.TopHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article: body through the page bridge, like once, collect, history, font size, related. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void readLikeOnceCollectAndChangeFontSize() throws Exception {
        TestUtil.server();
        Content news = new Content();
        news.setType(Content.Type.NEWS);
        news.setId(1001);
        // Started from the application context, so the detail intent is read from the
        // application's shadow.
        OpenHandler.openContent(RuntimeEnvironment.getApplication(), news);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        // The template URL is loaded first; the article body follows only after the page reports
        // it has finished.
        TestUtil.waitFor("template", () -> NewsDetailActivity.news_template_uri.equals(page.getLastLoadedUrl()));
        assertTrue(((TextView) a.findViewById(R.id.comment_number)).getText().length() > 0);

        // Robolectric's WebView loads no page, so the test reports the template as finished
        // itself, which makes the activity load javascript:setBody().
        page.getWebViewClient().onPageFinished(web, NewsDetailActivity.news_template_uri);
        TestUtil.waitFor("body", () -> "javascript:setBody()".equals(page.getLastLoadedUrl()));
        // The bridge is registered under the name java, and the test calls it as the page script
        // would.
        NewsDetailActivity.JSBridgeInterface bridge = (NewsDetailActivity.JSBridgeInterface) page.getJavascriptInterface("java");
        assertTrue(bridge.getBody().contains("娄底高铁南站改造工程全面完工"));
        HistoryService history = new HistoryService(MyApplication.getInstance());
        // Opening the article records one history row for its id.
        assertEquals(1, history.getCountByNewsId(1001));

        // like: counted once on the server, the page shows the new count; a second like is refused
        bridge.onClickTop();
        // The 22 in setTop is the count the stub returns after this like.
        TestUtil.waitFor("like", () -> "javascript:setTop(22)".equals(page.getLastLoadedUrl()));
        bridge.onClickTop();
        assertEquals("已经点过点赞", ShadowToast.getTextOfLatestToast());

        Screens.click(a.findViewById(R.id.btn_collect));
        ContentService collections = new ContentService(MyApplication.getInstance());
        assertEquals(1, collections.getCountByNewsId(1001));
        // A second tap removes the collected article again, taking the count back to 0.
        Screens.click(a.findViewById(R.id.btn_collect));
        assertEquals(0, collections.getCountByNewsId(1001));

        Screens.click(a.findViewById(R.id.btn_picture_size));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.large_text));
        // The large text choice sets the WebView's text zoom to 110.
        assertEquals(110, web.getSettings().getTextZoom());

        // The page passes its picture URLs as a JSON array and the tapped index as a string; index
        // 1 opens the second of the two pictures, shown as 2/2.
        bridge.onClickImage("[\"http://media.newsclient.example/img/p1.png\",\"http://media.newsclient.example/img/p2.png\"]", "1");
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) images.findViewById(R.id.images_view_pager)).getCurrentItem());
        assertEquals("2/2", ((TextView) images.findViewById(R.id.images_index)).getText().toString());

        // The second related item's id is read from the same body JSON the page receives, and it
        // must come back as the cid extra.
        int relatedId = new JSONObject(bridge.getBody()).getJSONArray("relatedList").getJSONObject(1).getInt("id");
        bridge.onClickRelatedContent(String.valueOf(relatedId));
        Intent related = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(relatedId, related.getIntExtra("cid", 0));
    }

    @Test
    public void aLikeReportsItsOutcomeOnce() throws Exception {
        TestUtil.server();
        Content news = new Content();
        news.setType(Content.Type.NEWS);
        news.setId(1002);
        news.setContentId(1002);
        List<Boolean> outcomes = new ArrayList<>();
        // outcomes::add collects every result the callback delivers.
        TopHandler.handleTop(news, outcomes::add);
        TestUtil.waitFor("like answer", () -> !outcomes.isEmpty());
        // After the first answer the test waits and drains the main looper, so a second, late
        // callback would also land in the list.
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The list must hold a single true, not two.
        assertEquals("[true]", outcomes.toString());
    }
}
