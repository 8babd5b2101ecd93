package com.obdatix.watermelon.mvp.contract;

import com.obdatix.lib.base.mvp.IPresenter;

/**
 * The splash screen's presenter: the promotion (screen ad) and its countdown.
 */
public interface SplashPresenterContract extends IPresenter {

    /**
     * Asks whether a screen ad is to be shown and, if so, which one.
     */
    void performPromotionInfo();

    /**
     * Counts the ad's display time down on the skip button, then hands over to the main screen.
     */
    void performCountdown();

    /**
     * Stops the countdown and hands over to the main screen.
     */
    void performToMain();
}
