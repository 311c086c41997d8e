// Stand-in for the Baidu Map SDK's MapView: a plain view group with no map tiles. It keeps its
// overlays and settings, draws the MyLocationOverlay positions as dots, places child views given
// MapView.LayoutParams (such as a pin's popup) at their point around the controller's centre, and
// a tap on a location dot calls that overlay's dispatchTap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean builtInZoomControls;
    private boolean doubleClickZooming;
    private boolean traffic;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        dotPaint.setColor(0xFF2979FF);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /**
     * This only stores the flag. The SDK's MapView shows zoom buttons on the map when it is on.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setDoubleClickZooming(boolean on) {
        doubleClickZooming = on;
    }

    /**
     * This only stores the flag. The SDK's MapView draws a live traffic layer when it is on.
     */
    public void setTraffic(boolean on) {
        traffic = on;
    }

    /** Shows the overlays and child views as they now stand. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * Empty, as is onPause: there is no map engine here. The SDK's MapView resumes and pauses its
     * map drawing when the activity forwards these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    /**
     * Screen position of a point: the controller's centre is the middle of the view, with
     * 256 * 2^zoom pixels going round the world (a flat projection, close enough in a city).
     */
    private PointF toPixels(double latitude, double longitude) {
        GeoPoint center = controller.getCenter();
        double cLat = center == null ? latitude : center.getLatitudeE6() / 1e6;
        double cLng = center == null ? longitude : center.getLongitudeE6() / 1e6;
        double perDegree = 256 * Math.pow(2, controller.getZoom()) / 360;
        return new PointF((float) (getWidth() / 2 + (longitude - cLng) * perDegree),
                (float) (getHeight() / 2 - (latitude - cLat) * perDegree));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p instanceof LayoutParams && ((LayoutParams) p).point != null) {
                LayoutParams lp = (LayoutParams) p;
                PointF at = toPixels(lp.point.getLatitudeE6() / 1e6, lp.point.getLongitudeE6() / 1e6);
                x = (int) at.x + lp.x;
                y = (int) at.y + lp.y;
                if (lp.align == LayoutParams.BOTTOM_CENTER) {
                    x -= w / 2;
                    y -= h;
                }
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 6 * getResources().getDisplayMetrics().density;
        for (Overlay overlay : overlays) {
            if (overlay instanceof MyLocationOverlay && ((MyLocationOverlay) overlay).getData() != null) {
                LocationData d = ((MyLocationOverlay) overlay).getData();
                PointF at = toPixels(d.latitude, d.longitude);
                canvas.drawCircle(at.x, at.y, r, dotPaint);
            }
        }
    }

    /** The map takes every touch; a tap that lands on a location dot goes to its overlay. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controller.isClickEnabled()) {
            float slop = 24 * getResources().getDisplayMetrics().density;
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay instanceof MyLocationOverlay && ((MyLocationOverlay) overlay).getData() != null) {
                    LocationData d = ((MyLocationOverlay) overlay).getData();
                    PointF at = toPixels(d.latitude, d.longitude);
                    if (Math.abs(event.getX() - at.x) <= slop && Math.abs(event.getY() - at.y) <= slop
                            && ((MyLocationOverlay) overlay).dispatchTap()) {
                        break;
                    }
                }
            }
        }
        return true;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public static final int BOTTOM_CENTER = 81;

        public GeoPoint point;
        public int x;
        public int y;
        public int align;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.align = alignment;
        }
    }
}
