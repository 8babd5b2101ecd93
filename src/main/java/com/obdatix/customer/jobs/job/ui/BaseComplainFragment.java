/*
 * Tells the user that a complaint went through, either as a toast or as a dialog whose single
 * button copies the returned contact, then ends the host activity so the screen that started it
 * gets RESULT_OK.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.ComplainResultContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.workdetail.WorkDetailUtil;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;

/**
 * The complaint forms sent through ComplainPresenter3. When the complaint is taken, the service's
 * message shows with its contact to copy, and the complaint screen closes with RESULT_OK.
 */
public abstract class BaseComplainFragment extends AbsFragment<ComplainResultContract.ComplainResultPresenter>
        implements ComplainResultContract.ComplainResultView {

    @Override
    public void showComplainResult(ComplainInfoResp complainInfo) {
        // The dialog, the clipboard copy and finish all need the activity, so nothing happens once
        // the fragment is detached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without a result there is no prompt or contact to show, so the screen closes straight
        // after the toast.
        if (complainInfo == null) {
            ToastUtil.showShortStr("投诉成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        // Touching outside does not close this dialog, and its one button is the path that copies
        // the contact and closes the screen.
        new QtsDialog.Builder(activity)
                .withTitle("投诉成功")
                .withContent(complainInfo.getPrompt())
                .withPositive("复制联系方式")
                .withSinglePositive(true)
                .withCanceledOnTouchOutside(false)
                .withOnPositiveClickListener((view, dialog) -> {
                    // The copy runs before finish, while the activity is still usable as the
                    // clipboard's context.
                    WorkDetailUtil.CopyToClipboard(activity, complainInfo.getContact());
                    ToastUtil.showShortStr("复制成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                })
                .show();
    }
}
