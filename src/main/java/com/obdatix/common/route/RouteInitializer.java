package com.obdatix.common.route;

import android.app.Application;

import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

/**
 * The routes the customer screens need beyond the route tables: the jump map that turns a
 * resource's jumpKey into a route path, fetched at start so the first tap finds it.
 */
public class RouteInitializer {

    public static void init(Application application) {
        RouteJumper.initJumpMap(application);
    }
}
