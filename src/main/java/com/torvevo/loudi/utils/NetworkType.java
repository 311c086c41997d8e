package com.torvevo.loudi.utils;

/**
 * <p>
 * Title: to define the network which is now using.
 * </p>
 * <p>
 * Description: This is an enum list, include three types: WIFI, MOBILE and
 * NONE.
 * </p>
 * 
 */

public enum NetworkType {
	 /**
	  * NONE is the value for having neither a Wi-Fi nor a mobile connection.
	  */
	 WIFI, MOBILE, NONE
}
