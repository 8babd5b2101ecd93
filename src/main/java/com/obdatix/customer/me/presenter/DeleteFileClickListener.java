/*
 * Dialog button listener that records the click with ClickTracker, then calls
 * SettingsPresenter.deleteDownloadFile. That call deletes the stored file if it exists and ends
 * the notification when it is not null.
 */
package com.obdatix.customer.me.presenter;

import android.content.DialogInterface;

import com.obdatix.common.util.entity.QtsNotification;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.io.File;

final class DeleteFileClickListener implements DialogInterface.OnClickListener {
    private final File file;
    private final QtsNotification notification;

    DeleteFileClickListener(File file, QtsNotification notification) {
        this.file = file;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClickTracker.onClick(this, dialog, which);
        SettingsPresenter.deleteDownloadFile(file, notification, dialog, which);
    }
}
