/*
 * Forwards each scroll change to one optional listener, after the WebView's own handling.
 */
package com.torvevo.loudi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scrolling: the new and the previous top.
 */
public class CustomWebView extends WebView {

    public interface OnWebViewScrollListener {
        void onScrollChange(int x, int y);
    }

    private OnWebViewScrollListener onWebViewScrollListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebViewScrollListener(OnWebViewScrollListener onWebViewScrollListener) {
        this.onWebViewScrollListener = onWebViewScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onWebViewScrollListener != null) {
            // Despite the parameter names x and y, the listener gets the new top t and the old top
            // oldt; horizontal offsets are not passed on.
            onWebViewScrollListener.onScrollChange(t, oldt);
        }
    }
}
