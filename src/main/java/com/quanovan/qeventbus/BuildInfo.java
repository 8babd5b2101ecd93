/*
 * Fixed build constants for the event bus library: a release build with debug off, version name
 * "0.8.1" and version code 2.
 */
package com.quanovan.qeventbus;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.quanovan.qeventbus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.8.1";
}
