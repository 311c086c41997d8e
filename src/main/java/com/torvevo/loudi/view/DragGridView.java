package com.torvevo.loudi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be reordered by dragging. A long press picks an item up: the listener
 * hides that cell and a copy of it follows the finger. Moving over another cell tells the listener
 * to move the item there (swapView), and the item keeps its new position as the one being dragged.
 * Lifting the finger drops the copy and shows the cell again. The listener (usually the adapter)
 * does the reordering of its own list.
 */
public class DragGridView extends GridView {

    public interface onDragItemListener {
        /**
         * Hide the cell at this position; the floating copy stands in for it.
         */
        void hideView(int pos);

        /**
         * Show the hidden cell again.
         */
        void showHideView();

        void removeView(int pos);

        /**
         * Move the item at draggedPos to destPos.
         */
        void swapView(int draggedPos, int destPos);
    }

    private onDragItemListener onDragItemListener;
    private int dragPosition = AdapterView.INVALID_POSITION;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int offsetX;
    private int offsetY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setOnDragItemListener(onDragItemListener onDragItemListener) {
        this.onDragItemListener = onDragItemListener;
    }

    private boolean startDrag(View view, int position) {
        if (onDragItemListener == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        moveX = downX;
        moveY = downY;
        dragPosition = position;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        onDragItemListener.hideView(position);
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                int position = pointToPosition(moveX, moveY);
                if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                    onDragItemListener.swapView(dragPosition, position);
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void stopDrag() {
        dragPosition = AdapterView.INVALID_POSITION;
        dragBitmap = null;
        onDragItemListener.showHideView();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
        }
    }
}
