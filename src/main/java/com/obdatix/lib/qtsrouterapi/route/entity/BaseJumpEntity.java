package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * A jump by key: jumpKey names the target in the jump map, param holds the target's parameters
 * as a JSON list of {@link JumpParamEntity}.
 */
public class BaseJumpEntity implements Serializable {

    public String jumpKey;
    public String param;
}
