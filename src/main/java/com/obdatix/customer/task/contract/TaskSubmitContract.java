/*
 * Holds two pairs of view and presenter. PhotoView and PhotoPresenter cover picking screenshots by
 * gallery or camera, claiming with an optional ticket, loading the detail, submitting the proof
 * steps and saving edits, each answered by its own view method. TaskSubmitView declares nothing of
 * its own. TaskSubmitPresenter reads its input from a Bundle in start and submits one image URL
 * for a task.
 */
package com.obdatix.customer.task.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketMergeBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The screenshot task: claim, screenshots, submit and edit (ScreenshotTaskDetailFragment,
 * TaskSubmitPresenter2); and the proof image submit of TaskSubmitPresenter.
 */
public interface TaskSubmitContract {

    interface PhotoView extends MvpView<PhotoPresenter> {

        void showSelectScreenshot(PhotoBean photo);

        void showLimitDialog(String msg);

        void setSubmitButtonUnavailable(String msg);

        /**
         * ticketDetailId is an int here, as in applyTask, where -1 means no ticket.
         */
        void showApplyResult(int ticketDetailId, TaskApplyBean applyBean, TaskDetailSecBean detail);

        void doRefresh(TaskDetailSecBean detail);

        /**
         * Tickets arrive merged in one TicketMergeBean, unlike the plain List used by the other
         * claim screens.
         */
        void showTicketList(TicketMergeBean tickets);

        void submitSuccess(SubmitZipResp result);

        void editSuccess();
    }

    interface PhotoPresenter extends IPresenter {

        /**
         * Gallery picking takes two steps: this call starts it, and the returned Intent goes to
         * takePhotoByLocalCallBack. The camera's callback takes no Intent.
         */
        void takePhotoByLocal(FragmentActivity activity);

        void takePhotoByLocalCallBack(Intent data);

        void takePhoto(FragmentActivity activity);

        void takePhotoCallBack();

        /**
         * ticketDetailId -1 claims without a ticket.
         */
        void applyTask(long taskBaseId, int ticketDetailId, long activityId);

        void getTaskDetail(long taskBaseId, boolean hasHistoryInfo);

        void receiveAndQueryTicket(long taskBaseId);

        /**
         * @param condition the proof steps as JSON
         */
        void submitTask(long taskId, long taskApplyId, String condition);

        void saveEdit(long taskApplyId, long priceId, String content);
    }

    interface TaskSubmitView extends MvpView<TaskSubmitPresenter> {
    }

    interface TaskSubmitPresenter extends IPresenter {

        void start(Bundle bundle);

        void submit(long taskId, String imgUrl);
    }
}
