package com.obdatix.lib.base.mvp;

/**
 * Same as BasePresenter, under the name some presenters extend.
 */
public class AbstractPresenter<V extends MvpView> extends BasePresenter<V> {

    public AbstractPresenter(V view) {
        super(view);
    }
}
