package com.obdatix.lib.base.mvp;

import com.obdatix.lib.base.BaseBackActivity;

/**
 * Activity with the common title bar (BaseBackActivity) that holds a presenter. The screen
 * creates its presenter, usually in initView(); the presenter's constructor calls withPresenter,
 * which stores it under the three names screens use: presenter, M and mPresenter.
 */
public abstract class AbsBackActivity<P> extends BaseBackActivity {

    protected P presenter;
    protected P M;
    protected P mPresenter;

    public void withPresenter(P presenter) {
        this.presenter = presenter;
        this.M = presenter;
        this.mPresenter = presenter;
    }
}
