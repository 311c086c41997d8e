/*
 * Extends the Baidu map view so that it tracks one popup view. That popup is hidden whenever a
 * touch gesture on the map ends, or when another popup replaces it.
 */
package com.torvevo.loudi.view.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;

public class CustomMapView extends MapView {
	private View pop = null;

	public void setPop(View view) {
		if (pop != null) {
			pop.setVisibility(View.GONE);
		}
		pop = view;
	}

	public View getPop() {
		return pop;
	}

	public CustomMapView(Context context) {
		super(context);
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			if (pop != null) {
				pop.setVisibility(View.GONE);
			} 
			break;
		}
		// The popup is hidden before the base handling runs, and the base result is always
		// returned, so map gestures keep working.
		ret = super.onTouchEvent(event);
		return ret;
	}
}
