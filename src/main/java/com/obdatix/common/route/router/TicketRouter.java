package com.obdatix.common.route.router;

import android.content.Context;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Routes of the ticket screens back to the tasks.
 */
public class TicketRouter {

    public static void routerToTaskDetail(Context context, long taskBaseId) {
        RouteBuilder.newInstance("/smallTask/detail").withLong("taskBaseId", taskBaseId).navigation(context);
    }

    /**
     * The task hall.
     */
    public static void routerToHome(Context context) {
        RouteBuilder.newInstance("/smallTask/normal_task").navigation(context);
    }
}
