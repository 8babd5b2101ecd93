/*
 * Click listener for the update dialog's confirm button. It records the click with ClickTracker,
 * then passes the stored handler, version data and button to SettingsPresenter.startDownload. That
 * method starts the download and either closes the dialog or, for a forced update, relabels this
 * button.
 */
package com.obdatix.customer.me.presenter;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.me.entity.VersionVo;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UpdateClickListener implements View.OnClickListener {
    private final SettingsPresenter presenter;
    private final Handler handler;
    private final VersionVo versionVo;
    private final TextView textView;

    UpdateClickListener(SettingsPresenter presenter, Handler handler, VersionVo versionVo, TextView textView) {
        this.presenter = presenter;
        this.handler = handler;
        this.versionVo = versionVo;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        presenter.startDownload(handler, versionVo, textView, v);
    }
}
