/*
 * Declares a search history screen. The presenter loads and clears history, saves a keyword and
 * loads recommendations. The view shows or hides history, fills hints and lists, and can start a
 * search. searchNow and setSearchText repeat SearchListener's signatures, but SearchHistoryView
 * does not extend SearchListener, so one cannot stand in for the other.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryContract {

    public interface SearchHistoryView extends MvpView<SearchHistoryPresenter> {
        void setShowHistory(boolean show);

        /**
         * Takes an ArrayList rather than a List, so callers must pass that concrete type.
         */
        void setHintHot(ArrayList<HintDefaultEntity> hintHot);

        void searchNow(String word);

        void setSearchText(String text);

        void setHintDefault(String text);

        void onHistoryDataInited(List<HintDefaultEntity> data);

        void showPerfectRecommend(List<JumpEntity> allList);
    }

    public interface SearchHistoryPresenter extends IPresenter {
        void getHistoryData();

        void getRecommendPerfect();

        void saveKeyWord(String word);

        void clearHistory();
    }
}
