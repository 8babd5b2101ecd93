// Stand-in for the MDAD task-ad SDK (com.mdad.sdk.mdsdk, obfuscated listener "h"): loads no ads; see README.
package com.mdad.sdk.mdsdk;

import com.mdad.sdk.mdsdk.common.AdData;

import java.util.List;

/** Result listener for the ad list loads of c. */
public interface h {
    void onLoadAdSuccess(List<AdData> ads);

    void onLoadAdFailure();

    void onAdEmpty();
}
