package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part-time results of the search page: the job list without filters, searched by keyword.
 */
public class HomePageJianZhiFragment extends PartJobListFragment {

    private boolean currentShow;
    /** A keyword searched before the list was made (the results tab is hidden until a search). */
    private String pendingKeyword;

    /**
     * @param viewType 1 reports the list's events as the search page's (P043/C043)
     */
    public static HomePageJianZhiFragment newInstance(boolean isFromSearch, String searchKey, int viewType,
                                                      long positionIdFir, long positionIdSec) {
        Bundle args = new Bundle();
        args.putBoolean("isFromSearch", isFromSearch);
        args.putString("searchKey", searchKey);
        args.putInt("viewType", viewType);
        args.putLong("positionIdFir", positionIdFir);
        args.putLong("positionIdSec", positionIdSec);
        HomePageJianZhiFragment fragment = new HomePageJianZhiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whether this is the tab on screen.
     */
    public void setCurrentShow(boolean currentShow) {
        this.currentShow = currentShow;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (pendingKeyword != null) {
            String keyword = pendingKeyword;
            pendingKeyword = null;
            showSearchResult(keyword);
        }
        return view;
    }

    /**
     * Shows the jobs matching the keyword from the first page; an empty keyword is ignored.
     */
    public void showSearchResult(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (presenter == null) {
            pendingKeyword = keyword;
            return;
        }
        presenter.setQuery(keyword);
        reload();
    }
}
