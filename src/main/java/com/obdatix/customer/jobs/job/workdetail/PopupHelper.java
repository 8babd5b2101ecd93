/*
 * Shows the work detail popups: two full-screen overlays placed at the top of an anchor's window,
 * and a drop-down whose background fades in. The overlays are configured first and shown through
 * anchor.post, so their content is wired before the window appears. Their close buttons use
 * listener classes that call back into the dismiss helpers here. The drop-down path drives
 * AnimatorHelper, which feeds per-frame progress into a color blend on the popup's content view.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

public class PopupHelper {

    /**
     * Does nothing without an anchor or when the activity is finishing. needResume switches the
     * tip's visibility and the button text. clickListener handles only the main button; the close
     * icon dismisses the popup.
     */
    public static void showSignUpAwardDialog(Activity activity, View anchor, String title, View.OnClickListener clickListener,boolean needResume) {
        if (anchor == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final View contentView = activity.getLayoutInflater().inflate(R.layout.popup_sign_up_award, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_popup_bg)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Posting defers the show to the anchor's message queue, after the current UI work, so the
        // text and listeners set below are in place before the popup appears.
        anchor.post(() -> popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0));
        TextView tvGreenBeanTxt = contentView.findViewById(R.id.tv_green_bean_txt);
        tvGreenBeanTxt.setText(title);
        TextView tvMore = contentView.findViewById(R.id.tv_more_sign_up);
        tvMore.setOnClickListener(clickListener);
        TextView tvResume = contentView.findViewById(R.id.tvResumeTip);
        if(needResume){
            tvResume.setVisibility(View.VISIBLE);
            tvMore.setText("完善简历");
        }else{
            // INVISIBLE hides the tip but keeps its space in the layout.
            tvResume.setVisibility(View.INVISIBLE);
            tvMore.setText("前往青豆商城");
        }
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new SignUpDismissListener(popupWindow));
    }

    /**
     * Dismisses only a non-null window that is still showing, so repeated close clicks do nothing.
     */
    static final void dismissPopupWindow(PopupWindow popupWindow, View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * 当用户一键报名成功时候的弹窗引导
     */
    public static void showOnClickSignUpSuccessDialog(Activity activity, View anchor) {
        if (anchor == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final View contentView = activity.getLayoutInflater().inflate(R.layout.popup_oneclick_sign_success, null, false);
        final PopupWindow popupWindow = showWindow(activity, contentView, anchor);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OneClickDismissListener(popupWindow));
    }

    static final void dismissPopup(PopupWindow popupWindow, View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns the window before it is shown, because the show is posted, so callers can wire its
     * content afterwards. The anchor must be non-null.
     */
    public static PopupWindow showWindow(Activity activity, View view, View anchor) {
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_popup_bg)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        anchor.post(() -> popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0));
        return popupWindow;
    }

    /**
     * 显示popup
     */

    public static void showPopwindow(PopupWindow popupWindow, View view, Context context) {
        // On API 23 and below the popup drops down at its own height. On newer versions its height
        // is set to the space between the anchor's visible bottom and the screen bottom: a 1920 px
        // screen with the anchor ending at 300 px gives 1620. With a null context on those
        // versions, the popup is not shown.
        if (Build.VERSION.SDK_INT <= 23) {
            popupWindow.showAsDropDown(view);
        } else {
            //针对7.0以上的处理
            if (context != null) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
                popupWindow.showAsDropDown(view);
            }
        }
        popupWindow.update();
        // 显示背景渐变动画
        if (context != null) {
            // The context is cast to Activity, so a non-Activity context throws here.
            startBackgroundFade(popupWindow, (Activity) context);
        }
    }

    private static void startBackgroundFade(PopupWindow popupWindow, Activity activity) {
        AnimatorHelper animatorHelper = new AnimatorHelper();
        animatorHelper.setValueAnimator(0f, 1f, 600l);
        animatorHelper.setInterpolator(new AccelerateInterpolator(1f));
        animatorHelper.addUpdateListener(new AnimatorHelper.ProgressListener() {
            @Override
            public void progress(float pro) {
                fadeBackground(pro, popupWindow, activity);
            }
        });
        animatorHelper.startAnimator();
    }

    /**
     * Runs on each frame: progress 0 gives the transparent color, 1 gives transparent_30, and
     * values in between blend each ARGB channel.
     */
    private static void fadeBackground(float pro, PopupWindow popupWindow, Activity activity) {
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        int transparent = activity.getResources().getColor(R.color.transparent);
        int black_light = activity.getResources().getColor(R.color.transparent_30);
        int backgroundColor = (int) argbEvaluator.evaluate(pro, transparent, black_light);
        popupWindow.getContentView().setBackgroundColor(backgroundColor);
    }
}
