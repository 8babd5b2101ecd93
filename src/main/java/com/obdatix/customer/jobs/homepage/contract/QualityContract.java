/*
 * Pairs a view that shows a HomeQualityRecommendResourceBean, an empty state or a network-failure
 * state with a presenter. The presenter starts a task from two integer codes and requests the
 * location tag.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class QualityContract {
    public interface QualityView extends MvpView<QualityPresenter> {
        void showData(HomeQualityRecommendResourceBean child);

        void showEmptyView();

        void badNet();
    }

    public interface QualityPresenter extends IPresenter {
        void requestLocalTag();

        void startTask(int taskStatus, int jobIntentionType);

        void onDestroy();
    }

}
