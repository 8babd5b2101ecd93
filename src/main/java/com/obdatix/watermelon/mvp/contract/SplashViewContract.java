package com.obdatix.watermelon.mvp.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.lib.base.mvp.MvpView;
import com.obdatix.watermelon.entity.AdvStatusResp;

public interface SplashViewContract extends MvpView<SplashPresenterContract> {

    /**
     * The skip button's text while the ad counts down.
     */
    void showCount(String count);

    /**
     * The screen ad to show (image, jumpKey); not called when there is none.
     */
    void showAd(JumpEntity adPic);

    void showAdStatus(AdvStatusResp resp);

    void toMain();
}
