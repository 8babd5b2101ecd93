package com.obdatix.common.util;

import android.app.Activity;

import com.obdatix.common.route.web.BaseWebRouter;

/**
 * The online customer service.
 */
public class CustomerServiceUtil {

    private static final CustomerServiceUtil INSTANCE = new CustomerServiceUtil();

    public static CustomerServiceUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the customer service chat page of the mobile site.
     */
    public void toMeiqia(Activity activity) {
        BaseWebRouter.routeToBaseWebActivity(activity, ApiConfig.mobileUrl + "/customerService");
    }
}
