/*
 * Holds the app's own C2D_MESSAGE permission name as a constant.
 */
package com.velvenix.kekanepc.libraryapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.velvenix.kekanepc.libraryapp.permission.C2D_MESSAGE";
  }
}
