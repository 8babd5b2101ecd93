/*
 * Extends the work-detail base with main info, photo and diary list display, and with fetch
 * methods for the detail, float state and diary pages. Several base methods are redeclared with
 * @Override. These add no obligation, but their signatures must stay identical to the base or
 * compilation fails.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.DiaryItemResp;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.List;

public interface WorkDetailContract {

    interface WorkDetailView extends WorkDetailBaseContract.WorkDetailBaseView<WorkDetailPresenter> {
        void showMainInfo(WorkDetailEntity workDetailEntity);

        void showPhotos(WorkDetailEntity workDetailEntity);

        void showDiaryList(List<DiaryItemResp> list);

        /**
         * Takes the same DiaryItemResp list type as showDiaryList; noMore below takes no
         * arguments.
         */
        void showMoreDiaryList(List<DiaryItemResp> list);

        @Override
        void showNotice();

        @Override
        void hideNoticePop();

        void noMore();

        @Override
        void showToast(String msg);

        @Override
        void setCollection(boolean isFavorite);

    }

    interface WorkDetailPresenter extends WorkDetailBaseContract.WorkDetailBasePresenter {
        void fetchDetail();

        void fetchFloatState(String from);

        void fetchDiaryList(String partJobId);

        /**
         * Takes only the job id, so the next page position must be kept by the implementation.
         */
        void fetchMoreDiaryList(String partJobId);

        @Override
        void collect(WorkDetailEntity workDetailEntity, long partJobId);

        @Override
        void destroy();

        @Override
        void jobFlashFocus();

    }
}
