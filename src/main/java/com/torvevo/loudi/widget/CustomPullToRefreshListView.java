package com.torvevo.loudi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list that tells a listener which way the finger moves the list: up (towards the
 * end) or down. The listener hears only changes of direction, and a move must pass the touch slop
 * to count.
 */
public class CustomPullToRefreshListView extends PullToRefreshListView {

    public interface OnScrollUpListener {
        void onScrollUpChanged(boolean isUp);
    }

    private OnScrollUpListener onScrollUpListener;
    private float lastY;
    private Boolean isUp;
    private int touchSlop;

    public CustomPullToRefreshListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollUpListener(OnScrollUpListener onScrollUpListener) {
        this.onScrollUpListener = onScrollUpListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    lastY = ev.getY();
                    if (isUp == null || isUp != up) {
                        isUp = up;
                        if (onScrollUpListener != null) {
                            onScrollUpListener.onScrollUpChanged(up);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
