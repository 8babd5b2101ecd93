/*
 * Compile-time constants for the release build of this flavor; VERSION_NAME is reported to crash
 * reporting at startup.
 */
package com.obdatix.watermelon;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.obdatix.tasktribe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "watermelon";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
}
