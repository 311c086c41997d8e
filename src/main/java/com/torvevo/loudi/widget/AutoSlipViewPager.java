/*
 * Advances the pager by one page every four seconds through a single posted runnable, wrapping to
 * the first page. schedule always removes the pending post before it posts again, so setAdapter,
 * attaching, lifting a finger and each tick restart the count instead of stacking posts. Posting
 * happens only while attached, and detaching removes any pending post.
 */
package com.torvevo.loudi.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * ViewPager that moves to the next page every few seconds, from the last back to the first. It
 * waits while a finger is on it and runs only while it is on screen.
 */
public class AutoSlipViewPager extends ViewPager {
    /**
     * Milliseconds between steps.
     */
    private static final long INTERVAL = 4000;
    private boolean attached;
    private boolean touching;

    private final Runnable slip = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter, or with one page, it only reschedules; while a finger is down the
            // page stays where it is.
            if (!touching && adapter != null && adapter.getCount() > 1) {
                // With 3 pages, page 2 moves to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            schedule();
        }
    };

    public AutoSlipViewPager(Context context) {
        super(context);
    }

    public AutoSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        schedule();
    }

    /**
     * Lets the indicator follow the pages.
     */
    public void bindIndicator(CirclePageIndicator indicator) {
        indicator.setViewPager(this);
    }

    private void schedule() {
        removeCallbacks(slip);
        if (attached) {
            postDelayed(slip, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared first, so no later schedule call can post again after the removal.
        attached = false;
        removeCallbacks(slip);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        // The event still reaches the pager, so swiping works as it does in a plain ViewPager.
        return super.dispatchTouchEvent(ev);
    }
}
