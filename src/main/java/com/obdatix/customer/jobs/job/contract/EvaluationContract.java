package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.EvalTagBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Declares the evaluation view and presenter inside an interface, so both are implicitly public
 * and static. The presenter fetches header info by urlTag and fetches list pages by explicit
 * index, size and type. The view receives the tag list, the average score and list pages.
 */
public interface EvaluationContract {

    interface EvaluationView extends MvpView<EvaluationPresenter> {

        void showType(List<EvalTagBean> data);

        void showScore(EvalPageResp.AvgBean data);

        void showList(List<EvalBean> data, boolean isLoadMore);

    }

    interface EvaluationPresenter extends IPresenter {

        void fetchEvaluateInfo(String urlTag);

        /**
         * Paging position and size are passed on each call, so the caller tracks where the list
         * stands, not this contract.
         */
        void fetchEvaluateListInfo(int currentIndex, int pageSize, String type);

        /**
         * Takes no arguments and returns nothing.
         */
        void clearAllFetch();
    }
}
