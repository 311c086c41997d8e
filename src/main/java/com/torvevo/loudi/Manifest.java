/*
 * Exposes the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.torvevo.loudi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.torvevo.loudi.permission.JPUSH_MESSAGE";
  }
}
