package com.obdatix.common.http;

import android.app.Activity;
import android.content.Context;

import io.reactivex.functions.Predicate;

/**
 * Drops answers that arrive after their screen has started finishing, so no callback touches a
 * closing activity. Answers for any other context pass.
 */
public class DefaultFilter<T> implements Predicate<T> {
    private final Context context;

    public DefaultFilter(Context context) {
        this.context = context;
    }

    @Override
    public boolean test(T t) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
