/*
 * Adapts Retrofit responses for the app's HTTP layer. Code 4004 counts as an expired login and
 * posts a LoginInvalidEvent, code 4000 counts as success, and any other non-null code counts as an
 * error. Code 5010 also shows a warning popup when the context is a FragmentActivity. apply runs
 * responses through DefaultFilter before handing them to the DiscipleTransformer base.
 */
package com.obdatix.common.http;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.obdatix.common.component.ApiWarnPopupwindow;
import com.obdatix.common.event.LoginInvalidEvent;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;
import com.quanovan.qeventbus.EventBusLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class DefaultTransformer<R extends BaseResponse> extends DiscipleTransformer<Response<R>, R> {

    private ApiWarnPopupwindow warnPopup;
    /**
     * Held weakly so that a pending request does not keep an activity alive. Once the context is
     * cleared, the filter and the popup are skipped.
     */
    private WeakReference<Context> contextRef;

    public DefaultTransformer(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public boolean isLoginInvalid(Integer code, String message, Boolean isLocalFailed) {
        return code != null && code == 4004;
    }

    @Override
    public void loginInvalid() {
        EventBusLocator.getEventBus().post(new LoginInvalidEvent());
    }

    @Override
    public boolean isErrorResponse(Integer code, String message, Boolean isLocalFailed) {
        // Code 5010 shows the popup only when the context is a FragmentActivity. Otherwise it
        // falls through to the general rule below, where it still counts as an error. A null code
        // is never an error.
        if (code != null && 5010 == code) {
            Context context = contextRef.get();
            if (context != null && context instanceof FragmentActivity) {
                showWarnPopup((FragmentActivity) context);
                return true;
            }
        }
        return code != null && code != 4000;
    }

    @Override
    public ObservableSource<R> apply(Observable<Response<R>> upstream) {
        if (contextRef.get() != null) {
            upstream = upstream.filter(new DefaultFilter<>(contextRef.get()));
        }
        return super.apply(upstream);
    }

    private void showWarnPopup(FragmentActivity activity) {
        activity.runOnUiThread(() -> {
            if (warnPopup == null) {
                warnPopup = new ApiWarnPopupwindow(activity);
            } else {
                warnPopup.refresh();
            }
            View view = activity.getWindow().getDecorView().getRootView();
            warnPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });
    }
}
