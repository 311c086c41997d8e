/*
 * Shows one image by loading a bundled HTML template into a WebView and passing it the image URL.
 * onCreate reads the "imgURL" extra, exposes the activity to page script as "news" and starts
 * loading the template. When the page finishes, showContent posts a setImg call carrying the
 * escaped URL onto the main thread. findView and init run after loading has begun and bind the
 * back and download buttons.
 */
package com.torvevo.loudi.view.news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;

/**
 * 图片详情
 */
public class NewsDtailImageActivity extends BasePopActivity{
    /**
     * 新闻详情web页面
     */
    private WebView webView;
    /**
     * 图片URL
     */
    private String imgURL;
    /**
     * 下载按钮
     */
    private ImageButton downloadBtn;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_dtail_image);
        // May be null, in which case showContent does nothing and the template stays empty.
        imgURL = getIntent().getStringExtra("imgURL");
        webView = (WebView) findViewById(R.id.news_detail_img_webview);
        
        // ============webview设置==============
        webView.addJavascriptInterface(NewsDtailImageActivity.this, "news");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new NewsWebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("NewsDetailActivity onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                System.out.println("NewsDetailActivity onPageFinished");
                // Calling showContent only after the page has finished ensures the page's setImg
                // function exists.
                showContent();
                super.onPageFinished(view, url);

            }
        });
        webView.loadUrl("file:///android_asset/showimgs.html");
        
        
        findView();
        init();
    }
    
    @Override
    protected void findView() {
        // This override does not call super.findView; it assigns the inherited backBtn itself from
        // this layout.
        backBtn = (ImageButton) findViewById(R.id.news_detail_img_back_button);
        downloadBtn = (ImageButton) findViewById(R.id.news_detail_img_download_button);
    }

    @Override
    protected void init() {
        downloadBtn.setOnClickListener(new OnDownloadClickListener());
    }
    
    /**
     * Reachable from page script on a background thread as well as from Java, so the WebView call
     * is posted to the main looper.
     */
    @JavascriptInterface
    public void showContent(){
        try {
            if(imgURL != null){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            System.out.println("javascript:setImg('" + jsString(imgURL)+"')");
                            webView.loadUrl("javascript:setImg('"+jsString(imgURL)+"')");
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

    class NewsWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 用Toast显示网页传递的信息
            NewsDtailImageActivity.this.showToast(message);
            // Confirming at once releases the waiting page script, and the message is shown as a
            // toast instead.
            result.confirm();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                Message resultMsg) {
            // Sends the image to the page again, then lets the default handling run, which opens
            // no new window.
            showContent();
            return super.onCreateWindow(view, dialog, userGesture,
                    resultMsg);
        }
    }
    
    class OnDownloadClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            try{
                String fileName = imgURL;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
