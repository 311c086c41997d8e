// Stand-in for the Baidu location SDK's LocationClient: there is no positioning service here, so
// it reports one fixed fix, the centre of Loudi (娄底), to its registered listeners on the main
// thread, once after start() and once more for each requestLocation() while started (a request
// made while a fix is still on its way is served by that fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final double LOUDI_LATITUDE = 27.7281;
    private static final double LOUDI_LONGITUDE = 111.9946;
    private static final float RADIUS = 50f;
    private static final String LOUDI_ADDRESS = "湖南省娄底市娄星区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean fixPending;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            fixPending = false;
            if (!started) {
                return;
            }
            String address = "all".equals(option.addrType) ? LOUDI_ADDRESS : null;
            BDLocation location = new BDLocation(LOUDI_LATITUDE, LOUDI_LONGITUDE, RADIUS, 0f, address);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            postFix();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
        fixPending = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postFix();
        return 0;
    }

    private void postFix() {
        if (!fixPending) {
            fixPending = true;
            handler.post(deliver);
        }
    }
}
