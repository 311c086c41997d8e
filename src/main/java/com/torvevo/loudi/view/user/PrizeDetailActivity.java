/*
 * Shows a prize's details: introduction, gold-coin cost, a paged image strip and a full text
 * rendered in a WebView page loaded from local assets. The prize id comes from the launching
 * intent's prizeId extra. Loading is chained: once the asset page finishes, getPrizeDetailTask
 * fetches and parses the prize into the shared content field. showContent then fills the views and
 * hands the full text to the page's setIntro script. The page can also read the text back through
 * getIntro, which is exposed to it under the name prize. A fold button hides or shows the WebView,
 * and an info button opens PrizeIntroDialog.
 */
package com.torvevo.loudi.view.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.user.adaper.PrizeDetailRecomendPicAdapter;
import com.torvevo.loudi.widget.CustomWebView;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URLEncoder;

public class PrizeDetailActivity extends BasePopActivity implements View.OnClickListener {
	private ViewPager viewpager;
	private CirclePageIndicator mCirclePageIndicator;
	private RelativeLayout progress;
	private TextView fold;
	private CustomWebView webView;
	/**
	 * Starts true to match the WebView being visible; onClick flips it together with the
	 * visibility and the label.
	 */
	private boolean isFullTextShow = true;
	private ImageButton prizeABtn;
	private int prizeId;
	private PrizeDetailRecomendPicAdapter adapter;
	private Content content;
	private RelativeLayout top_pic;
	private TextView introduce;
	private TextView goldCoins;
	private PrizeIntroDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize_detail);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		// A missing extra gives 0, which is still sent with the detail request.
		prizeId = this.getIntent().getIntExtra("prizeId", 0);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		introduce = (TextView) findViewById(R.id.introduce);
		goldCoins = (TextView) findViewById(R.id.goldCoins);
		fold = (TextView) findViewById(R.id.fold);
		fold.setOnClickListener(this);
		webView = (CustomWebView) findViewById(R.id.webView_detail);
		viewpager = (ViewPager) findViewById(R.id.vp_prizerecommend_viewpager);
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The adapter starts empty and receives its image list only in showContent.
		adapter = new PrizeDetailRecomendPicAdapter(this);
		viewpager.setAdapter(adapter);
		mCirclePageIndicator.setViewPager(viewpager);
		prizeABtn = (ImageButton) findViewById(R.id.prize_about);
		prizeABtn.setVisibility(View.VISIBLE);
		prizeABtn.setOnClickListener(this);
		top_pic = (RelativeLayout) findViewById(R.id.top_pic);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("礼品详细");
		// Page scripts can call this activity's @JavascriptInterface methods, here getIntro, as
		// prize.getIntro().
		webView.addJavascriptInterface(this, "prize");// 添加js监听 这样html就能调用客户端
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new NewsWebChromeClient());

		webView.loadUrl("file:///android_asset/prizeshownews.html");
		webView.setWebChromeClient(new NewsWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("NewsDetailActivity onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("NewsDetailActivity onPageFinished");
				super.onPageFinished(view, url);
				// The detail request starts only after the page has loaded, so the page is ready
				// for the setIntro call in showContent; every finished load starts a new request.
				loadData();
			}

			@Override
			public void onLoadResource(WebView view, String url) {

				super.onLoadResource(view, null);
			}

		});

	}

	private void loadData() {
		new getPrizeDetailTask().execute();
	}

	/**
	 * Does nothing until content is parsed. The update is posted as a Runnable to a new Handler on
	 * the calling thread, and any exception inside, such as from encoding, is only logged.
	 */
	private void showContent() {
		if (content != null) {
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					try {
						if (TextUtils.isEmpty(content.getIntroduce())) {
							introduce.setText("暂无商品简介");
						} else {
							introduce.setText(content.getIntroduce());
						}

						goldCoins.setText("所需金币" + content.getGoldCoins());
						// With no images the whole top_pic block is hidden instead of showing an
						// empty pager.
						if (content.getImgUrlList() != null && content.getImgUrlList().size() > 0) {
							top_pic.setVisibility(View.VISIBLE);
							adapter.setImgList(content.getImgUrlList());
							adapter.notifyDataSetChanged();
						} else {
							top_pic.setVisibility(View.GONE);
						}
						if (TextUtils.isEmpty(content.getFullText())) {
							// The placeholder is written back into content, so getIntro also
							// returns it from then on.
							content.setFullText("暂无图文详情");
						}
						// URL-encoding keeps quotes and line breaks from ending the single-quoted
						// script string; for example a b'c becomes a+b%27c, and decoding is left
						// to the page.
						webView.loadUrl("javascript:setIntro('" + URLEncoder.encode(content.getFullText(), "UTF-8")
								+ "')");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}
	}

	class NewsWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			showToast(message);
			result.confirm();
			return true;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

			// A page request for a new window re-renders the content before the default handling
			// applies.
			showContent();

			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

	}

	class getPrizeDetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String jsonString = CisApi.getPrizeDetail(prizeId, rein);
				// content is written on the background thread and read in onPostExecute; a failed
				// request or parse leaves it unchanged and is only logged.
				content = JsonParser.parserPrizeDetail(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading overlay is hidden whether or not parsing succeeded; content is shown
			// only when present.
			progress.setVisibility(View.GONE);
			if (content != null) {
				showContent();
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == fold.getId()) {
			if (isFullTextShow) {
				isFullTextShow = false;
				webView.setVisibility(View.GONE);
				fold.setText("展开");
			} else {
				isFullTextShow = true;
				webView.setVisibility(View.VISIBLE);
				fold.setText("收起");
			}
		} else if (v.getId() == prizeABtn.getId()) {
			// A new dialog is built on every click; its listener dismisses it only for
			// prize_delete, the button whose clicks PrizeIntroDialog forwards.
			dialog = new PrizeIntroDialog(this, R.style.dialog, new PrizeIntroDialog.PrizeIntroDialogListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.prize_delete:
						dialog.dismiss();
						break;
					default:
						break;
					}

				}
			});
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Called by page script on a WebView thread rather than the main thread; returns an empty
	 * string until content has been loaded.
	 */
	@JavascriptInterface
	public String getIntro() {

		return content == null ? "" : content.getFullText();
	}
}
