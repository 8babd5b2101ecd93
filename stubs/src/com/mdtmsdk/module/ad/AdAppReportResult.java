// Stand-in for the Tencent TMS ad SDK (com.mdtmsdk.module.ad): loads no ads; see README.
package com.mdtmsdk.module.ad;

/** Outcome of an ad app download/install/active report. */
public enum AdAppReportResult {
    SUCCEED,
    H5_NOT_DOWN_INSTALL_ACTIVE,
    APP_FILE_NOT_EXIST
}
