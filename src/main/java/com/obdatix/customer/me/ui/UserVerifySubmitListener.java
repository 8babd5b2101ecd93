/*
 * Submit listener for a UserVerifyActivity that captures the name and ID-number inputs at
 * construction; after ClickTracker logs the click, submitVerify receives them in name-then-ID
 * order along with the view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.EditText;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserVerifySubmitListener implements View.OnClickListener {
  private final UserVerifyActivity activity;
  private final EditText idInput;
  private final EditText nameInput;

  UserVerifySubmitListener(UserVerifyActivity activity, EditText nameInput, EditText idInput) {
    this.activity = activity;
    this.nameInput = nameInput;
    this.idInput = idInput;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.submitVerify(nameInput, idInput, view);
  }
}
