// Stand-in for the Baidu Map SDK's Overlay: something a MapView keeps in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {
}
