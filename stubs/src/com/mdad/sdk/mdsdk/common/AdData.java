// Stand-in for the MDAD task-ad SDK (com.mdad.sdk.mdsdk.common.AdData): loads no ads; see README.
package com.mdad.sdk.mdsdk.common;

/** One task ad. The stand-in never produces one. */
public class AdData {
    private String date;

    /** The day the task can be claimed, as yyyy-MM-dd. */
    public String getDate() {
        return date;
    }
}
