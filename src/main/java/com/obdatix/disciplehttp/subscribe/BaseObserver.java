package com.obdatix.disciplehttp.subscribe;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Sorts a failed call by its cause: a {@link BusinessException} goes to
 * {@link #onBusinessError}, an {@link IOException} (no connection, timeout) to
 * {@link #onBadNetError}, a {@link LoginException} is left alone (the transformer has already
 * reported it), anything else (HTTP error status, unreadable body) goes to {@link #onServerError}.
 * The handlers do nothing here; {@link ToastObserver} shows a message for each.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onComplete();

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else if (e instanceof IOException) {
            onBadNetError(e);
        } else if (!(e instanceof LoginException)) {
            onServerError(e);
        }
    }

    public void onBusinessError(BusinessException e) {
    }

    public void onBadNetError(Throwable e) {
    }

    public void onServerError(Throwable e) {
        e.printStackTrace();
    }
}
