package com.obdatix.common.contract.skip;

import com.obdatix.common.entity.WebEntity;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * A web page that may show a skip button.
 */
public interface SkipContractView extends MvpView<SkipContractPresenter> {

    /**
     * @param url the page the answer is for
     */
    void showSkipButton(WebEntity webEntity, String url);
}
