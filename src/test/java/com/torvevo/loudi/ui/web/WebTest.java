/*
 * Covers the web screens reached from content. An AD content with id 2 opens WebBoxActivity
 * showing rich text through loadDataWithBaseURL, while id 1 loads a page URL instead.
 * OpenHandler.openWeb then starts WebActivity for a URL, and from there the share dialog is opened
 * for a news item. Each activity is built from the intent the previous step recorded through
 * Robolectric shadows, so the steps run in order within one test.
 */
package com.torvevo.loudi.ui.web;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.share.ShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads (rich text or a link), the in-app browser, and the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Opens from the application context, so the started intent is read from the application's
     * shadow rather than from an activity.
     */
    private static WebBoxActivity openAd(int adId) {
        Content ad = new Content();
        ad.setType(Content.Type.AD);
        ad.setId(adId);
        OpenHandler.openContent(RuntimeEnvironment.getApplication(), ad);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WebBoxActivity.class, intent).setup().get();
    }

    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.activity_title_text_view)).getText().toString();
    }

    @Test
    public void adsWebPagesAndShare() throws Exception {
        TestUtil.server();
        WebBoxActivity richText = openAd(2);
        // A nonempty title shows the ad has loaded before its web content is checked.
        TestUtil.waitFor("rich text ad", () -> title(richText).length() > 0);
        assertEquals("湘中大药房 夏季健康节", title(richText));
        ShadowWebView box = shadowOf((WebView) richText.findViewById(R.id.webview));
        // Rich text is loaded as data with a base URL, not as a URL, so the shadow's last loaded
        // data is searched for the expected text.
        assertTrue(box.getLastLoadDataWithBaseURL().data.contains("全场药品九折"));

        WebBoxActivity link = openAd(1);
        ShadowWebView linkPage = shadowOf((WebView) link.findViewById(R.id.webview));
        // A link ad loads a URL instead, and the wait polls until one has been loaded.
        TestUtil.waitFor("link ad", () -> linkPage.getLastLoadedUrl() != null);
        assertEquals("http://media.newsclient.example/share/1001.html", linkPage.getLastLoadedUrl());

        String url = "http://media.newsclient.example/share/1002.html";
        // The call must return true and record an activity start; that intent builds WebActivity,
        // which must load the same URL.
        assertTrue(OpenHandler.openWeb(link, url, -1));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        Content news = new Content();
        news.setTitle("娄底高铁南站改造工程全面完工");
        news.setShareUrl("http://media.newsclient.example/share/1001.html");
        OpenHandler.openShareDialog(web, news, 0);
        // The dialog is found as the latest dialog; clicking the weixin target closes it, and
        // since that app is not installed in the test environment the share fails with the toast
        // below.
        ShareDialogFragment share = (ShareDialogFragment) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        Screens.click(share.findViewById(R.id.share_weixin));
        assertFalse(share.isShowing());
        // the WeChat stand-in is not installed, so the share does not go out
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
    }
}
