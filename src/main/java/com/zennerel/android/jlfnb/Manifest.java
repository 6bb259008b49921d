/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.zennerel.android.jlfnb;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zennerel.android.jlfnb.permission.JPUSH_MESSAGE";
  }
}
