/*
 * View click listener that records the click with ClickTracker, then makes the given
 * SettingsPresenter dismiss its update dialog.
 */
package com.obdatix.customer.me.presenter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class DismissClickListener implements View.OnClickListener {
    private final SettingsPresenter presenter;

    DismissClickListener(SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        presenter.dismissUpdateDialog(v);
    }
}
