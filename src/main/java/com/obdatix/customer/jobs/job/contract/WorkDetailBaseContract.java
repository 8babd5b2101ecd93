/*
 * Defines the shared base for the job detail contracts. The view interface is generic over its
 * presenter, bounded by WorkDetailBasePresenter, so SharePosterContract, WorkDetailCommonContract
 * and WorkDetailContract each bind their own presenter subtype and inherit these methods. The
 * presenter side groups the apply, collect, recommendation and Bundle operations, and the view
 * side the toasts, popups, dialog and state setters.
 */
package com.obdatix.customer.jobs.job.contract;

import android.os.Bundle;
import android.util.SparseArray;

import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;
import java.util.Map;

public class WorkDetailBaseContract {
    /**
     * T must extend WorkDetailBasePresenter, so a subtype can name a narrower presenter and still
     * satisfy MvpView<T>.
     */
    public interface WorkDetailBaseView<T extends WorkDetailBasePresenter> extends MvpView<T> {

        void showToast(String msg);

        void hideNoticePop();

        void showNotice();

        void setCollection(boolean isFavorite);

        void checkApplyStatus(Bundle bundle);

        void setMultiJobItems(PartJobRecommend items);

        void setDialogEnabled(String phone, boolean enabled);

        void setDialogDismiss();

        void showRecommendJob(List<RecommendWorkEntity> recommendWorkEntities);

        void showOnComplaint(String state);
    }

    public interface WorkDetailBasePresenter extends IPresenter {

        void noticeTimer();

        void jobFlashFocus();

        /**
         * Takes the job id as a long, while confirmDelivery and getRecommendJob take it as a
         * String.
         */
        void collect(WorkDetailEntity workDetailEntity, long partJobId);

        /**
         * partDate is a raw SparseArray, so its element type is not checked here.
         */
        void confirmDelivery(SparseArray partDate, String partJobId, String mResume, WorkDetailEntity workDetailEntity, ApplyRequestEntity requestEntity);

        void getMultiJobItems(String url, Bundle bundle);

        /**
         * Takes the same partDate, WorkDetailEntity and ApplyRequestEntity as confirmDelivery and
         * adds a Map<String, Boolean> clickMap.
         */
        void getApplyValidateState(SparseArray partDate, Map<String, Boolean> clickMap, WorkDetailEntity model, ApplyRequestEntity requestEntity);

        void getRecommendJob(String partjobid);

        void setBundle(Bundle bundle);

        /**
         * Takes no Context, unlike AddressPresenter.destroy(Context).
         */
        void destroy();
    }
}
