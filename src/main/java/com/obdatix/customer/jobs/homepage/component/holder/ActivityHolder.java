/*
 * Exposes an added flag and an Activity through one interface.
 */
package com.obdatix.customer.jobs.homepage.component.holder;

import android.app.Activity;

public interface ActivityHolder {
    boolean isAdded();
    Activity getActivity();
}
