package com.obdatix.lib.base.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * View side of a contract. Activities and fragments get these from AbsActivity, AbsBackActivity
 * and AbsFragment.
 */
public interface MvpView<P> {

    /**
     * Called by the presenter's constructor, so the screen holds the presenter from then on.
     */
    void withPresenter(P presenter);

    Context getViewActivity();

    <T> LifecycleTransformer<T> bindToLifecycle();

    void showProgress();

    void showProgress(String msg);

    void hideProgress();

    void showToast(String msg);
}
