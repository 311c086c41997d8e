/*
 * Fetches one content item by the id passed in the launching intent and shows it in a WebView that
 * loads a local HTML template instead of a remote page. onCreate reads the intent extras,
 * initWebView configures the WebView and registers a JavaScript bridge, and requestData fetches
 * and parses the content before loading the template. When the page finishes loading, the WebView
 * client hands the parsed content to the bridge. The bridge then records a history entry and calls
 * the page's setBody, and it serves the body JSON through getBody. The bridge's annotated methods
 * receive taps from the page (likes, votes, ads, images, links) and push updated values back with
 * invokeJs. The toolbar handlers for collect, share, comment and text size use the same content
 * field and do nothing while it is still null.
 */
package com.torvevo.loudi.ui.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Ad;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.bean.UserHistory;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.db.HistoryDao;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.base.CallbackInterface;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.handler.TopCommentHandler;
import com.torvevo.loudi.ui.handler.TopHandler;
import com.torvevo.loudi.ui.setting.TextSizeSetupDialog;
import com.torvevo.loudi.ui.share.ShareDialogFragment;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.JSTool;
import com.torvevo.loudi.utils.L;
import com.torvevo.loudi.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {
    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    @ViewInject(R.id.webview)
    private WebView web;
    /**
     * A packaged asset, so the article body is not in the URL. It is supplied through the bridge
     * after the page loads, and the template is reloaded after every successful fetch, including a
     * retry.
     */
    public static final String news_template_uri = "file:///android_asset/detail.html";
    private WebSettings settings;
    @ViewInject(R.id.progress_bar_top)
    private ProgressBar progressBar;
    @ViewInject(R.id.progress_bar_middle)
    private ProgressBar progressBarMiddle;

    /**
     * Stays null until a fetch succeeds and the parser returns an object. Every toolbar handler
     * checks it first, and the bridge keeps its own reference, set in onPageFinished.
     */
    private Content content;
    private int cid;
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_IS_SPECIAL_CONTENT = "is_special_content";
    private boolean isSpecialContent = false;
    @ViewInject(R.id.btn_reload)
    private TextView reload;
    @ViewInject(R.id.comment_number)
    private TextView comment_number;
    @ViewInject(R.id.btn_collect)
    private ImageView favoriteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, and the request is still sent with that id.
        cid = getIntent().getIntExtra(EXTRA_CID, 0);
        isSpecialContent = getIntent().getBooleanExtra(EXTRA_IS_SPECIAL_CONTENT, false);
        // Must run before requestData, because onSuccess calls web.loadUrl and onPageFinished
        // dereferences bridge.
        initWebView();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng统计
        MobclickAgent.onPause(this);
    }

    private void initWebView() {
        // Sets the starting scale to 100 percent. Wide viewport and overview mode below fit the
        // template to the screen width, and zoom is turned off.
        web.setInitialScale(100);
        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new MyWebViewClient());
        settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        bridge = new JSBridgeInterface(this, web);
        // The page's script reaches the bridge through the global name "java". Only methods marked
        // @JavascriptInterface are callable from it.
        web.addJavascriptInterface(bridge, "java");
    }

    @Event(R.id.menu_back)
    private void onClickBack(View view) {
        finish();
    }

    /**
     * Applies the stored text zoom percentage, or the dialog's default if none is stored. It runs
     * after each page load and whenever the size dialog reports a change.
     */
    private void setTextSize() {
        settings.setTextZoom(ConfigKeep.getTextZoom(TextSizeSetupDialog.TEXT_ZOOM_DEFAULT));
    }

    @Event(R.id.btn_picture_size)
    private void onClickFontSize(View view) {
        OpenHandler.openTextSizeSetupDialog(NewsDetailActivity.this, new TextSizeSetupDialog.onTextSizeSetupChangeListener() {
            @Override
            public void onTextSizeSetupChange(int value) {
                // Reapplies the zoom at once so the open page reflows without a reload.
                setTextSize();
            }
        });
    }

    @Event(R.id.tv_publish_comment)
    private void onClickPublishComment(View view) {
        if (content != null) {
            OpenHandler.openCommentPublish(this, content);
        }
    }

    @Event(R.id.btn_comment)
    private void onClickComment(View view) {
        if (content != null) {
            OpenHandler.openCommentActivity(this, content);
        }

    }

    /**
     * Toggles the favorite. If the DAO finds no collection row for this id, the content is saved;
     * otherwise that row is deleted. The icon is then refreshed by reading the DAO again. Any
     * exception is only printed, so the icon keeps its old state.
     */
    @Event(R.id.btn_collect)
    private void onClickCollect(View view) {
        if (content != null) {
            try {
                HistoryDao dao = new HistoryDao();
                UserHistory history = dao.getOneUserCollection(content.getId());
                if (null == history) {
                    HistoryDao historyDao = new HistoryDao();
                    // The flag is false here, while addHistory passes true to the same method.
                    historyDao.saveNews(false, content);
                    ToastUtils.showToast("收藏成功");
                } else {
                    HistoryDao historyDao = new HistoryDao();
                    historyDao.deleteCollection(content.getId());
                    ToastUtils.showToast("取消收藏");
                }
                initCollectState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the collected or uncollected icon depending on whether the DAO returns a row for the
     * current content id. Exceptions are printed and the icon is left unchanged.
     */
    private void initCollectState() {
        try {
            HistoryDao dao = new HistoryDao();
            UserHistory history = dao.getOneUserCollection(content.getId());
            if (null == history) {
                favoriteBtn.setImageResource(R.mipmap.btn_collect);
            } else {
                favoriteBtn.setImageResource(R.mipmap.btn_collected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.btn_share)
    private void onClickShare(View view) {
        if (content != null) {
            OpenHandler.openShareDialog(this, content, 0);
        }
    }

    @Event(R.id.btn_reload)
    private void onClickReload(View view) {
        requestData();
    }

    /**
     * Shows the middle spinner and hides the retry button before sending the request. onFinished
     * hides the spinner whatever the outcome. onError shows the retry button, whose handler calls
     * this method again.
     */
    private void requestData() {
        progressBarMiddle.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);
        Api.getImageTextContentById(cid, isSpecialContent, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // May return null. The template is still loaded below in that case, and the
                // bridge's setData then skips pushing a body.
                content = JsonParser.getImageTextContentById(result);
                initCollectState();
                if (content != null) {
                    // The empty string turns the count into text. Passing the int directly to
                    // setText would be read as a string resource id.
                    comment_number.setText(content.getCommentCount() + "");
                }
                // Loading the template ends in onPageFinished, which passes this content to the
                // bridge.
                web.loadUrl(news_template_uri);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressBarMiddle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores a browse record with flag true. Failures are printed and do not stop the page from
     * showing.
     */
    private void addHistory(Content content) {
        try {
            new HistoryDao().saveNews(true, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== Web ==========================

    private JSBridgeInterface bridge;

    /**
     * Holds its own content reference, set only from onPageFinished. Methods called by the page
     * before then see null. It uses the context and invokeJs inherited from JSTool.
     */
    class JSBridgeInterface extends JSTool {

        private Content content;

        /**
         * Storing the content and pushing it to the page happen together, so each page load
         * results in exactly one setData.
         */
        public void setContent(Content content) {
            this.content = content;
            setData();
        }

        public JSBridgeInterface(Activity context, WebView webView) {
            super(context, webView);
        }

        @JavascriptInterface
        public void onClickVideo(String back) {
            L.i(TAG, "onClickVideo " + back);
            // Passes an empty first argument and the page-supplied string as the second.
            OpenHandler.openVideoPlayer(NewsDetailActivity.this, "", back);
        }

        /**
         * Delegates the like to TopHandler. On success the local count goes up by one and is sent
         * to the page (for example 5 becomes 6, then setTop(6)) without fetching the count again.
         */
        @JavascriptInterface
        public void onClickTop() {
            try {
                if (content != null) {
                    TopHandler.handleTop(content, new CallbackInterface() {
                        @Override
                        public void onComplete(boolean success) {
                            if (success) {
                                content.setTopCount((content.getTopCount() + 1));
                                setTop(content.getTopCount());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onClickShareToWeiXin() {
            // A share fragment is created only to call its share method directly; it is never
            // shown as a dialog.
            ShareDialogFragment shareDialogFragment = new ShareDialogFragment(context, content);
            shareDialogFragment.onShareToWeiXin();
        }

        @JavascriptInterface
        public void onClickShareToMoments() {
            ShareDialogFragment shareDialogFragment = new ShareDialogFragment(context, content);
            shareDialogFragment.onShareToPengyouquan();
        }

        @JavascriptInterface
        public void onClickShareToMore() {
        }

        @JavascriptInterface
        public void onClickAd() {
            // Uses the single ad on the content. A non-empty link opens in the web screen;
            // otherwise non-empty ad text opens in a text box; with neither, nothing happens.
            Ad ad = content.getAd();
            if (ad != null) {
                if (!TextUtils.isEmpty(ad.getLink())) {
                    OpenHandler.openWeb(NewsDetailActivity.this, ad.getLink());
                } else if (!TextUtils.isEmpty(ad.getAdText())) {
                    OpenHandler.openWebBox(context, ad.getTitle(), ad.getAdText());
                }
            }
        }

        @JavascriptInterface
        public void onClickAd(String adId, String index) {
            if (content.getAds() != null && content.getAds().size() > 0) {
                // The index string selects from the ad list: "2" picks the third ad. A non-numeric
                // index makes Integer.parseInt throw here.
                Ad ad = content.getAds().get(Integer.parseInt(index));
                if (ad != null) {
                    if (!TextUtils.isEmpty(ad.getLink())) {
                        OpenHandler.openWeb(NewsDetailActivity.this, ad.getLink());
                    } else if (!TextUtils.isEmpty(ad.getAdText())) {
                        OpenHandler.openWebBox(context, ad.getTitle(), ad.getAdText());
                    }
                }
            }
        }

        @JavascriptInterface
        public void onClickImage(String imgsJsonArray, String index) {
            // Parses the JSON array of image addresses and opens the viewer at the given position,
            // for example "0" for the first image.
            ArrayList<String> imgs = JsonParser.parseImgsArray(imgsJsonArray);
            OpenHandler.openImagesActivity(context, imgs, Integer.parseInt(index));
        }


        @JavascriptInterface
        public void submitVote(final String voteId, final String itemIds, final String drawRaffleId) {
            if (User.isAlreadyLogined()) {
                Api.addBallotData(User.getInstance().getUserId(), voteId, itemIds, new CallBack<String>() {
                    @Override
                    public void onWaiting() {
                        super.onWaiting();
                        showDialog("正在投票...");
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            int code = JsonParser.addBallotData(result);
                            JSONObject data = JsonParser.filterData(result);
                            showToast(data.getString("message"));
                            // The server message and full data object go back to the page for
                            // every parsed response. Only code 1 goes on to offer the raffle.
                            setVoteResult(data.toString());
                            if (code == 1) {
                                //投票成功
                                if (!TextUtils.isEmpty(drawRaffleId)) {
                                    OpenHandler.openObtainRaffleDialog(context, new ObtainRaffleDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClickPositive() {
                                            // A fresh LOTTERY-typed content whose id is the raffle
                                            // id; it shadows the bridge's field.
                                            Content content = new Content();
                                            content.setType(Content.Type.LOTTERY);
                                            content.setId(Integer.parseInt(drawRaffleId));
                                            OpenHandler.openContent(context, content);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showToast("投票失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        dismissDialog();
                    }
                });
            } else {
                OpenHandler.openUserLoginActivity(context);
            }
        }

        /**
         * Sends the vote response JSON to the page's setVoteResult function.
         */
        public void setVoteResult(String data) {
            invokeJs("setVoteResult", data);
        }

        @JavascriptInterface
        public void onClickTopComment(final String commentId) {
            if (content != null) {
                // Finds the comment by id inside the loaded content. An unknown id does nothing.
                // On success the comment's count rises by one and is pushed to the page with the
                // comment id.
                final Comment comment = content.getCommentById(commentId);
                if (comment != null) {
                    TopCommentHandler.handleTop(comment, new CallbackInterface() {
                        @Override
                        public void onComplete(boolean success) {
                            if (success) {
                                comment.setTopCount((comment.getTopCount() + 1));
                                setCommentTop(commentId, comment.getTopCount());
                            }
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void onClickMoreComment() {
            OpenHandler.openCommentActivity(NewsDetailActivity.this, content);
        }

        @JavascriptInterface
        public void onClickRelatedContent(String id) {
            if (content != null) {
                // Integer.valueOf throws on a non-numeric id. Whatever the lookup returns is
                // passed straight to openContent.
                Content relatedContent = content.getRelatedContentById(Integer.valueOf(id));
                OpenHandler.openContent(context, relatedContent);
            }
        }

        /**
         * Records history first, then calls the page's setBody with no arguments. The body itself
         * is exposed through getBody. Nothing happens when content is null.
         */
        public void setData() {
            if (null != content) {
                addHistory(content);
                invokeJs("setBody");
            }
        }

        public void setCommentTop(String commentId, int topCount) {
            invokeJs("setCommentTop", commentId, topCount);
        }

        public void setTop(int topCount) {
            invokeJs("setTop", topCount);
        }

        @JavascriptInterface
        public String getBody() {
            // Returns the content's root JSON string.
            return content.getRootJson();
        }

        /**
         * Builds a stub content from three page strings: link becomes the content id, originalId
         * becomes the id, and type becomes the type. Any non-numeric value throws before anything
         * opens.
         */
        @JavascriptInterface
        public void onClickContentLink(String link, String originalId, String type) {
            Content content = new Content();
            content.setId(Integer.valueOf(originalId));
            content.setContentId(Integer.valueOf(link));
            content.setType(Integer.valueOf(type));
            OpenHandler.openContent(NewsDetailActivity.this.context, content);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            L.i(TAG, "onReceivedTitle " + title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100 and is mirrored onto the top bar.
            progressBar.setProgress(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            L.d(TAG, "onJsAlert " + message);
            return super.onJsAlert(view, url, message, result);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            L.i(TAG, "onPageStarted " + url);
            // Shows the top bar with a 300 ms fade-in each time a load starts.
            progressBar.setVisibility(View.VISIBLE);// 显示进度条

            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(300L); // ms
            progressBar.startAnimation(anim);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Starts a 500 ms fade-out. Visibility is set to GONE right after it starts.
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500L); // ms
            progressBar.startAnimation(anim);

            progressBar.setVisibility(View.GONE);// 隐藏进度条
            String title = view.getTitle();
            L.i(TAG, "onPageFinished title: " + title + " url:" + url);
            super.onPageFinished(view, url);
            // Done here, after the template finishes, so the page's script exists when setBody is
            // called. Text zoom is then reapplied for the new page.
            bridge.setContent(content);
            // 设置字体大小
            setTextSize();
        }

        /**
         * Any navigation away from the template, such as a link in the body, is opened in a
         * separate web screen. Returning true keeps this WebView on the template, even for an
         * empty URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                OpenHandler.openWeb(NewsDetailActivity.this, url);
            }
            return true;// 返回true,代表事件已处理,事件流到此终止
        }
    }
}
