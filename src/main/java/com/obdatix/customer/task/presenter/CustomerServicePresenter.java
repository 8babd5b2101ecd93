/*
 * Extends TaskDetailPresenter2 to answer contractService by opening the phone app through
 * AppUtil.launchPhone, with the view's activity and the fixed CUSTOMER_SERVICE_PHONE number.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.task.contract.CustomerServiceContract;

public class CustomerServicePresenter extends TaskDetailPresenter2 {

    private static final String CUSTOMER_SERVICE_PHONE = "0000-00000000";

    public CustomerServicePresenter(CustomerServiceContract.CustomerServiceView view) {
        super(view);
    }

    @Override
    public void contractService() {
        AppUtil.launchPhone(view.getActivity(), CUSTOMER_SERVICE_PHONE);
    }
}
