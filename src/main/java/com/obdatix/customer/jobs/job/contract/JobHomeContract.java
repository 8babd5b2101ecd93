/*
 * Declares the job home screen in an interface, so both members are implicitly public and static.
 * The view has a show method for each home section, including head, resources, today's job and the
 * job list, plus empty-state variants, refreshComplete and updateVLayout. The presenter offers
 * performHomeInfo and loadMoreJobList.
 */
package com.obdatix.customer.jobs.job.contract;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public interface JobHomeContract {

    interface JobHomeView extends MvpView<JobHomePresenter> {

        void showHead(List<JumpEntity> list);

        void showRes(List<JumpEntity> list);

        void showTodayJob(JumpResource resource);

        void showJobList(@NonNull List<WorkEntity> list, List<TTNativeExpressAd> mTTAdList, boolean more);

        void showMoreJobList(@NonNull List<WorkEntity> list, boolean more);

        void refreshComplete();

        void updateVLayout();

        void showEmpty();

        void showEmptyJobList();

        void showEmptyTodayJob();
    }

    interface JobHomePresenter extends IPresenter {

        void performHomeInfo();

        /**
         * The caller supplies pageIndex, so page counting lives outside this contract.
         */
        void loadMoreJobList(int pageIndex);


    }
}
