/*
 * Build-time constants for the jobs library: a release build with debugging off, no flavor, and a
 * fixed timeout value.
 */
package com.obdatix.customer.jobs;

public final class JobsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obdatix.customer.jobs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int TIMEOUT = 10000;
  public static final String VERSION_NAME = "1.0.0";
}
