package com.obdatix.common.contract.skip;

import com.obdatix.lib.base.mvp.IPresenter;

/**
 * Asks whether a web page shows the skip button.
 */
public interface SkipContractPresenter extends IPresenter {

    void getSkipResult(String url);
}
