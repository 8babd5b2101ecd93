package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One entry of the jump map: the route path behind a jump key, and the extras that path takes,
 * each named with the public field of the jumping entity that supplies its value (e.g.
 * partJobId → businessId).
 */
public class JumpUrlEntity implements Serializable {

    public String jumpKey;
    public String path;
    public Map<String, String> params;
}
