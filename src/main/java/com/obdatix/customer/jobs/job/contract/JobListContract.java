package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.customer.jobs.job.entity.SearchHistoryBean;
import com.obdatix.customer.jobs.job.entity.SearchHistoryItemBean;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;
import java.util.Map;

/**
 * The part-time job list with its filters (PartJobListPresenter), also used for search results.
 */
public class JobListContract {

    public interface View2 extends MvpView<Presenter> {

        void initView(boolean fromSearch, String searchKey, long positionIdFirst, long positionIdSecond, String tagId);

        /** The user's city has no jobs yet. */
        void cityHasNotOpen();

        void setRefreshing(boolean refreshing);

        void onGetInitSortList(WorkListHeaderEntity header);

        /** The chosen areas; "0" stands for the whole city. */
        Map<String, String> getAreaId();

        /** The chosen clearing forms; "99" stands for any. */
        List<String> getClearingForm();

        void setNetError();

        void setNoData();

        void setDataSuccess();

        void setPullLoadEnable(boolean enable);

        /** The next addData replaces the list instead of extending it. */
        void setAdapterNull();

        void addData(List<WorkEntity> list, TrackPositionIdEntity trackPositionId);

        void onLoadComplete();

        void onHistoryDataInited(SearchHistoryBean history, List<SearchHistoryItemBean> items);

        /** Shows the chosen class in the class filter. */
        void setWorkText(String text);

        /** Same as Fragment.isAdded. */
        boolean isAdded();
    }

    public interface Presenter extends IPresenter {

        void getHotKeyWords();

        void getInitSortList();

        void initData();

        void statisticsListClick(WorkEntity workEntity);

        boolean hasNotRefresh();

        void clearHistory();

        void saveHistory(String historyName);

        void deleteHistory(SearchHistoryItemBean item);

        void handleResult(int parentClassId, int childrenClassId, String classesName, int filterLevel);

        void setSexType(String sexRequire);

        void setPageNo(int pageNo);

        void setQuery(String searchKey);

        void setWorkTime(String time);

        void setListReload();

        void setListLoadMore();

        void setSortRules(String sortRules);
    }
}
