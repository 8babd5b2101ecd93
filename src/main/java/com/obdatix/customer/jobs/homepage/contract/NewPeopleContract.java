/*
 * Declares the view and presenter for the new-people screen. The presenter loads resource and red
 * package data and can receive a red package. The view shows that data, red popup and task award
 * dialogs for a Sign, a loading dialog, empty states, a refresh flag, a list position and list
 * updates.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.NewPeopleContainerEntity;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class NewPeopleContract {
    public interface NewPeopleView extends MvpView<NewPeoplePresenter> {
        void showNewPeopleResourceData(NewPeopleContainerEntity containerEntity);

        void showRedPopupWindow(NewPeopleRedPackageEntity.Sign sign);

        void showRedPackageData(NewPeopleRedPackageEntity child);

        void showEmptyView(int status);

        void hideEmptyView();

        void setRefreshing(boolean flag);

        void showLoadingDialog();

        void dismissLoadingDialog();

        void showTaskAwardDialog(NewPeopleRedPackageEntity.Sign sign);

        void showPosition(int position);

        void updateList();
    }

    public interface NewPeoplePresenter extends IPresenter {
        void start();

        void startToPosition(int position);

        void getNewPeopleData();

        void receiveRedPackage(boolean isSign);
    }

}
