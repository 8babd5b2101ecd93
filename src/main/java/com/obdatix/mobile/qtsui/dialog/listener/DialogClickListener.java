package com.obdatix.mobile.qtsui.dialog.listener;

import android.view.View;

/**
 * Click listener for the views of a dialog or page; set with View.setOnClickListener.
 */
public interface DialogClickListener extends View.OnClickListener {

    @Override
    void onClick(View view);
}
