/*
 * ListView that asks for all the height its rows need, so inside a scrolling parent it shows every
 * row instead of scrolling.
 */
package com.torvevo.loudi.view.vote.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在列表中的ListView，不滚动，高度随内容展开
 */
public class RewriteListView extends ListView {

	public RewriteListView(Context context) {
		super(context);
	}

	public RewriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RewriteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps the mode in its top two bits, so the size is shifted right by 2 to
		// fit. AT_MOST with this bound lets ListView add up every row's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
