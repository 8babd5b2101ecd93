/*
 * Runs the search-suggestion screen: task loads the default hint, the hot hints and the
 * recommended entries from the server, and reads the search history from a local file. The history
 * is kept in historyItems, newest first and capped at nine entries. saveKeyWord puts a term at the
 * front and rewrites the whole file, while clearHistory deletes the file and reloads so the view
 * reflects the empty store.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.LocalFileUtil;
import com.obdatix.customer.jobs.job.contract.SearchHistoryContract;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.customer.jobs.job.entity.SearchHistoryBean;
import com.obdatix.customer.jobs.job.entity.SearchHistoryItemBean;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryPresenter extends AbsPresenter<SearchHistoryContract.SearchHistoryView> implements SearchHistoryContract.SearchHistoryPresenter {

    /**
     * Shared by getHistoryData, saveKeyWord and clearHistory; because getHistoryData replaces it
     * with the list read back from storage, saves made after a load keep the stored entries.
     */
    private List<SearchHistoryItemBean> historyItems = new ArrayList<>();//历史记录名称List

    /**
     * The saved state is accepted but never read.
     */
    public SearchHistoryPresenter(SearchHistoryContract.SearchHistoryView view, Bundle savedInstanceState) {
        super(view);
    }

    @Override
    public void task() {
        // The three network requests run independently of one another; getHistoryData is the only
        // call here that reads local storage.
        loadHintDefault();
        loadHintHot();
        getHistoryData();
        getRecommendPerfect();
    }

    @Override
    public void getHistoryData() {
        SearchHistoryBean searchHistoryBean = (SearchHistoryBean) LocalFileUtil.GetLocalFile(mView.getViewActivity(), "search_history");
        // When nothing is read back, the view hides the history section instead of receiving an
        // empty list.
        if (null != searchHistoryBean) {
            List<HintDefaultEntity> searchHistoryList = new ArrayList<>();
            // The list read back becomes the working list, so later saves edit it in place.
            historyItems = searchHistoryBean.getHistoryName();
            for (SearchHistoryItemBean item : historyItems) {
                // Only the names go to the view, wrapped as HintDefaultEntity like the server
                // hints.
                searchHistoryList.add(new HintDefaultEntity(item.getHistoryName()));
            }
            ((SearchHistoryContract.SearchHistoryView) mView).onHistoryDataInited(searchHistoryList);
        } else {
            mView.setShowHistory(false);
        }
    }

    @Override
    public void clearHistory() {
        LocalFileUtil.CleanFile(mView.getViewActivity(), "search_history");
        historyItems.clear();
        // Reloading after the delete refreshes the view from the emptied store.
        getHistoryData();
    }
    @Override
    public void saveKeyWord(String text) {
        SearchHistoryItemBean item = new SearchHistoryItemBean();
        item.setType(0);
        item.setHistoryName(text);
        // contains and remove use SearchHistoryItemBean's equals, so whether a repeated term moves
        // to the front or is added a second time depends on how that class compares items.
        if (historyItems.contains(item)) {
            historyItems.remove(item);
        }
        historyItems.add(0, item);
        // With the cap at nine, adding a tenth term drops the oldest: the list new, a, b, c, d, e,
        // f, g, h, i loses i.
        if (historyItems.size() > 9) {
            historyItems.remove(historyItems.size() - 1);
        }
        // The whole list is written back each time, with key name history.
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setHistoryName(historyItems);
        searchHistoryBean.setKeyName("history");
        LocalFileUtil.SaveLocalFile(mView.getViewActivity(), searchHistoryBean, "search_history");
    }

    @Override
    public void getRecommendPerfect() {
        Map<String, String> params = new HashMap<>();
        HttpServiceFactory.create(JobService.class)
                .requestPerfectRecommend(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<JumpEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<JumpEntity> data) {
                            // The data arrives already unwrapped by map and is passed straight on.
                            mView.showPerfectRecommend(data);
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    private void loadHintDefault() {
        Map<String, String> params = new HashMap<>();
        HttpServiceFactory.create(JobService.class)
                .requestHintDefaut(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<HintDefaultEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(HintDefaultEntity hintDefaultEntity) {
                        // Only the name of the default hint is used.
                        mView.setHintDefault(hintDefaultEntity.name);
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    private void loadHintHot() {
        Map<String, String> params = new HashMap<>();
        HttpServiceFactory.create(JobService.class)
                .requestHintHot(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<ArrayList<HintDefaultEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(ArrayList<HintDefaultEntity> hintDefaultEntities) {
                        mView.setHintHot(hintDefaultEntities);
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

}
