/*
 * Callback receiving the province, city and county of a picked area.
 */
package com.torvevo.loudi.ui.user.listeners;

public interface OnAreaPickedListener {
    public void getPickedArea(String province, String city, String county);
}
