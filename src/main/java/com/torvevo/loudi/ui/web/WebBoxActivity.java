/*
 * Shows either an ad fetched by id or a title and HTML string from the intent, in one WebView.
 * onCreate turns on JavaScript and a plain WebViewClient, then chooses a path: a positive ad id
 * starts requestAd, whose callback loads the ad's link or falls back to showRichText, and any
 * other id renders the intent extras at once. The view fields come from the xUtils annotations,
 * and onCreate uses webView straight after super.onCreate, so they have to be filled by then.
 */
package com.torvevo.loudi.ui.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Ad;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示广告或一段富文本：按广告id从服务器取广告（链接广告打开链接，图文广告显示其文字），
 * 或直接显示传入的标题和富文本
 */
@ContentView(R.layout.activity_web)
public class WebBoxActivity extends BaseActivity {
    public static final String EXTRA_AD_ID = "adId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RICH_TEXT = "richText";

    @ViewInject(R.id.activity_title_text_view)
    private TextView titleText;
    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    @ViewInject(R.id.webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing extra reads as 0, so it selects the rich-text path, as does any negative id.
        int adId = getIntent().getIntExtra(EXTRA_AD_ID, 0);
        if (adId > 0) {
            requestAd(adId);
        } else {
            // No network wait happens on this path, so the bar is hidden here; on the ad path
            // onFinished hides it.
            progressBar.setVisibility(View.GONE);
            showRichText(getIntent().getStringExtra(EXTRA_TITLE), getIntent().getStringExtra(EXTRA_RICH_TEXT));
        }
    }

    private void requestAd(int adId) {
        Api.getPlAdInfo(adId, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Ad ad = JsonParser.getPlAdInfo(result);
                if (ad == null) {
                    showToast("获取广告失败");
                    return;
                }
                // A Link ad with an empty link falls through to showing its text, so the page
                // still gets content.
                if (ad.getType() == Ad.Type.Link && !TextUtils.isEmpty(ad.getLink())) {
                    titleText.setText(ad.getTitle());
                    webView.loadUrl(ad.getLink());
                } else {
                    showRichText(ad.getTitle(), ad.getAdText());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取广告失败");
            }

            @Override
            public void onFinished() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showRichText(String title, String richText) {
        titleText.setText(title);
        // A null richText becomes "", giving a blank page; with a null base URL the content gets
        // about:blank as its base.
        webView.loadDataWithBaseURL(null, richText == null ? "" : richText, "text/html", "utf-8", null);
    }

    @Event(R.id.activity_back_button)
    private void onClickBack(View view) {
        finish();
    }
}
