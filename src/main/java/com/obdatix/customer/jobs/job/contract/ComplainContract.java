package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * The complaint about a company that charged extra.
 */
public class ComplainContract {

    public interface ExtraChargeView extends MvpView<ExtraChargePresenter> {

        void showComplainResult(ComplainInfoResp complainInfo);
    }

    public interface ExtraChargePresenter extends IPresenter {

        /**
         * photos are the local paths of the photos to send.
         */
        void submitComplain(ExtraChargeEntity entity, List<String> photos);
    }
}
