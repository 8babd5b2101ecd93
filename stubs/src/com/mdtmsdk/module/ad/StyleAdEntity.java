// Stand-in for the Tencent TMS ad SDK (com.mdtmsdk.module.ad): loads no ads; see README.
package com.mdtmsdk.module.ad;

/** A displayable ad. The stand-in never produces one. */
public class StyleAdEntity extends BaseAdEntity {

    public enum AD_TYPE {
        H5
    }

    public AD_TYPE mAdType;

    /** Turns a loaded display model into an entity; with no ads loaded there is none: null. */
    public static StyleAdEntity parserFormAdDisplayModel(Object model) {
        return null;
    }
}
