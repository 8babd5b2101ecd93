package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdatix.disciplehttp.exception.BusinessException;

/**
 * A {@link BaseObserver} that toasts every failure: the server's message for a business error,
 * a fixed text for a network or server failure.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Context context) {
        super(context);
    }

    @Override
    public void onBusinessError(BusinessException e) {
        super.onBusinessError(e);
        showToast(e.getMsg());
    }

    @Override
    public void onBadNetError(Throwable e) {
        super.onBadNetError(e);
        showToast("网络异常，请检查网络后重试");
    }

    @Override
    public void onServerError(Throwable e) {
        super.onServerError(e);
        showToast("服务器开小差了，请稍后重试");
    }

    private void showToast(String msg) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
