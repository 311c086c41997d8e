/*
 * Measures every child to exactly this layout's size and places child i at x = i * width, so
 * scrollX decides which screen shows. A move is taken over once it is more sideways than vertical
 * and past the touch slop. onTouchEvent then drags by the finger's delta, and on release picks a
 * screen by fling speed or by the nearest half width. snapToScreen starts a Scroller animation
 * that computeScroll steps frame by frame, and records curScreen, which onLayout uses to restore
 * the position.
 */
package com.torvevo.loudi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen (its own width) each, and shows one at a time. A
 * sideways drag moves between them and settles on the nearest screen, or on the next one in the
 * direction of a fling. Each settled move is reported with the screen index.
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Pixels per second. A release faster than this moves one screen in the fling's direction.
     */
    private static final int SNAP_VELOCITY = 600;

    public interface OnScrollToNextListener {
        void onScrollToNext(View scrollView, int scrollToScreen);
    }

    private OnScrollToNextListener onScrollToNextListener;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int curScreen;
    private float lastX;
    private float downX;
    private float downY;

    public ScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollToNextListener(OnScrollToNextListener onScrollToNextListener) {
        this.onScrollToNextListener = onScrollToNextListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured again to this layout's exact size, whatever it asked for.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A GONE child still keeps its slot, so screen i always starts at i * width.
            if (child.getVisibility() != View.GONE) {
                child.layout(i * width, 0, (i + 1) * width, height);
            }
        }
        // This runs only when no animation is active, so a relayout during a snap does not cut it
        // short.
        if (scroller.isFinished()) {
            scrollTo(curScreen * width, 0);
        }
    }

    /**
     * Scrolls to the screen, kept within the children there are.
     */
    public void snapToScreen(int whichScreen) {
        // Clamp: with 3 children, 5 becomes 2 and -1 becomes 0. With no children the result is 0,
        // because max is applied last.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int dx = whichScreen * getWidth() - getScrollX();
        // Duration is 2 ms per pixel, so a 360-pixel move takes 720 ms. The listener is told even
        // when dx is 0 and the screen does not change.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        curScreen = whichScreen;
        invalidate();
        if (onScrollToNextListener != null) {
            onScrollToNextListener.onScrollToNext(this, whichScreen);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        // Rounds to the nearest screen: with width 360 and scrollX 200, (200 + 180) / 360 = 1.
        // Before layout the width is 0, so it stays on curScreen.
        snapToScreen(width > 0 ? (getScrollX() + width / 2) / width : curScreen);
    }

    @Override
    public void computeScroll() {
        // This is true while the animation runs, and postInvalidate asks for another frame, so it
        // keeps stepping until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                // A touch during an animation stops it and takes the gesture at once.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    // Resetting lastX here stops the first drag step from jumping by the whole
                    // slop distance.
                    lastX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, obtained on first use and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which raises scrollX toward the
                // next screen.
                int delta = (int) (lastX - event.getX());
                lastX = event.getX();
                // Dragging has no bounds; the snap on release brings any overshoot back within the
                // screens.
                scrollBy(delta, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, toward the previous screen; for
                // example 800 px/s on screen 2 snaps to 1. At either end the bounds checks fall
                // through to the nearest screen.
                if (velocityX > SNAP_VELOCITY && curScreen > 0) {
                    snapToScreen(curScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
                    snapToScreen(curScreen + 1);
                } else {
                    snapToDestination();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // It always returns true, so the rest of the gesture keeps coming here.
        return true;
    }
}
