// Stand-in for the Baidu Map SDK's MKGeneralListener: told of network and key-check states.
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
