package com.obdatix.lib.base.mvp;

/**
 * Same as BasePresenter, under the name some presenters extend.
 */
public class MvpBasePresenter<V extends MvpView> extends BasePresenter<V> {

    public MvpBasePresenter(V view) {
        super(view);
    }
}
