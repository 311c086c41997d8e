/*
 * Shows one news item by loading a bundled HTML template into a WebView and then filling it from
 * Java. onCreate reads the item id and type from the intent, binds the buttons and starts loading
 * the template. When the page finishes, a GetDetailContentTask fetches and parses the detail into
 * the shared content field. Its completion pushes title, time, body and media into the page as
 * javascript: calls, applies the saved text size and shows the comment count. Page script calls
 * back through the "news" interface (showContent, playVideo, showBigImg, getIntro), and the
 * favourite button keeps isCollected in step with the local ContentService store.
 */
package com.torvevo.loudi.view.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.IsLookedUtil;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.comment.CommentMainActivity;
import com.torvevo.loudi.view.comment.view.CommentAddLayout;
import com.torvevo.loudi.widget.CustomWebView;

import java.net.URLEncoder;

/**
 * 新闻详情
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class NewsDetailActivity extends BasePopActivity implements ImageLoaderInterface {
    
    // Read from the "isPushNews" extra in findView and handed to the inherited setPushFlag.
    private boolean ifPushInfo;//是否推送

    /**
     * 文字大小：小 中 大
     */
    public static int TEXT_SIZE_SMALL  = 1;
    // These values are sent unchanged to the page's setTextSize function, saved under "textSize",
    // and used to pick which size button is highlighted; MIDDLE is the fallback when nothing has
    // been saved yet.
    public static int TEXT_SIZE_MIDDLE = 2;
    public static int TEXT_SIZE_BIG    = 3;
    /**
     * 新闻的信息
     */
    private Content         content;
    // A single listener instance serves every button on this screen and works out which one was
    // pressed by comparing view ids.
    private OnClickListener listener;
    /**
     * 新闻详情web页面
     */
    private CustomWebView   webView;
    /**
     * 添加评论view
     */
    private CommentAddLayout commentAddLayout;
    /**
     * 加载页面
     */
    private RelativeLayout    loading;
    /**
     * 查看评论 分享 添加评论 放大缩小字体 收藏 按钮的横排布局
     */
    private LinearLayout      btnLayout;
    /**
     * 评论数量
     */
    private TextView commentNumText;
    /**
     * 字体大小调节的layout
     */
    private LinearLayout textSizeLayout;

    /**
     * 查看评论 分享 评论 收藏 放大缩小字体
     */
    private ImageButton commentShowBtn, commentEdit, textSizeBtn,
            favoriteBtn, shareBtn;
    // Size choices shown inside textSizeLayout; setTextSize gives the active one the selected
    // background.
    private Button bigBtn, middleBtn, smallBtn;
    /**
     * 标题
     */
    private String title;
    /**
     * news contentId
     */
    private int contentId;
    /**
     * news contentType
     */
    private int contentType;
    /**
     * 是否收藏
     */
    private boolean isCollected;
    /**
     * 收藏数据操作类
     */
    private ContentService contentService;
    /**
     * 获取资源异步任务
     */
    private GetDetailContentTask task;
    /**
     * 是否第一次进入当前页面
     */
    private boolean flagR;

    // findView must run before init because init uses the views it binds, and initCollectStatus
    // needs the contentId and contentService that findView sets up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        findView();
        init();
        initCollectStatus();
    }
    
    /**
     * 控件
     */
    public void findView() {
        super.findView();
        // 0 is the fallback when no id is passed, and initCollectStatus skips the favourite lookup
        // for 0.
        contentId = getIntent().getIntExtra("contentId", 0);
        webView = (CustomWebView) findViewById(R.id.news_detail_introduce_webview);
        // Starting false makes the first onResume after creation skip loadData, because the first
        // fetch is started from onPageFinished instead.
        flagR = false;
        btnLayout = (LinearLayout) findViewById(R.id.news_detail_btn_layout);
        commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
        commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
        commentEdit = (ImageButton) findViewById(R.id.news_detail_comment_edit_btn);
        textSizeBtn = (ImageButton) findViewById(R.id.news_detail_size_btn);
        favoriteBtn = (ImageButton) findViewById(R.id.news_detail_favorite_btn);
        shareBtn = (ImageButton) findViewById(R.id.news_detail_share_btn);

        commentAddLayout = (CommentAddLayout) findViewById(R.id.news_detail_comment_add_layout);
        // After a comment is posted the detail is fetched again, so the comment count shown at the
        // top is refreshed.
        commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
        textSizeLayout = (LinearLayout) findViewById(R.id.news_detail_size_layout);
        bigBtn = (Button) findViewById(R.id.news_detail_size_big_btn);
        middleBtn = (Button) findViewById(R.id.news_detail_size_middle_btn);
        smallBtn = (Button) findViewById(R.id.news_detail_size_small_btn);
        contentService = new ContentService(this);
        loading = (RelativeLayout) findViewById(R.id.loading_layout);
        // The overlay stays visible until GetDetailContentTask.onPostExecute hides it.
        loading.setVisibility(View.VISIBLE);
        ifPushInfo= getIntent().getBooleanExtra("isPushNews", false);
        setPushFlag(ifPushInfo);
    }
    
    /**
     * 加载页面数据
     * 
     */
    private void loadData() {
        // A new task is created on every call; each one overwrites the shared content field and
        // redraws the page when it completes.
        new GetDetailContentTask().execute();
    }

    /**
     * 加载数据
     */
    public void init() {
        super.init();
        // Defaults to 1 when absent; 11 marks a gallery item throughout this class.
        contentType = getIntent().getIntExtra("contentType", 1);
        title = getIntent().getStringExtra("title");
        // 新闻标题
        if (TextUtils.isEmpty(title)) {
            setTitleText("新闻详细");
        } else {
            setTitleText(title);
        }
        // For a gallery the comment count, the comment button and the whole button row are hidden;
        // the scroll listener also keeps the row hidden for this type.
        if (contentType == 11) {
            //如果是图集，就去掉按钮
            commentNumText.setVisibility(View.GONE);
            commentShowBtn.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        } else {
            commentNumText.setVisibility(View.VISIBLE);
            commentShowBtn.setVisibility(View.VISIBLE);
        }

        listener = new OnClickListener();
        commentShowBtn.setOnClickListener(listener);
        commentEdit.setOnClickListener(listener);
        textSizeBtn.setOnClickListener(listener);
        favoriteBtn.setOnClickListener(listener);
        shareBtn.setOnClickListener(listener);

        // 设置文字大小的控制
        bigBtn.setOnClickListener(listener);
        middleBtn.setOnClickListener(listener);
        smallBtn.setOnClickListener(listener);

        // The activity is exposed to page script as "news". The Java object is only injected into
        // pages loaded after this call, so it must come before loadUrl.
        webView.addJavascriptInterface(NewsDetailActivity.this, "news");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new NewsWebChromeClient());
        // The template starts empty; all article data arrives later through javascript: calls made
        // by showContent.
        webView.loadUrl("file:///android_asset/shownews.html");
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
                // The fetch starts only after the template has loaded, so the page functions that
                // showContent calls already exist when the data arrives.
                contentId = getIntent().getIntExtra("contentId", 0);
                task = new GetDetailContentTask();
                task.execute();
            }
            
            public void onLoadResource(WebView view,String url){
                String imagePath = null;
                super.onLoadResource(view, imagePath);
            }
        });
        // Hides or shows the bottom button row as the article is scrolled.
        webView.setOnWebViewScrollListener(new CustomWebView.OnWebViewScrollListener() {

            @Override
            public void onScrollChange(int x, int y) {
                if(contentType == 11){
                    btnLayout.setVisibility(View.GONE);
                }else{
                    if (x > y) {
                        btnLayout.setVisibility(View.GONE);
                    }
                    if (x < y) {
                        btnLayout.setVisibility(View.VISIBLE);
                    }
                    // getContentHeight is in CSS pixels, so it is multiplied by the scale to
                    // compare it with view pixels. Example: 1000 × 1.5 = 1500, and a view height
                    // of 800 plus scrollY of 700 also gives 1500, so the row is forced visible at
                    // the end of the article.
                    float webViewContentHeight = webView.getContentHeight() * webView.getScale();
                    float webViewCurrentHeight = webView.getHeight() + webView.getScrollY();
                    if (webViewContentHeight == webViewCurrentHeight) {    
                        btnLayout.setVisibility(View.VISIBLE);    
                    }
                    
                }
            }
        });

    }

    /**
     * 将内容展现出来
     */
    @JavascriptInterface
    public void showContent() {
        // Can be called from page script, which runs on a background thread, and from Java. Every
        // WebView call is therefore posted to the main looper. Nothing happens until the fetch has
        // filled content.
        try {
            if (content != null) {
                if (contentType != 11) {
                    // Gallery items are not passed to the looked-status update.
                    IsLookedUtil.isLookedStatus(content, getApplicationContext());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Title and time go through jsString so that no character can end the
                            // single-quoted JavaScript literal.
                            webView.loadUrl("javascript:setTitle('" + jsString(content.getTitle()) + "')");
                            webView.loadUrl("javascript:setCreated('" + jsString(content.getTime()) + "')");
                            // The body is URL-encoded rather than escaped with jsString. Galleries
                            // send their introduction and other types send the full text, the same
                            // choice getIntro makes.
                            if (contentType == 11) {
                                webView.loadUrl("javascript:setIntro('"
                                        + URLEncoder.encode(content.getIntroduce(), "UTF-8") + "')");
                                System.out.println("=======content.getIntroduce()========="
                                        + content.getIntroduce());
                            } else {
                                webView.loadUrl("javascript:setIntro('"
                                        + URLEncoder.encode(content.getFullText(), "UTF-8") + "')");
                            }

                            // The video branch tests the type stored on the parsed content,
                            // whereas the gallery branch tests the contentType extra. The video
                            // button gets the image URL as an argument only when that URL is
                            // non-empty.
                            if (content.getContentType() == 3) {
                                // 视频
                                if (!"".equals(content.getImg_url()) && content.getImg_url() != null) {
                                    webView.loadUrl("javascript:showVideoBtn('" + jsString(content.getImg_url()) + "')");
                                } else {
                                    webView.loadUrl("javascript:showVideoBtn()");
                                }
                            } else {
                                // 图集
                                if (contentType == 11) {
                                    webView.loadUrl("javascript:setImg('" + jsString(content.getImg_url()) + "')");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换为JavaScript单引号字符串中的内容
     */
    private static String jsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-' || c == ':'
                    || c == '/' || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int k = hex.length(); k < 4; k++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * 设置文字大小
     */
    @SuppressLint("NewApi") 
    public void setTextSize(int currentSize) {
        // A negative argument means use the saved size, falling back to TEXT_SIZE_MIDDLE; so on a
        // first visit -1 resolves to 2. Each call also closes the size panel.
        textSizeLayout.setVisibility(View.GONE);
        SharedPreferences preference = this.getSharedPreferences("shareTextSize",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // 负数参数表示没有传递进来大小，使用保存的大小
        if (currentSize < 0) {
            currentSize = preference.getInt("textSize", TEXT_SIZE_MIDDLE);
        }
        // Clearing before writing leaves "textSize" as the only key in this preferences file.
        editor.clear();
        editor.commit();
        editor.putInt("textSize", currentSize);
        editor.commit();
        webView.loadUrl("javascript:setTextSize(" + currentSize + ");");

        // Exactly one button is highlighted when the size is 1, 2 or 3; any other value leaves all
        // three unhighlighted.
        bigBtn.setBackgroundDrawable(getResources().getDrawable(
                currentSize == TEXT_SIZE_BIG ? R.drawable.icon_size_item_bg_s
                        : R.drawable.icon_size_item_bg));
        middleBtn.setBackgroundDrawable(getResources().getDrawable(
                currentSize == TEXT_SIZE_MIDDLE ? R.drawable.icon_size_item_bg_s
                        : R.drawable.icon_size_item_bg));
        smallBtn.setBackgroundDrawable(getResources().getDrawable(
                currentSize == TEXT_SIZE_SMALL ? R.drawable.icon_size_item_bg_s
                        : R.drawable.icon_size_item_bg));

    }

    /**
     * 播放视频
     * 
     */
    @JavascriptInterface
    public void playVideo() {
        // An empty or missing stream list only shows a toast. Otherwise the stream flagged as
        // default supplies the report parameters, a report request is sent when those parameters
        // are non-empty, and the player opens in every case.
        if (null != content.getStreamList() && content.getStreamList().size() > 0) {
            String countParams = null;
            for (int i = 0; i < this.content.getStreamList().size(); i++) {
                // The loop does not stop at the first match, so if several streams are flagged
                // default the last one wins.
                if (this.content.getStreamList().get(i).getIsdefault() == 1) {
                    countParams = this.content.getStreamList().get(i).getCountParams();
                }
            }
            if (!TextUtils.isEmpty(countParams)) {
                // Any exception from the report request is caught here, so a failed report does
                // not stop the player from opening.
                try {
                    String dataUrl = "http://mms.media.example:8088/mms4/reportDataCollectInterfaceMgr/sendVodProgramData.jspa?param="
                            + countParams + "&token=YOUR_REPORT_TOKEN";
                    HttpUtils.getContent(dataUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DetailHandler.openVideoPlayActivity(content, NewsDetailActivity.this);
        } else {
            this.showToast("暂无播放地址");
        }
    }

    /**
     * 显示大图
     * 
     * @param imgURL
     */
    @JavascriptInterface
    public void showBigImg(String imgURL) {
        // "imgURL" is the extra key that NewsImageDetailActivity reads.
        Intent intent = new Intent(this, NewsImageDetailActivity.class);
        intent.putExtra("imgURL", imgURL);
        startActivity(intent);

    }

    /**
     * 获取新闻简介
     * 
     * @return
     */
    @JavascriptInterface
    public String getIntro() {
        // Returns an empty string before the fetch completes; afterwards it applies the same
        // introduction-or-full-text rule as showContent.
        if (content == null) {
            return "";
        }
        if (contentType == 11) {
            return content.getIntroduce();
        }
        return content.getFullText();
    }

    /**
     * 获取新闻详情的异步任务
     * 
     * 
     */
    class GetDetailContentTask extends MyAsyncTask {
        /**
         * The work runs in two steps: doInBackground fetches and parses into the shared content
         * field, then onPostExecute updates the UI from it.
         */
        @Override
        protected Object doInBackground() {
            // 获取新闻详情的文本内容
            String jsonString = CisApi.getContentDetail(contentId, rein);
            // The request passes contentId together with the inherited rein value, and the parsed
            // result replaces content.
            content = JsonParser.parseGetContentDetail(jsonString);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            loading.setVisibility(View.GONE);
            // Types 14 and 15 keep their own value as typeid; every other type is stored as 1.
            if (contentType == 15 || contentType == 14) {
                content.setTypeid(contentType);
            } else {
                content.setTypeid(1);
            }

            // The saved text size is applied again after the content is pushed, and the comment
            // count is then taken from the freshly parsed item.
            showContent();

            // 设置字体大小
            setTextSize(-1);

            commentNumText.setText(content.getCommentNum() + "");

            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        // The first resume after creation only sets the flag. Later resumes, on returning to this
        // screen, fetch again so counts and content are current.
        if (flagR) {
            loadData();
        } else {
            flagR = true;
        }
        super.onResume();
    }

    // Opens the comment list without passing any extras.
    class OnCommentBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NewsDetailActivity.this, CommentMainActivity.class);
            startActivity(intent);
        }
    }

    class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener {
        @Override
        public void onAdded() {
            loadData();
        }
    }

    // Each branch compares the clicked view's id against one button, so a click runs whichever
    // branches match.
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == commentShowBtn.getId()) {
                // content is still null until the first fetch has completed.
                if (content != null) {
                    DetailHandler.openCommentActivity(content, NewsDetailActivity.this);
                } else {
                    NewsDetailActivity.this.showToast("暂无获取内容信息");
                }

            }
            if (v.getId() == commentEdit.getId()) {
                commentAddLayout.checkCommentLayoutShow(NewsDetailActivity.this, content, reins);

            }
            if (v.getId() == favoriteBtn.getId()) {
                Log.d("collect", "点击了我确认收藏");
                // 收藏成功或者成功取消收藏
                try {
                    // Toggles the favourite. Removal works for any type, but a gallery item (type
                    // 11) is never added. Removal goes by contentId, while adding stores the whole
                    // parsed content.
                    if (isCollected) {
                        contentService.deleteByContentID(contentId);
                        showToast("已取消收藏");
                        isCollected = false;
                        favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
                    } else {
                        if (!isCollected && contentType != 11) {
                            contentService.insert(content);
                            showToast("收藏成功");
                            isCollected = true;
                            favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (v.getId() == shareBtn.getId()) {
                // Sharing needs a network connection; without one only a long toast is shown.
                if (HttpUtils.isNetworkConnected(NewsDetailActivity.this)) {
                    DetailHandler.shareContent(content, getApplicationContext());
                } else {
                    Toast.makeText(NewsDetailActivity.this, "网络无连接状态下，无法分享！", Toast.LENGTH_LONG).show();
                }
            }

            if (v.getId() == textSizeBtn.getId()) {
                // 显示字体大小调节的layout
                textSizeLayout.setVisibility(View.VISIBLE);
            }

            if (v.getId() == bigBtn.getId()) {
                setTextSize(TEXT_SIZE_BIG);
            }

            if (v.getId() == middleBtn.getId()) {
                setTextSize(TEXT_SIZE_MIDDLE);
            }

            if (v.getId() == smallBtn.getId()) {
                setTextSize(TEXT_SIZE_SMALL);
            }
        }
    }

    /**
     * 判断是否收藏 如果已经收藏了就把收藏按钮的图标设置成已经收藏样式的图片
     */
    private void initCollectStatus() {
        // When contentId is 0 the lookup is skipped, which leaves isCollected false and the button
        // showing its default icon. Any stored count above zero counts as collected.
        if (contentId != 0) {
            try {
                if (contentService.getCountByNewsId(contentId) == 0) {
                    isCollected = false;
                    favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
                } else {
                    isCollected = true;
                    favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Handles page dialogs and window requests for the template page.
    class NewsWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 用Toast显示网页传递的信息
            NewsDetailActivity.this.showToast(message);
            // Confirming at once releases the page script, which waits on the alert, while the
            // message is shown as a toast instead of a dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                Message resultMsg) {
            // Sends the content and text size to the page again before deferring to the default
            // handling, which opens no new window.
            showContent();
            setTextSize(-1);
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }
    }

}
