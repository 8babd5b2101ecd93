// Stand-in for the Tencent TMS ad SDK (com.mdtmsdk.module.ad): loads no ads; see README.
package com.mdtmsdk.module.ad;

/** Base type of the ad entities handed to callers. */
public class BaseAdEntity {
}
