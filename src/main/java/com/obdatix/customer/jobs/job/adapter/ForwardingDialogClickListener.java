/*
 * Dialog button listener bound to one id: it records the click with ClickTracker, then passes the
 * id, dialog and pressed button to SignAdapter.onPickUpConfirm.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.DialogInterface;

final class ForwardingDialogClickListener implements DialogInterface.OnClickListener {
  private final SignAdapter owner;

  private final long id;

  ForwardingDialogClickListener(SignAdapter owner, long id) {
    this.owner = owner;
    this.id = id;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    com.quanovan.mobile.analytics.track.click.ClickTracker.onClick(this, dialog, which);
    owner.onPickUpConfirm(id,dialog,which);
  }
}
