package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.contract.WorkDetailBaseContract;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the job detail fragments (one per detail template): exposure tracking of the
 * views registered in computerMap while the page scrolls, the sign-up dialog, the check that the
 * user is in the job's town before applying, and results handed on by the host activity.
 */
public abstract class BaseWorkDetailFragment<P> extends AbsFragment<P> {

    /**
     * Views to report once they scroll into sight, by a key per position.
     */
    protected Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    /**
     * The sign-up dialog while it is open.
     */
    protected JobInfoDialog dialog;

    /**
     * Reports each registered view whenever it comes into sight of scrollView.
     */
    protected void addTrackerScrollListener(final NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    for (ViewAndDataEntity entity : computerMap.values()) {
                        boolean inView = ViewUtil.isInView(entity.view, scrollView);
                        if (inView && !entity.isShow) {
                            EventTracker.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                        }
                        entity.isShow = inView;
                    }
                });
    }

    /**
     * The work days (yyyy-MM-dd) in short: up to three as "05.01、05.02", more as
     * "05.01至05.10 共10天".
     */
    protected String getSimpleDate(String[] dates) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat out = new SimpleDateFormat("MM.dd", Locale.CHINA);
        List<String> days = new ArrayList<>();
        for (String date : dates) {
            if (TextUtils.isEmpty(date.trim())) {
                continue;
            }
            try {
                Date day = in.parse(date.trim());
                days.add(out.format(day));
            } catch (ParseException e) {
                days.add(date.trim());
            }
        }
        if (days.size() <= 3) {
            return TextUtils.join("、", days);
        }
        return days.get(0) + "至" + days.get(days.size() - 1) + " 共" + days.size() + "天";
    }

    public void showLoadingDialog() {
        showProgress();
    }

    /**
     * Applies for the jobs in items. When the user's town (locationCity) is known and is not the
     * job's, the user confirms first.
     */
    protected void checkLocation(final WorkDetailEntity workDetail, final SparseArray items,
                                 final Map<String, Boolean> changeCities, String locationCity,
                                 final WorkDetailBaseContract.WorkDetailBasePresenter presenter) {
        WorkDetailEntity.PublishTown town = workDetail.getPublishTown();
        if (TextUtils.isEmpty(locationCity) || town == null || town.getTownId() == 0
                || TextUtils.isEmpty(town.getTownName()) || locationCity.contains(town.getTownName())
                || town.getTownName().contains(locationCity)) {
            presenter.getApplyValidateState(items, changeCities, workDetail, null);
            return;
        }
        new QtsDialog.Builder(getActivity())
                .withTitle("提示")
                .withContent("当前定位在【" + locationCity + "】，确认报名【" + town.getTownName() + "】的兼职吗？")
                .withPositive("确认报名")
                .withNegative("取消")
                .withOnPositiveClickListener((view, alertDialog) -> {
                    alertDialog.dismiss();
                    presenter.getApplyValidateState(items, changeCities, workDetail, null);
                })
                .withOnNegativeClickListener((view, alertDialog) -> alertDialog.dismiss())
                .show();
    }

    /**
     * The job's key facts for the sign-up dialog, one per line.
     */
    protected String buildJobBaseInfo(WorkDetailEntity workDetail) {
        StringBuilder info = new StringBuilder();
        info.append(workDetail.getTitle());
        if (!TextUtils.isEmpty(workDetail.getSalary())) {
            info.append("\n薪资：").append(workDetail.getSalary());
        }
        if (!TextUtils.isEmpty(workDetail.getJobDateDesc())) {
            info.append("\n日期：").append(workDetail.getJobDateDesc());
        }
        if (!TextUtils.isEmpty(workDetail.getJobTime())) {
            info.append("\n时间：").append(workDetail.getJobTime());
        }
        if (!TextUtils.isEmpty(workDetail.getAddressDetail())) {
            info.append("\n地点：").append(workDetail.getAddressDetail());
        }
        return info.toString();
    }

    protected void showJobInfoDialog(ViewGroup rootLayout, long partJobId, PartJobRecommend recommend, String jobInfo,
                                     JobInfoDialog.OnSubmitListener listener, TrackPositionIdEntity trackPosition) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new JobInfoDialog(rootLayout.getContext(), partJobId, recommend, jobInfo, listener, trackPosition);
        dialog.show();
    }

    /**
     * Shows the server's message in the open sign-up dialog and turns its button on or off; with
     * no dialog open the message shows as a toast.
     */
    protected void setMultiDialogEnabled(String message, boolean enabled) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setSubmitEnabled(message, enabled);
        } else if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    /**
     * Results of screens the fragment started through its activity; the host activity hands them
     * on.
     */
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
    }
}
