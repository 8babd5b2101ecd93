/*
 * Shows a screenshot task from the TaskDetailSecBean in its arguments and drives claiming, proof
 * and submitting through the TaskSubmitContract presenter, which answers through the view methods
 * here. render is where the header, step list and bottom button are refreshed: once on first
 * display, then again with each detail the presenter returns after a claim, a reload or a submit.
 * Proof is held in the TaskStepEntity objects of steps; the screenshot callbacks set imageUrl on
 * them, and proofJson serializes the type 1 and 2 steps for a submit or an edit save. Step actions
 * come in through the adapter's listener methods and through tagged events on the event bus, which
 * reach accept.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CommonUtils;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.PriceUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.ScreenshotTaskStepAdapter;
import com.obdatix.customer.task.component.popupwindow.SelectTicketPopupWindow;
import com.obdatix.customer.task.contract.TaskSubmitContract;
import com.obdatix.customer.task.entity.ReceiveTicketBean;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskStepEntity;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketMergeBean;
import com.obdatix.customer.task.event.AddScreenshotEvent;
import com.obdatix.customer.task.event.ShowUnavailableEvent;
import com.obdatix.customer.task.presenter.TaskSubmitPresenter2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The screenshot task: its steps, claiming it (with a ticket when the user has one), adding the
 * proof screenshots and texts, submitting them, and in edit mode saving changed proof.
 */
