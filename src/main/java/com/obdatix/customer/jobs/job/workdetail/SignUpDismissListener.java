/*
 * Handles the close button of the sign-up award popup. It passes the click to ClickTracker, then
 * dismisses its popup when that popup is showing.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.view.View;
import android.widget.PopupWindow;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class SignUpDismissListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    SignUpDismissListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        PopupHelper.dismissPopupWindow(popupWindow, v);
    }
}
