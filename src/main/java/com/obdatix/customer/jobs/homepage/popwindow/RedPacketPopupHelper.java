/*
 * Builds and shows the opened red packet in one static call, keeping no state between calls; each
 * call inflates a new full-screen focusable popup. The money, prompt and button text are set as
 * given, and the button and close mark both dismiss the popup.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The opened red packet: the amount received, a hint and one button.
 */
public class RedPacketPopupHelper {

    public interface ClickCallback {
        void onClick();
    }

    /**
     * Shows the popup over parent; the button closes it and then calls back, the close mark only
     * closes it.
     */
    public static void show(Activity activity, View parent, String money, String prompt, String buttonText, final ClickCallback callback) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_red_packet_open, null);
        // Covers the whole screen and is focusable, so the page under it gets no touches while the
        // popup is open.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ((TextView) contentView.findViewById(R.id.tv_red_packet_money)).setText(money);
        ((TextView) contentView.findViewById(R.id.tv_red_packet_prompt)).setText(prompt);
        TextView button = contentView.findViewById(R.id.tv_red_packet_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Dismissed before the callback runs, so the callback can open another popup or
                // navigate without this one still on top.
                popupWindow.dismiss();
                // A null callback is allowed; the button then only closes the popup.
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        contentView.findViewById(R.id.iv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                popupWindow.dismiss();
            }
        });
        // On a finishing activity nothing is shown, and the popup built above is simply dropped.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
}
