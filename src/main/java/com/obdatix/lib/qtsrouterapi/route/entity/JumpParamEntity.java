/*
 * One entry of BaseJumpEntity.param, put as a string extra.
 */
package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

public class JumpParamEntity implements Serializable {

    public String key;
    public String value;
}
