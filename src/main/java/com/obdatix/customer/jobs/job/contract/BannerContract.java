/*
 * Declares a banner view and presenter as members of an interface, so both are implicitly public
 * and static. The presenter adds nothing to IPresenter, and the view takes a JumpEntity list for
 * the banner and a ResourcesBeanX list for the pager.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public interface BannerContract {
    interface BannerView extends MvpView<BannerPresenter> {
        void showBanner(List<JumpEntity> list);

        void showPager(List<QTVolunteerResp.ResourcesBeanX> cache);
    }

    interface BannerPresenter extends IPresenter {
    }
}
