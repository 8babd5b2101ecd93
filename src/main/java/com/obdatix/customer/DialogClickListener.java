package com.obdatix.customer;

import android.app.Dialog;
import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * 对话框中视图的点击监听，交给 MainFragmentActivity 处理
 */
final class DialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    /**
     * The dialog is kept so the activity knows which dialog the clicked view belongs to.
     */
    DialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // The click is tracked first, then handling is handed to the activity together with the
        // owning dialog.
        MainFragmentActivity.dismissDialog(dialog, v);
    }
}
