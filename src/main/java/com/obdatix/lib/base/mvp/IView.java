package com.obdatix.lib.base.mvp;

/**
 * The name the Kotlin contracts use for MvpView.
 */
public interface IView<P> extends MvpView<P> {
}
