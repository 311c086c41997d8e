/*
 * Turns a JavaScript function name and arguments into a javascript: URL and loads it in the
 * WebView on the UI thread through the held activity. Every argument that is not null, a number or
 * a boolean goes through quote and becomes a single-quoted literal.
 */
package com.torvevo.loudi.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页 JS 桥的基类：invokeJs 在主线程调用页面里的 JS 函数。
 * 字符串参数作为 JS 字符串传入，数字和布尔值原样传入。
 */
public class JSTool {

	protected Activity context;
	protected WebView webView;

	public JSTool(Activity context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public void invokeJs(String function, Object... args) {
		// Example: invokeJs("show", "it's", 3, null) builds javascript:show('it\'s',3,null).
		StringBuilder js = new StringBuilder("javascript:").append(function).append("(");
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				js.append(",");
			}
			Object arg = args[i];
			if (arg == null) {
				js.append("null");
			} else if (arg instanceof Number || arg instanceof Boolean) {
				js.append(arg);
			} else {
				js.append(quote(arg.toString()));
			}
		}
		js.append(")");
		final String url = js.toString();
		// loadUrl has to run on the UI thread, so the call is posted through the activity;
		// invokeJs itself may be called from any thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

	/**
	 * Escapes the single quote, backslash, CR, LF and U+2028/U+2029, each of which would end or
	 * break the literal; every other character passes through unchanged.
	 */
	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\'':
				sb.append("\\'");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\u2028':
				sb.append("\\u2028");
				break;
			case '\u2029':
				sb.append("\\u2029");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.append("'").toString();
	}
}
