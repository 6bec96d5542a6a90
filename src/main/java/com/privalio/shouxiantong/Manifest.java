/*
 * Holds the custom permission string used for JPush message delivery.
 */
package com.privalio.shouxiantong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.privalio.shouxiantong.permission.JPUSH_MESSAGE";
  }
}
