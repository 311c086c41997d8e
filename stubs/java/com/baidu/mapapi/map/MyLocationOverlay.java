// Stand-in for the Baidu Map SDK's MyLocationOverlay: keeps the device position it is given; the
// MapView draws it as a dot and calls dispatchTap when the dot is tapped.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

    private final MapView mapView;
    private LocationData data;
    private boolean compassEnabled;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public boolean enableCompass() {
        compassEnabled = true;
        return true;
    }

    public void disableCompass() {
        compassEnabled = false;
    }

    public void setData(LocationData data) {
        this.data = data;
        mapView.invalidate();
    }

    LocationData getData() {
        return data;
    }

    /** Called when the position is tapped; true means the tap was handled. */
    protected boolean dispatchTap() {
        return false;
    }
}
