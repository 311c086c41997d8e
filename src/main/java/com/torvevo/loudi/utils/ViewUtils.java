/*
 * Sets a view's height from its width and a width-to-height ratio, and colours backgrounds or text
 * with the colour that the current theme's theme_color attribute points to.
 */
package com.torvevo.loudi.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;

/**
 * 按宽高比设置 View 高度；按当前主题设置颜色
 */
public class ViewUtils {

	/**
	 * 宽:高 = w:h，宽度量出后设置高度
	 */
	public static void setViewRate(View view, int w, int h) {
		// The float cast keeps 16:9 from dividing to the integer 1.
		setViewRatio(view, (float) w / h);
	}

	/**
	 * ratio = 宽 / 高，宽度量出后设置高度
	 */
	public static void setViewRatio(final View view, final float ratio) {
		// Posting defers the work until after layout, when the width is known; if the width is
		// still 0 nothing changes. Width 320 with ratio 16/9 gives height 180.
		view.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params != null && view.getWidth() > 0) {
					params.height = (int) (view.getWidth() / ratio);
					view.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * 背景设为当前主题色
	 */
	public static void setColorToCurrentTheme(View view) {
		view.setBackgroundColor(getThemeColor(view));
	}

	/**
	 * 文字设为当前主题色
	 */
	public static void setTextColorToCurrentTheme(TextView view) {
		view.setTextColor(getThemeColor(view));
	}

	private static int getThemeColor(View view) {
		TypedValue typedValue = new TypedValue();
		view.getContext().getTheme().resolveAttribute(R.attr.theme_color, typedValue, true);
		// resourceId is used, so the attribute must reference a colour resource rather than hold a
		// raw colour value.
		return view.getResources().getColor(typedValue.resourceId);
	}
}
