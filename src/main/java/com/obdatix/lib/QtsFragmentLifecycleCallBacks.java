package com.obdatix.lib;

import android.support.v4.app.Fragment;

import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.lifecyclecallback.QTrackerFragmentLifecycleCallbacks;

/**
 * Page open and close events for the fragments of the activity it is registered on. The tracker
 * base class does the reporting; nothing is added before or after the uploads.
 */
public class QtsFragmentLifecycleCallBacks extends QTrackerFragmentLifecycleCallbacks {

    @Override
    public void onUploadFragmentResumeEvent(Fragment f) {
    }

    @Override
    public void onUploadFragmentPauseEvent(Fragment f) {
    }

    @Override
    public void beforeOpenEventUpload(Fragment f, EventEntity eventEntity) {
    }
}
