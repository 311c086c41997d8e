/*
 * Swipe handling runs through three touch hooks sharing the fields below. dispatchTouchEvent
 * records where each gesture starts, finds the row under the finger and closes any other open row.
 * onInterceptTouchEvent and onTouchEvent decide when a sideways move becomes a swipe, then move
 * the row and snap it open or shut on release. setAdapter wraps the given adapter in MenuAdapter,
 * so every row is a SwipeRow holding the adapter's view and its menu buttons. openRow tracks the
 * one row left open.
 */
package com.torvevo.loudi.libs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be swiped to the left to show a menu of buttons behind them. The menu
 * of each row is made by the SwipeMenuCreator. A swipe past half the menu width leaves the row
 * open, a shorter one closes it again, and touching another row closes the open one. Tapping a
 * button reports the row position, the menu and the button index, and closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the adapter position, menu is that row's SwipeMenu, and index is the button's
     * place in the order items were added.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Pixels the finger must move before a move can count as a swipe.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * The touched row's offset at the down event, so dragging an already open row continues from
     * the menu width.
     */
    private int downOffset;
    /**
     * True from the start of a swipe until the finger lifts or the gesture is cancelled.
     */
    private boolean swiping;
    /**
     * Null when the touch lands on empty space or on a view that isn't a SwipeRow.
     */
    private SwipeRow touchRow;
    /**
     * At most one row is open at a time.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed straight through, which clears the list.
        super.setAdapter(adapter != null ? new MenuAdapter(adapter) : null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Outside any row, position is -1, and getChildAt then returns null for the
            // out-of-range index.
            int position = pointToPosition((int) downX, (int) downY);
            View child = getChildAt(position - getFirstVisiblePosition());
            touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            // Touching the open row itself leaves it open so it can be dragged or its buttons
            // tapped.
            if (openRow != null && openRow != touchRow) {
                openRow.setOffset(0);
                openRow = null;
            }
            downOffset = touchRow != null ? touchRow.offset : 0;
        }
        // The event always goes on to the list and its children, so taps and scrolling still work.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A sideways move past the touch slop over a row with a menu starts a swipe.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        // A row whose menu has no items has width 0 and never swipes.
        if (!swiping && touchRow != null && touchRow.menuWidth > 0) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // The move must be mostly sideways: with a slop of 8, dx 12 and dy 5 starts a swipe,
            // but dx 12 and dy 15 doesn't.
            if (dx > touchSlop && dx > dy) {
                swiping = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture from a child, such as a clickable view
        // inside the row, and sends it to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down event, so the swipe check runs here instead.
                if (!swiping && checkSwipeStart(ev)) {
                    // The list stops its own handling of this gesture (scrolling, pressed row).
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // A copy is cancelled so the original event can still move the row below.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Offset grows as the finger moves left: downOffset 0, downX 300 and x 220
                    // give 80, which setOffset then clamps.
                    touchRow.setOffset(downOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // With a 200-pixel menu, 120 opens the row fully and 90 closes it; exactly 100
                    // also closes it.
                    if (touchRow.offset > touchRow.menuWidth / 2) {
                        touchRow.setOffset(touchRow.menuWidth);
                        openRow = touchRow;
                    } else {
                        touchRow.setOffset(0);
                        openRow = null;
                    }
                    // Consumed so the list doesn't treat the end of a swipe as a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * One list row: the adapter's view, with the menu laid out just past its right edge. Both are
     * moved left by the offset to show the menu.
     */
    private class SwipeRow extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * The sum of the item widths, fixed when the row is made; a reused row keeps its menu.
         */
        private final int menuWidth;
        /**
         * Updated on every bind, so a click reports the position the row now shows.
         */
        private int position;
        /**
         * Pixels the row is moved left, kept between 0 (closed) and menuWidth (open).
         */
        private int offset;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            int width = 0;
            for (int i = 0; i < items.size(); i++) {
                // Captured per button so the click reports its own index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(context);
                button.setBackgroundDrawable(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes and stops being the open row before the listener runs.
                        setOffset(0);
                        if (openRow == SwipeRow.this) {
                            openRow = null;
                        }
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index);
                        }
                    }
                });
                // Each button is as wide as its item and as tall as the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            addView(menuView);
            // The content goes in at index 0, ahead of the menu in child order.
            setContent(content);
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            addView(content, 0);
            // A new content view takes the current offset so it stays in line with the menu.
            content.setTranslationX(-offset);
        }

        void setOffset(int newOffset) {
            // Clamped: with menuWidth 200, a request of 260 gives 200 and -30 gives 0.
            offset = Math.max(0, Math.min(newOffset, menuWidth));
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // A positive fixed height is used exactly; match_parent and wrap_content are negative,
            // so the content picks its own height.
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            // The menu gets its own width and the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is as wide as the list; the menu lies outside these bounds.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            // Placed just past the right edge, the menu is seen only when translation moves it in.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /**
     * Hands out the given adapter's rows wrapped in SwipeRows and passes everything else through.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A reused row gets new content from the adapter and is closed, so another position
            // never shows up open.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                // The content is swapped only when the adapter returned a different view.
                if (content != row.content) {
                    row.setContent(content);
                }
                if (row == openRow) {
                    // The open row was recycled, so nothing is open any more.
                    openRow = null;
                }
                row.setOffset(0);
            } else {
                SwipeMenu menu = new SwipeMenu();
                // create gets no position, so all rows get the same kind of menu; without a
                // creator the menu is empty and the row can't swipe.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed on, so the list hands back SwipeRows whose content has the
            // matching type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its data change notices reach the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
