package com.obdatix.lib.base.mvp;

/**
 * Same as BasePresenter, under the name some presenters extend.
 */
public class AbsPresenter<V extends MvpView> extends BasePresenter<V> {

    public AbsPresenter(V view) {
        super(view);
    }
}
