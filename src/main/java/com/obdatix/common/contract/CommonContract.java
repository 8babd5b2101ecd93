package com.obdatix.common.contract;

/**
 * The base of the contracts of screens that upload photos.
 */
public class CommonContract {

    public interface CommonView<P> extends PhotoContract.PhotoView<P> {
    }

    public interface CommonPresenter extends PhotoContract.PhotoPresenter {
    }
}
