/*
 * Declares a job detail screen. The presenter parses a Bundle, exposes the job id as a long and
 * loads data. The view has one show method per detail variant, each taking a Bundle, plus error,
 * toast and window methods.
 */
package com.obdatix.customer.jobs.job.contract;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class PartJobDetailContract {

    public interface PartJobDetailView extends MvpView<PartJobDetailPresenter> {
        void setNetError();

        void showNomal(Bundle bundle);

        void showPerfect(Bundle bundle);

        void showFamous(Bundle bundle);

        void showVolunteer(Bundle bundle);

        void showToast(String str);

        void finish();

        /**
         * setSupportActionBar(Toolbar) and finish() match public methods of the support
         * AppCompatActivity, so such an activity satisfies them by inheritance.
         */
        void setSupportActionBar(Toolbar toolbar);

        boolean isDestroy();

        /**
         * The view and the presenter each declare getData(), so each implementation must supply
         * its own.
         */
        void getData();
    }

    public interface PartJobDetailPresenter extends IPresenter {
        void parseBundle(Bundle bundle);

        long getPartJobId();

        void getData();
    }
}
