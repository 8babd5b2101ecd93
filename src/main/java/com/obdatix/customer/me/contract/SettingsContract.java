/*
 * Declares the settings screen's view and presenter pair: the presenter clears the cache, logs out
 * and checks for a new version through a caller-supplied Handler, and the view shows the outcome.
 */
package com.obdatix.customer.me.contract;

import android.os.Handler;
import android.os.Message;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Settings (SettingFragment, SettingsPresenter).
 */
public interface SettingsContract {

    interface View2 extends MvpView<Presenter> {
        void showLoginView(String msg);
        void showLogoutView(String msg);
        void showCacheTxt();
    }

    interface Presenter extends IPresenter {
        void clearCache();
        void logout();
        void checkUpdate(Handler handler);
        void handleMessage(Message msg);
    }
}
