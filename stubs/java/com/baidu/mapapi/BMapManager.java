// Stand-in for the Baidu Map SDK's BMapManager (the map engine): there is no map service here, so
// init and start only report success; no key is checked and nothing goes over the network.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private boolean started;

    public BMapManager(Context context) {
    }

    public boolean init(String strKey, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        started = true;
        return started;
    }
}
