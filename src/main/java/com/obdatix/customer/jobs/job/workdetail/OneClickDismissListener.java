/*
 * Handles the close button of the one-click sign-up success popup. It passes the click to
 * ClickTracker, then dismisses its popup if that popup is still showing.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.view.View;
import android.widget.PopupWindow;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class OneClickDismissListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    OneClickDismissListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        PopupHelper.dismissPopup(popupWindow, v);
    }
}
