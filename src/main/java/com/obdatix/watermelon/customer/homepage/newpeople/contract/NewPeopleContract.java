/*
 * Defines the MVP contract for a paged new-user task list with red packages. The presenter pages
 * the list, loads the package steps and claims a package by type. The view gets callbacks for a
 * first page, later pages, empty or failed loads, the steps, and the popup for a claimed package.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewPeopleEntity;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewUserRedInfo;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.RedDetail;

import java.util.ArrayList;

public interface NewPeopleContract {
    interface NewPeoplePresenter extends IPresenter{
        void checkRedPackageStatus();
        void receiveRedPackage(int type);
        void getNewPeopleListData(int pageNum, int pageSize);
        void getNewPeopleRedPackageInfo();
    }

    interface NewPeopleView extends MvpView<NewPeoplePresenter>{
        /**
         * refreshTaskList serves page 1, and loadMoreFinish serves every later page.
         */
        void refreshTaskList(NewPeopleEntity newPeopleEntity);
        void loadMoreFinish(NewPeopleEntity newPeopleEntity);
        void loadNoData();
        void showNoDataView();
        void dealLoadDataError();
        void showRedPackageStep(ArrayList<NewUserRedInfo> steps);
        void onError();
        void showRedPopupWindow(RedDetail redDetail);
    }
}
