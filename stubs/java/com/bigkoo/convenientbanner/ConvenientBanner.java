// Stand-in for the ConvenientBanner library's ConvenientBanner: a ViewPager banner that builds
// each page through a CBViewHolderCreator, shows one indicator dot per page from the two given
// drawables (normal, selected), can loop past the last page and turns pages on a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT
    }

    /** Pages offered per real page when looping, so the pager can be swiped on in both ways. */
    private static final int LOOP_TIMES = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private int[] pageIndicatorId;
    private BannerAdapter<?> adapter;
    private boolean canLoop = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private boolean turning;
    private long autoTurningTime;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    viewPager.setCurrentItem(next);
                }
                postDelayed(turnTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setImageResource(pageIndicatorId[i == real ? 1 : 0]);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows one page per item of datas, starting at the first; each page gets its own holder
     * from the creator.
     */
    public <T> void setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        // Returns nothing here, while the library's setPages returns the banner so that setup
        // calls can be chained.
        adapter = new BannerAdapter<T>(holderCreator, datas);
        // Moving to the start page is no selection by the user, so the listener is not told.
        ViewPager.OnPageChangeListener listener = onPageChangeListener;
        onPageChangeListener = null;
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(adapter.startPosition(), false);
        onPageChangeListener = listener;
        setPageIndicator(pageIndicatorId);
    }

    /**
     * page_indicatorId[0] is the dot of the other pages, page_indicatorId[1] the current page's.
     */
    public void setPageIndicator(int[] page_indicatorId) {
        pageIndicatorId = page_indicatorId;
        indicatorLayout.removeAllViews();
        dots.clear();
        if (pageIndicatorId == null || adapter == null) {
            return;
        }
        int current = realPosition(viewPager.getCurrentItem());
        for (int i = 0; i < adapter.realCount(); i++) {
            ImageView dot = new ImageView(getContext());
            int pad = (int) (3 * getResources().getDisplayMetrics().density);
            dot.setPadding(pad, 0, pad, 0);
            dot.setImageResource(pageIndicatorId[i == current ? 1 : 0]);
            dots.add(dot);
            indicatorLayout.addView(dot);
        }
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        indicatorLayout.setLayoutParams(lp);
    }

    public void setCanLoop(boolean canLoop) {
        if (this.canLoop == canLoop) {
            return;
        }
        int current = realPosition(viewPager.getCurrentItem());
        this.canLoop = canLoop;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(adapter.startPosition() + current, false);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Turns to the next page every autoTurningTime ms until stopTurning.
     */
    public void startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(turnTask, autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /** A finger on the banner holds the turning until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && turning) {
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, autoTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int realPosition(int position) {
        if (adapter == null || adapter.realCount() == 0) {
            return 0;
        }
        return position % adapter.realCount();
    }

    private class BannerAdapter<T> extends PagerAdapter {
        private final CBViewHolderCreator<? extends Holder<T>> creator;
        private final List<T> datas;

        BannerAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
            this.creator = creator;
            this.datas = datas;
        }

        int realCount() {
            return datas == null ? 0 : datas.size();
        }

        /** Looping starts in the middle, at a page that shows the first item. */
        int startPosition() {
            return canLoop ? realCount() * (LOOP_TIMES / 2) : 0;
        }

        @Override
        public int getCount() {
            return canLoop ? realCount() * LOOP_TIMES : realCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = realPosition(position);
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, datas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
