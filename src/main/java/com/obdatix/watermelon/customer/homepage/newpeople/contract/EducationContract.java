/*
 * Defines the MVP contract for an education-details screen. The presenter loads, adds and modifies
 * a user's education record, updates name and sex, and loads provinces and then the towns of one
 * province. The view gets the results through displayData, submitFinish and the two list updates.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.contract;

import android.view.View;

import com.obdatix.common.entity.ProvinceVO;
import com.obdatix.common.entity.TownVO;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;
import com.obdatix.customer.me.entity.UserEduBean;

import java.util.List;

public interface EducationContract {
    interface EducationPresenter extends IPresenter {
        void getEduTask();

        void addEduTask(UserEduBean bean);

        void modifyEduTask(UserEduBean bean);

        void updateBaseInfoTask(String name,String sex);

        void getAllProvince();

        void getCityByProvinceId(int provinceId);
    }

    interface EducationView extends MvpView<EducationPresenter> {
        void displayData(UserEduBean dataList);

        void onError();

        void submitFinish();


        /**
         * The left list takes provinces and the right list takes the towns that
         * getCityByProvinceId returns for one province id.
         */
        void updateLeftListView(List<ProvinceVO> list);
        void updateRightListView(List<TownVO> list);

        void to_select(View view);
        void to_selectColl(View view);
        void to_degree(View view);
        void to_colldate(View view);
        void to_highdate(View view);
        void to_school_location(View view);
        /**
         * The presenter calls this when an add or modify request completes, whatever the reply
         * said.
         */
        void dissmiss1();
    }
}
