/*
 * Adapts a CreditListContract.Presenter to SwipeRefreshLayout: each pull-to-refresh gesture calls
 * the presenter's performLoad, with no click tracking. Instances come only from create, because
 * the constructor is private.
 */
package com.obdatix.customer.me.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obdatix.customer.me.contract.CreditListContract;

final class SwipeRefreshPresenterListener implements SwipeRefreshLayout.OnRefreshListener {
  private final CreditListContract.Presenter presenter;

  private SwipeRefreshPresenterListener(CreditListContract.Presenter presenter) {
    this.presenter = presenter;
  }

  static SwipeRefreshLayout.OnRefreshListener create(CreditListContract.Presenter presenter) {
    return new SwipeRefreshPresenterListener(presenter);
  }

  @Override
  public void onRefresh() {
    presenter.performLoad();
  }
}
