// Stand-in for the Tencent TMS ad SDK (com.mdtmsdk): loads no ads; see README.
package com.mdtmsdk;

import android.content.Context;

/** SDK context. The stand-in is never initialised, so there is no context. */
public class TMSDKContext {
    public static Context getApplicationContext() {
        return null;
    }
}
