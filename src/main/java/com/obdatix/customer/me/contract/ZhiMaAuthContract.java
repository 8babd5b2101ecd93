/*
 * Declares the ZhiMa authorization pair: the presenter starts it from a real name and ID card and
 * reads Alipay's answer from a Uri; the view opens Alipay and shows the result.
 */
package com.obdatix.customer.me.contract;

import android.net.Uri;
import android.support.annotation.NonNull;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * ZhiMa credit authorization through Alipay (ZhiMaCreditLoginActivity, ZhiMaAuthPresenter).
 */
public interface ZhiMaAuthContract {

    interface View2 extends MvpView<Presenter> {
        void gotoAlipay(@NonNull String dest);
        void authResult(boolean isSucc);
    }

    interface Presenter extends IPresenter {
        void performAuth(String realName, String idCard);
        void updateZhiMaFromAlipay(Uri uri);
    }
}
