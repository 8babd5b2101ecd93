package com.obdatix.common.route.web;

import android.app.Activity;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens a web page in the app's web screen (/common/baseweb).
 */
public class BaseWebRouter {

    public static void routeToBaseWebActivity(Activity activity, String url) {
        RouteBuilder.newInstance("/common/baseweb")
                .withString("prdUrl", url)
                .navigation(activity);
    }
}
