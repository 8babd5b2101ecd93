/*
 * Declares the pair of interfaces an address screen's view and presenter implement, bound together
 * through MvpView's type parameter. The presenter side exposes the save, agree, address and
 * location actions and the detail entity. The view side lists the setters, tips, toasts and window
 * operations available to whoever holds an AddressView.
 */
package com.obdatix.customer.jobs.job.contract;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class AddressContract {
    /**
     * MvpView<AddressPresenter> fixes which presenter contract this view pairs with, and any
     * implementing class must supply every method below.
     */
    public interface AddressView extends MvpView<AddressPresenter> {
        void setAgreen(boolean isChecked);

        boolean getIsEvaluation();

        void setRemainingApplyCount(boolean canSelect, int remainingApplyCount);

        void setAdress2View(AddressDetailResp adress);

        void showToast(String msg);

        void showLocationTip(@NonNull Spannable locationTip);

        void showLocationError(String msg);

        void showOfflineTip(boolean showTip);

        /**
         * finish() and setResult(int, Intent) match the public methods of android.app.Activity, so
         * an Activity implementing this view already satisfies both through inheritance.
         */
        void finish();

        void setResult(int type, Intent intent);

        void getApplyValidateState(String msg, boolean isParttime);

    }

    public interface AddressPresenter extends IPresenter {

        /**
         * Receives the entered text and a ChooseDialogInfoEntity in one call.
         */
        void toSave(String content, ChooseDialogInfoEntity chooseDialogInfo);

        void toAgree();

        /**
         * The only presenter method here that returns a value.
         */
        WorkDetailEntity getDetailClass();

        void getAdressInfo();

        /**
         * location and destroy each receive the Context as an argument on every call.
         */
        void location(Context context);

        void destroy(Context context);
    }
}
