package com.obdatix.lib.base.mvp;

/**
 * Presenter side of a contract. The screen calls these itself; the base classes never do.
 */
public interface IPresenter {

    /**
     * Starts the presenter's first work, usually the first request.
     */
    default void task() {
    }

    default void destroy() {
    }

    default void onDestroy() {
    }
}
