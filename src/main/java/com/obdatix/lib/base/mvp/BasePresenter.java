package com.obdatix.lib.base.mvp;

/**
 * Holds the view under two names, view and mView, and hands itself to the view on construction.
 */
public class BasePresenter<V extends MvpView> implements IPresenter {

    protected V view;
    protected V mView;

    @SuppressWarnings("unchecked")
    public BasePresenter(V view) {
        this.view = view;
        this.mView = view;
        view.withPresenter(this);
    }
}