public class ScreenshotTaskDetailFragment extends AbsFragment<TaskSubmitContract.PhotoPresenter>
        implements TaskSubmitContract.PhotoView, ScreenshotTaskStepAdapter.OnStepActionListener, Consumer<Object> {

    /**
     * TAG prefixes the argument keys so they stay unique to this class, and it is also the key
     * this fragment registers with on the event bus.
     */
    private static final String TAG = ScreenshotTaskDetailFragment.class.getSimpleName();
    private static final String ARG_DETAIL = TAG + "_DETAIL";
    private static final String ARG_ACTIVITY_ID = TAG + "_ACTIVITY_ID";
    private static final String ARG_EDIT = TAG + "_EDIT";
    /** The request codes TaskSubmitPresenter2 opens the gallery and the camera with. */
    private static final int REQUEST_GALLERY = 10001;
    private static final int REQUEST_CAMERA = 10002;

    /** States of the user's claim (TaskDetailSecBean.applyStatus). */
    private static final int APPLY_NONE = 0;
    private static final int APPLY_REJECTED = 20;
    private static final int APPLY_TO_SUBMIT = 30;
    private static final int APPLY_IN_REVIEW = 40;
    private static final int APPLY_PASSED = 50;

    private TaskDetailSecBean taskDetail;
    private long activityId;
    private boolean isEditTask;
    /**
     * Starts empty so that proofJson and the steps.isEmpty check work before render runs; render
     * then points it at detail.steps when present, so proofJson reads the same step objects the
     * adapter was given.
     */
    private List<TaskStepEntity> steps = new ArrayList<>();
    private ScreenshotTaskStepAdapter stepAdapter;
    private View headerView;
    private TextView bottomButton;
    private SelectTicketPopupWindow ticketPopupWindow;
    /** The adapter position of the step the next screenshot is for. */
    private int screenshotPosition = -1;
    /**
     * Set just before the separate photo-submit screen opens, so that the next onResume reloads
     * the detail once and clears the flag.
     */
    private boolean photoSubmitOpened;

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; the detail goes in as
     * a Serializable. isEditTask true turns the bottom button into saving changed proof for an
     * existing claim.
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail, long activityId, boolean isEditTask) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DETAIL, taskDetail);
        bundle.putLong(ARG_ACTIVITY_ID, activityId);
        bundle.putBoolean(ARG_EDIT, isEditTask);
        ScreenshotTaskDetailFragment fragment = new ScreenshotTaskDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, before onViewCreated calls render; getArguments is used without
        // a null check, so the fragment has to be built through getInstance.
        Bundle args = getArguments();
        taskDetail = (TaskDetailSecBean) args.getSerializable(ARG_DETAIL);
        activityId = args.getLong(ARG_ACTIVITY_ID);
        isEditTask = args.getBoolean(ARG_EDIT);
        return inflater.inflate(R.layout.task_fragment_screenshot_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Constructing the presenter with this view is the only step here that links the two;
        // later calls go through the inherited presenter field.
        new TaskSubmitPresenter2(this);
        view.findViewById(R.id.task_detail_back_iv).setOnClickListener(v -> getActivity().finish());
        bottomButton = view.findViewById(R.id.task_detail_bottom_btn);
        bottomButton.setOnClickListener(this::onBottomButtonClick);
        RecyclerView stepList = view.findViewById(R.id.task_screenshot_steps_rv);
        stepList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated against stepList without attaching, so the RecyclerView's layout params apply
        // while the adapter places the header itself.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.task_header_task_detail, stepList, false);
        stepAdapter = new ScreenshotTaskStepAdapter(getContext());
        stepAdapter.setHeaderView(headerView);
        stepAdapter.setContentClickListener(this);
        stepList.setAdapter(stepAdapter);
        // Registering under TAG is what delivers AddScreenshotEvent and ShowUnavailableEvent to
        // accept; onDestroyView unregisters with the same TAG.
        EventBusLocator.getEventBus().register(this, TAG);
        // The first display uses the detail passed in, with no request to the server.
        render(taskDetail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusLocator.getEventBus().unregister(this, TAG);
    }

    private void render(TaskDetailSecBean detail) {
        taskDetail = detail;
        // A null step list becomes an empty one, which makes the bottom button send a claimed task
        // to the separate photo-submit screen.
        steps = detail.steps == null ? new ArrayList<>() : detail.steps;
        ImageView logo = headerView.findViewById(R.id.task_detail_logo_iv);
        if (!TextUtils.isEmpty(detail.logoUrl)) {
            ImageLoaderProvider.getLoader().displayImage(logo, detail.logoUrl);
        }
        ((TextView) headerView.findViewById(R.id.task_detail_name_tv)).setText(detail.title);
        TextView price = headerView.findViewById(R.id.task_detail_price_tv);
        // The colour also follows payType: colorAccent for a score in 青豆, c_ff8000 for a price in
        // 元.
        if (detail.payType == 1) {
            price.setText(PriceUtil.getPrice(detail.score, "青豆"));
            price.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            price.setText(PriceUtil.getPrice(detail.price, "元"));
            price.setTextColor(ContextCompat.getColor(getContext(), R.color.c_ff8000));
        }
        ((TextView) headerView.findViewById(R.id.task_detail_remain_tv))
                .setText("剩余" + Math.max(0, detail.quantity - detail.applyCnt) + "份");
        ((TextView) headerView.findViewById(R.id.task_detail_desc_tv)).setText(detail.taskDesc);
        // Unclaimed (0) and closed (100) tasks block the step actions.
        stepAdapter.setData(steps, detail.applyStatus);
        renderButton();
    }

    private void renderButton() {
        // Re-enabled first because an earlier state or setSubmitButtonUnavailable may have
        // disabled it, and a newly rendered detail may allow an action again.
        bottomButton.setEnabled(true);
        // Edit mode overrides every claim state, so the button always saves while editing.
        if (isEditTask) {
            bottomButton.setText("保存修改");
            return;
        }
        switch (taskDetail.applyStatus) {
            case APPLY_NONE:
                bottomButton.setText("领取任务");
                break;
            // A rejected claim can be submitted again, exactly like one waiting for its first
            // submit.
            case APPLY_TO_SUBMIT:
            case APPLY_REJECTED:
                bottomButton.setText("提交任务");
                break;
            case APPLY_IN_REVIEW:
                bottomButton.setText("审核中");
                bottomButton.setEnabled(false);
                break;
            case APPLY_PASSED:
                bottomButton.setText("任务已完成");
                bottomButton.setEnabled(false);
                break;
            // Covers 100 (closed) and any status not listed above; all of them leave the button
            // disabled.
            default:
                bottomButton.setText("任务已结束");
                bottomButton.setEnabled(false);
                break;
        }
    }

    final void onBottomButtonClick(View v) {
        ClickTracker.onClick(v);
        // A logged-out user is sent to login and no presenter call is made.
        if (LoginUtil.isLogout(getContext())) {
            RouteBuilder.newInstance("/me/login").navigation(getContext());
            return;
        }
        if (isEditTask) {
            // Sends the current proof for the existing claim; on success editSuccess hands both
            // ids back to the calling activity and closes it.
            presenter.saveEdit(taskDetail.taskApplyId, 0, proofJson());
        } else if (taskDetail.applyStatus == APPLY_NONE) {
            // The task's own tickets are received first; with usable tickets the user picks one.
            presenter.receiveAndQueryTicket(taskDetail.taskBaseId);
        } else if (steps.isEmpty()) {
            // A task without steps takes photo proof on its own screen; back here it is reloaded.
            photoSubmitOpened = true;
            RouteBuilder.newInstance("/smallTask/submit_task")
                    .withLong("taskApplyId", taskDetail.taskApplyId)
                    .withLong("taskBaseId", taskDetail.taskBaseId)
                    .navigation(getContext());
        } else {
            // Sends the proof of the claimed task; submitSuccess then reloads the detail, so the
            // button follows the applyStatus the server returns.
            presenter.submitTask(taskDetail.taskBaseId, taskDetail.taskApplyId, proofJson());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (photoSubmitOpened) {
            photoSubmitOpened = false;
            // Reloads the detail after the user comes back from the photo-submit screen, since
            // proof sent there changes the claim's state.
            presenter.getTaskDetail(taskDetail.taskBaseId, true);
        }
    }

    /**
     * The proof steps (text and screenshot) as the server takes them.
     */
    private String proofJson() {
        // Only proof steps are sent: steps of types 3, 1, 2, 5 give a JSON array of two steps, and
        // no steps at all give an empty array.
        List<TaskStepEntity> proofs = new ArrayList<>();
        for (TaskStepEntity step : steps) {
            if (step.type == 1 || step.type == 2) {
                proofs.add(step);
            }
        }
        return new Gson().toJson(proofs);
    }

    @Override
    public void showTicketList(TicketMergeBean tickets) {
        // Each response is null-checked on its own, so a failed receive does not stop the query
        // and the other way round; when several tickets arrive only the first one's name is shown.
        List<ReceiveTicketBean> received = tickets.mReceiveTicketResponse == null ? null
                : tickets.mReceiveTicketResponse.getData();
        if (received != null && !received.isEmpty()) {
            ToastUtil.showShortStr("获得" + received.get(0).ticketName);
        }
        List<TicketBean> usable = tickets.mQueryTicketResponse == null ? null : tickets.mQueryTicketResponse.getData();
        if (usable == null || usable.isEmpty()) {
            // With no usable ticket the task is claimed at once with ticketDetailId -1, the same
            // value the popup's close path sends.
            presenter.applyTask(taskDetail.taskBaseId, -1, activityId);
            return;
        }
        // The popup and its listener are created once and reused; the listener reads taskDetail
        // when clicked, so it uses whatever detail was rendered last.
        if (ticketPopupWindow == null) {
            ticketPopupWindow = new SelectTicketPopupWindow(getContext());
            ticketPopupWindow.setOnTicketSelectListener(new SelectTicketPopupWindow.OnTicketSelectListener() {
                @Override
                public void onTicketSelect(TicketBean ticket) {
                    ticketPopupWindow.dismiss();
                    presenter.applyTask(taskDetail.taskBaseId, ticket.ticketDetailId, activityId);
                }

                @Override
                public void onCloseClick() {
                    // Closing the choice claims the task without a ticket.
                    presenter.applyTask(taskDetail.taskBaseId, -1, activityId);
                }
            });
        }
        ticketPopupWindow.setData(usable);
        // The popup is anchored to the fragment's root view at the bottom of the screen.
        ticketPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showApplyResult(int ticketDetailId, TaskApplyBean applyBean, TaskDetailSecBean detail) {
        ToastUtil.showShortStr("领取成功，按步骤完成任务后提交");
        // The broadcast makes every SignTaskFragment registered for UPDATE_SIGN_TASK_FRAGMENT
        // reload its list.
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
        // The returned detail carries the new taskApplyId and applyStatus, which switch the button
        // to 提交任务 and unlock the step actions.
        render(detail);
    }

    @Override
    public void doRefresh(TaskDetailSecBean detail) {
        render(detail);
    }

    @Override
    public void showLimitDialog(String msg) {
        new QtsDialog.Builder(getContext()).withTitle(msg).withPositive("知道了").withSinglePositive(true).show();
    }

    @Override
    public void setSubmitButtonUnavailable(String msg) {
        // The message and disabled state last until the next renderButton, which re-enables the
        // button.
        bottomButton.setText(msg);
        bottomButton.setEnabled(false);
    }

    @Override
    public void showSelectScreenshot(PhotoBean photo) {
        // Uses the position saved by the last AddScreenshotEvent; the photo's largest image
        // becomes that step's proof and the position is passed back to the adapter with the data.
        TaskStepEntity step = stepAdapter.getItemAt(screenshotPosition);
        if (photo == null || step == null) {
            return;
        }
        step.imageUrl = photo.getImageMax();
        stepAdapter.setData(steps, taskDetail.applyStatus, screenshotPosition);
    }

    @Override
    public void submitSuccess(SubmitZipResp result) {
        ToastUtil.showShortStr("提交成功，请等待审核");
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
        // Reloads the whole detail instead of changing the claim state locally, so the server's
        // new state is shown.
        presenter.getTaskDetail(taskDetail.taskBaseId, true);
    }

    @Override
    public void editSuccess() {
        ToastUtil.showShortStr("修改成功");
        // Both ids go back in the result so the caller can reload the claim that was just edited.
        Intent data = new Intent();
        data.putExtra("taskBaseId", taskDetail.taskBaseId);
        data.putExtra("taskApplyId", taskDetail.taskApplyId);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void accept(Object event) {
        if (event instanceof AddScreenshotEvent) {
            // Saved before the dialog opens, because the photo arrives later through
            // showSelectScreenshot, which needs to know its step.
            screenshotPosition = ((AddScreenshotEvent) event).position;
            // The negative button takes a photo with the camera, the positive one picks from the
            // gallery.
            new QtsDialog.Builder(getContext()).withTitle("上传截图")
                    .withNegative("拍照")
                    .withPositive("从相册选择")
                    .withOnNegativeClickListener((v, dialog) -> presenter.takePhoto(getActivity()))
                    .withOnPositiveClickListener((v, dialog) -> presenter.takePhotoByLocal(getActivity()))
                    .show();
        } else if (event instanceof ShowUnavailableEvent) {
            // applyStatus 0 asks the user to claim first; every other state that sends this event
            // is shown as ended.
            ToastUtil.showShortStr(taskDetail.applyStatus == APPLY_NONE ? "请先领取任务" : "任务已结束");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; the gallery result hands the returned Intent to the
        // presenter, the camera result hands it nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            presenter.takePhotoByLocalCallBack(data);
        } else if (requestCode == REQUEST_CAMERA) {
            presenter.takePhotoCallBack();
        }
    }

    @Override
    public void onPicturePreview(int step, int imageId, List<String> images, String title) {
        // imageId is the index the preview opens at; the step number and title are not used.
        ImagePreviewBuilder.with(getContext()).images(images).index(imageId).show(null);
    }

    @Override
    public void onLinkClick(String link) {
        BaseWebRouter.routeToBaseWebActivity(getActivity(), link);
    }

    @Override
    public void onCodeCopyClick(String code) {
        CommonUtils.clipboardCopyText(getContext(), code);
        ToastUtil.showShortStr("已复制");
    }

    @Override
    public void onScreenshotDeleteClick(int step) {
        // Clearing imageUrl keeps the step but drops its screenshot; Gson leaves null fields out
        // by default, so the next proofJson carries no image for it.
        TaskStepEntity entity = stepAdapter.getItemAt(step);
        if (entity != null) {
            entity.imageUrl = null;
            stepAdapter.setData(steps, taskDetail.applyStatus, step);
        }
    }

    @Override
    public void onTextProofWriteListener(String content, int step, int index) {
        // The adapter keeps the text in the step's tempContent, which the submit sends.
    }

    @Override
    public void onSavePictureClick(String imageUrl) {
        ImagePreviewBuilder.with(getContext()).images(Collections.singletonList(imageUrl)).isShowSave(true).show(null);
    }

    @Override
    public void onSavePictureAndScanClick(String imageUrl) {
        // The hint is shown first, then the same save-enabled preview as onSavePictureClick.
        ToastUtil.showShortStr("保存图片后，用微信扫一扫识别");
        onSavePictureClick(imageUrl);
    }
}
