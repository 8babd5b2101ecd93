/*
 * Confirm handler for the remind-pay dialog that passes its stored text, the apply id, back to
 * SignAdapter.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.DialogInterface;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class RemindDialogListener implements DialogInterface.OnClickListener {
    private final SignAdapter owner;
    private final String text;

    RemindDialogListener(SignAdapter owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog clicks have no View, so they are tracked with this listener, the dialog and the
        // button index.
        ClickTracker.onClick(this,dialog,which);
        owner.onRemindPayConfirm(text, dialog, which);
    }
}
