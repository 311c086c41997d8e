// Stand-in for the Baidu Map SDK's OverlayItem (a marker); the app only names the type.
package com.baidu.mapapi.map;

public class OverlayItem {
}
