package com.obdatix.watermelon.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdatix.watermelon.R;

/**
 * Full-screen popup asking the user to agree to the user agreement and privacy policy, with the
 * buttons "不同意" (negative) and "同意" (positive); what they do is set by the screen. Back and
 * outside touches do not dismiss it.
 */
public class PrivacyPopup extends PopupWindow {

    private final View negativeView;
    private final View positiveView;

    public PrivacyPopup(Activity activity) {
        super();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_privacy, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        negativeView = contentView.findViewById(R.id.privacy_negative);
        positiveView = contentView.findViewById(R.id.privacy_positive);
    }

    public void setNegativeClick(View.OnClickListener listener) {
        negativeView.setOnClickListener(listener);
    }

    public void setPositiveClick(View.OnClickListener listener) {
        positiveView.setOnClickListener(listener);
    }
}
