package com.obdatix.lib.base.mvp;

import com.obdatix.lib.base.BaseActivity;

/**
 * Activity without a title bar (BaseActivity) that holds a presenter. The screen creates its
 * presenter, usually in initView(); the presenter's constructor calls withPresenter, which stores
 * it under the three names screens use: presenter, M and mPresenter.
 */
public abstract class AbsActivity<P> extends BaseActivity {

    protected P presenter;
    protected P M;
    protected P mPresenter;

    public void withPresenter(P presenter) {
        this.presenter = presenter;
        this.M = presenter;
        this.mPresenter = presenter;
    }
}
