// Stand-in for the Baidu Map SDK's MapController: keeps the zoom level, the centre and whether
// taps are handled, and lays the map's child views out again when they change.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;
    private int zoom = 12;
    private GeoPoint center;
    private boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        zoom = zoomLevel;
        mapView.requestLayout();
        return zoom;
    }

    public void enableClick(boolean enable) {
        clickEnabled = enable;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }

    int getZoom() {
        return zoom;
    }

    GeoPoint getCenter() {
        return center;
    }

    boolean isClickEnabled() {
        return clickEnabled;
    }
}
