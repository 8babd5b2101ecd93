/*
 * Keeps the finished task's data and drives two server-backed dialogs from it. setTaskData must
 * come first: queryDoubleGuidePopup sends the task id and business type to the ticket API and,
 * when doubling is allowed, shows a dialog whose positive button sets doublePending and opens the
 * guide's jump URL in the web route. queryDoublePopupIfNeed acts only while doublePending is set,
 * clears it, fetches the outcome and shows it in a single-button dialog. Both requests share
 * businessParams() and add their subscriptions to one CompositeDisposable; onDestroy clears that
 * and drops the activity, so later calls return early.
 */
package com.obdatix.customer.task.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.task.api.TicketApi;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The double-reward popups of the task screens. After a paid task (setTaskData) the guide popup
 * offers to double the reward on the incentive page; back on the screen
 * (queryDoublePopupIfNeed, from onResume) the outcome is shown.
 */
public class InteractivePopupHelper {

    /**
     * Not final because onDestroy sets it to null; each entry point and response callback checks
     * it before use.
     */
    private Activity activity;
    private final LinearLayout rootView;
    private final TrackPositionIdEntity trackPosition;
    private final TicketApi ticketApi;
    /**
     * Every request adds its subscription here through doOnSubscribe, so onDestroy can cancel
     * calls still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A taskApplyId of -1 means no task has been set; queryDoubleGuidePopup makes no request while
     * the id is 0 or less.
     */
    private int payType = -1;
    private String payCount;
    private long taskApplyId = -1;
    private int businessType;
    /**
     * Set when the user went to the incentive page; the next queryDoublePopupIfNeed asks how it
     * ended.
     */
    private boolean doublePending;

    public InteractivePopupHelper(Activity activity, LinearLayout rootView, TrackPositionIdEntity trackPosition) {
        this.activity = activity;
        this.rootView = rootView;
        this.trackPosition = trackPosition;
        ticketApi = HttpServiceFactory.create(TicketApi.class);
    }

    /**
     * The paid task the next guide popup is about.
     *
     * @param payType      1 paid in 青豆, anything else in 元
     * @param businessType where the task was done (1 news list, 6 and 7 fast reward...)
     */
    public void setTaskData(int payType, String payCount, long taskApplyId, int businessType) {
        this.payType = payType;
        this.payCount = payCount;
        this.taskApplyId = taskApplyId;
        this.businessType = businessType;
    }

    public void queryDoubleGuidePopup() {
        if (activity == null || taskApplyId <= 0) {
            return;
        }
        ticketApi.queryDoubleGuideInfo(businessParams())
                .compose(new DefaultTransformer<BaseResponse<DoubleGuideEntity>>(activity))
                .doOnSubscribe(disposables::add)
                .subscribe(new BaseObserver<BaseResponse<DoubleGuideEntity>>(activity) {
                    @Override
                    public void onNext(BaseResponse<DoubleGuideEntity> response) {
                        DoubleGuideEntity guide = response.getData();
                        // Null data or canDouble false shows nothing.
                        if (guide != null && guide.canDouble) {
                            showGuidePopup(guide);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showGuidePopup(final DoubleGuideEntity guide) {
        // The answer can arrive after the screen has started to close; the dialog is then skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // For payCount "5", payType 1 gives "5青豆" and payType 2 gives "5元"; an empty or null
        // payCount leaves the amount out of the text.
        String reward = TextUtils.isEmpty(payCount) ? "" : payCount + (payType == 1 ? "青豆" : "元");
        EventTracker.statisticNewEventActionP(trackPosition, 1, new JumpEntity());
        new QtsDialog.Builder(activity).withTitle("奖励翻倍")
                .withContent("本次任务获得" + reward + "，完成互动可再得一份")
                .withNegative("放弃翻倍")
                .withPositive("去翻倍")
                .withOnPositiveClickListener((v, dialog) -> {
                    EventTracker.statisticNewEventActionC(trackPosition, 1, new JumpEntity());
                    // Set before navigating, so that when the screen comes back
                    // queryDoublePopupIfNeed knows to ask for the outcome.
                    doublePending = true;
                    RouteBuilder.newInstance("/common/baseweb").withString("prdUrl", guide.jumpUrl).navigation(activity);
                })
                .show();
    }

    public void queryDoublePopupIfNeed() {
        if (activity == null || !doublePending) {
            return;
        }
        // Cleared before the request, so a later call does not ask again, even if this request
        // fails.
        doublePending = false;
        ticketApi.queryDoubleRewardInfo(businessParams())
                .compose(new DefaultTransformer<BaseResponse<DoubleRewardEntity>>(activity))
                .doOnSubscribe(disposables::add)
                .subscribe(new BaseObserver<BaseResponse<DoubleRewardEntity>>(activity) {
                    @Override
                    public void onNext(BaseResponse<DoubleRewardEntity> response) {
                        DoubleRewardEntity reward = response.getData();
                        // The activity is checked again because onDestroy may have run between
                        // request and answer.
                        if (reward != null && activity != null && !activity.isFinishing()) {
                            new QtsDialog.Builder(activity).withTitle(reward.success ? "翻倍成功" : "翻倍未完成")
                                    .withContent(reward.msg)
                                    .withPositive("知道了")
                                    .withSinglePositive(true)
                                    .show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Both queries name the task the same way: taskApplyId 123 and businessType 6 send businessId
     * "123" and businessType "6".
     */
    private Map<String, String> businessParams() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", String.valueOf(taskApplyId));
        params.put("businessType", String.valueOf(businessType));
        return params;
    }

    public void onDestroy() {
        disposables.clear();
        activity = null;
    }
}
