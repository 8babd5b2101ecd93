/*
 * Lists store locations for a job and signs up at one of them. Both presenter methods take the job
 * id as a String, and the view has matching methods typed to MultiStoreEntity and
 * ApplyResponseParam.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.MultiStoreEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class MultiStoreContract {

    public interface MultiStoreView extends MvpView<MultiStorePresenter> {
        void showMultiStore(MultiStoreEntity multiStoreEntity);

        void signMultiStoreResult(ApplyResponseParam data);
    }

    public interface MultiStorePresenter extends IPresenter {
        void getMultiStoreLocations(String partJobId);

        /**
         * Every argument is a String, birthday and id card number included, so any format check
         * falls to the caller or the implementation.
         */
        void signMultiStore(String partJobId, String cityCode, String areaCode, String provinceCode, String storeAddress, String name, String birthday, String idCardNum);
    }
}
