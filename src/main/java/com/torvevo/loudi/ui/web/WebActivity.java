/*
 * Loads a page into a JavaScript-enabled WebView from one of two sources. A positive "type" extra
 * picks a title resource and fetches the page URL from the server in a background task. Type 0
 * takes the intent's data URI and loads it only for http or https, and closes the screen
 * otherwise. The WebView clients drive the progress bar and, for type 0 only, copy the page title
 * into the header. Back steps through the WebView history before closing the screen.
 */
package com.torvevo.loudi.ui.web;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.ui.base.BaseActivity;

/**
 * 展示网页的界面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleText;
	private WebView web;
	private WebSettings settings;
	private ProgressBar progressBar;
	/**
	 * 0 means a plain URL from the intent data; 15, 17 and 18 each pick a title and a server call
	 * for the URL. The clients read it too, to decide whether the page title may replace the
	 * header.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		try {
			backBtn = (ImageButton) findViewById(R.id.activity_back_button);
			backBtn.setOnClickListener(this);
			titleText = (TextView) findViewById(R.id.activity_title_text_view);

			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			web = (WebView) findViewById(R.id.webview);
			web.setWebChromeClient(new MyWebChromeClient());
			web.setWebViewClient(new MyWebViewClient());
			settings = web.getSettings();
			// JavaScript stays on for every page loaded here, including pages reached through
			// links.
			settings.setJavaScriptEnabled(true);
			type = getIntent().getIntExtra("type", 0);

			// A positive type other than 15, 17 and 18, such as 16, sets no title, and loadUrl
			// finds no URL for it, so it ends with the failure toast.
			if (type > 0) {
				if (type == 15) {
					titleText.setText(R.string.category_channel_violation);
				} else if (type == 17) {
					titleText.setText(R.string.category_channel_gov);
				} else if (type == 18) {
					titleText.setText(R.string.category_channel_cinema);
				}
				loadUrl(type);
			} else {
				// Only http and https URIs are loaded; any other scheme closes the screen at once.
				Uri uri = getIntent().getData();
				String scheme = uri.getScheme();
				if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
					String url = uri.toString();
					web.loadUrl(url);
				} else {
					finish();
				}
			}

		} catch (Resources.NotFoundException e) {
			// Only a missing resource lands here; the screen then closes and shows a failure
			// toast.
			e.printStackTrace();
			finish();
			showToast("加载失败!");
		}

	}

	private void loadUrl(final int type) {
		new MyAsyncTask() {
			// Written in the background and read in onPostExecute.
			String url = null;

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground() {
				// Each type fetches JSON from its own CisApi call and takes the URL out of it; an
				// error leaves url null.
				try {
					if (type == 15) {
						String json = CisApi.selectViolation();
						url = JsonParser.parseUrl(json);
					} else if (type == 17) {
						String json = CisApi.selectHunan();
						url = JsonParser.parseUrl(json);
					} else if (type == 18) {
						String json = CisApi.selectMtime();
						url = JsonParser.parseUrl(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// On success the progress bar stays up, because MyWebViewClient hides it when the
				// page finishes.
				if (!TextUtils.isEmpty(url))
					web.loadUrl(url);
				else {
					progressBar.setVisibility(View.GONE);
					showToast("加载失败!");
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (backBtn == v) {
			finish();
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			System.out.println("onReceivedTitle " + title);
			// For the fixed types the header keeps the title chosen in onCreate.
			if (titleText != null && title != null && type == 0)
				titleText.setText(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			System.out.println("onProgressChanged " + newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			System.out.println("onPageStarted " + url);
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			String title = view.getTitle();
			System.out.println("onPageFinished title: " + title + " url:" + url);
			// Same rule as onReceivedTitle, in case the title only becomes known when the page
			// finishes.
			if (titleText != null && title != null && type == 0)
				titleText.setText(title);
			super.onPageFinished(view, url);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("shouldOverrideUrlLoading " + url);
			// Every link opens inside this WebView instead of being handed to another app.
			// Returning false lets this WebView continue the navigation itself.
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks the WebView's history first; only when there is no page to go back to does
		// the screen handle it as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && web != null && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
