/*
 * Requests a page of internship sign entries by page, type and minTab. The view receives the whole
 * BaseResponse wrapper rather than the bare InternSignListBean, so it reads the response fields
 * itself; badNet is a separate no-argument callback.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class InternSignContract {

    public interface InternSignView extends MvpView<InternSignPresenter> {
        void showInterSignResult(BaseResponse<InternSignListBean> result);
        void badNet();
    }

    public interface InternSignPresenter extends IPresenter {
        void getInternSignListByType(int currentPage,int type,int minTab);
    }
}
