/*
 * Placeholder presenter that only hands its view to the base presenter; the Bundle argument is
 * ignored.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.customer.jobs.job.contract.PlaceholderContract;
import com.obdatix.lib.base.mvp.BasePresenter;

/**
 * 占位的presenter
 */
public class JobPresenter extends BasePresenter<PlaceholderContract.PlaceholderView> implements PlaceholderContract.PlaceholderPresenter {
    public JobPresenter(PlaceholderContract.PlaceholderView view, Bundle bundle) {
        super(view);
    }
}
