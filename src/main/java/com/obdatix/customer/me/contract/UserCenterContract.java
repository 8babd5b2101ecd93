/*
 * Declares the ME tab's view and presenter pair. The presenter loads the profile, credit, ZhiMa
 * state, tasks and reward status and opens the linked pages; the view has one show method per
 * block of the tab, including a not-signed-in form that takes plain strings instead of a
 * UserEntity.
 */
package com.obdatix.customer.me.contract;

import android.net.Uri;

import com.obdatix.customer.me.entity.TaskEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.entity.ZhiMaResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * The ME tab (MineFragment, MePresenter).
 */
public interface UserCenterContract {

    interface View2 extends MvpView<Presenter> {
        void showAvatar(Uri uri);

        /**
         * Takes plain text rather than a UserEntity, so it can be shown with no user data at all.
         */
        void showUnLogin(String nickName, String resume, String school);

        void showUserInfo(UserEntity user);

        void showOtherInfo(UserEntity user);

        void showCredit(String credit);

        void showHealthCert(String msg);

        void showMyResume(String percent, String msg);

        void showYunRead(UserEntity.IntTask yun);

        void showTasks(List<TaskEntity> tasks);

        void showCommander(UserEntity.IntTask commander);

        void showRewardBean(boolean isSignValue);

        /**
         * Credit arrives as a number here and as text in showCredit.
         */
        void showUserCredit(int credit);

        void showZhiMa(ZhiMaResp zhiMaResp);
    }

    interface Presenter extends IPresenter {
        void refresh();

        void initBroadcast();

        void unregisterReceiver();

        void gotoEditResume();

        void gotoHealthCert();

        void gotoQingDou();

        void gotoCollect();

        void gotoAccountBalance();

        void getYunReadJumpUrl(boolean isLanuch);

        void gotoYunRead();

        void gotoCommander(String jumpUrl);

        void requestUserInfo();

        void requestRewardShow();

        void gotoCreditMain();

        void getCreditScore();

        void queryZhiMaAuth();
    }
}
