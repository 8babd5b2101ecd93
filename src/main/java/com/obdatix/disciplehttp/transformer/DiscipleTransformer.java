package com.obdatix.disciplehttp.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs the call on the io scheduler, delivers on the main thread and unwraps the Response:
 * an HTTP error (or an empty body) ends in an {@link HttpException}, a code that
 * {@link #isLoginInvalid} accepts calls {@link #loginInvalid()} and ends in a
 * {@link LoginException}, a code that {@link #isErrorResponse} accepts ends in a
 * {@link BusinessException}; anything else emits the body.
 * The three checks get the body's code, msg and success flag.
 */
public abstract class DiscipleTransformer<T extends Response<R>, R extends BaseResponse> implements ObservableTransformer<T, R> {

    /**
     * The context is the screen the call belongs to; subclasses keep it when their checks need it.
     */
    public DiscipleTransformer(Context context) {
    }

    public abstract boolean isLoginInvalid(Integer code, String msg, Boolean success);

    public abstract void loginInvalid();

    public abstract boolean isErrorResponse(Integer code, String msg, Boolean success);

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(new Function<T, R>() {
                    @Override
                    public R apply(T response) throws Exception {
                        R body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new HttpException(response);
                        }
                        Integer code = body.getCode();
                        String msg = body.getMsg();
                        Boolean success = body.getSuccess();
                        if (isLoginInvalid(code, msg, success)) {
                            loginInvalid();
                            throw new LoginException(msg);
                        }
                        if (isErrorResponse(code, msg, success)) {
                            throw new BusinessException(code == null ? -1 : code, msg);
                        }
                        return body;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
