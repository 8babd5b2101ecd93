/*
 * Loads a paged list of part-time jobs for a view and, when opened from search, manages a local
 * search history list. Filter values live in fields; the view supplies area and settlement
 * selections. task() shows the history, or requests the sort header plus the first page. initData
 * joins the area and settlement selections into comma strings, then calls requestPartJobList. On
 * success that request splits results by object type, records exposure statistics for non-type-2
 * entries, and pushes the accumulated list to the view. pageNum and loadedCount are shared paging
 * state: a reload resets both, load-more raises pageNum, and a failed request steps it back.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.LocalFileUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.JobListContract;
import com.obdatix.customer.jobs.job.entity.SearchHistoryBean;
import com.obdatix.customer.jobs.job.entity.SearchHistoryItemBean;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.quanovan.mobile.tracker.core.config.TrackerConfig;
import com.quanovan.qtracker.statistics.QTStatisticsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PartJobListPresenter extends AbsPresenter<JobListContract.View2> implements JobListContract.Presenter {

    private SearchHistoryBean searchHistory;
    /**
     * Newest entry first; saveHistory keeps at most 10 entries.
     */
    private List<SearchHistoryItemBean> historyList;
    /**
     * An empty value is left out of the request.
     */
    private String sortRules = "";
    /**
     * One-based page index: page 1 replaces the list, later pages append to it.
     */
    private int pageNum = 1;
    private String sexRequire;
    /**
     * Both are rebuilt by initData and are null before its first run, so requestPartJobList must
     * only run after initData.
     */
    private StringBuilder areaIds, clearingForms;
    private int pageSize = 20;
    /**
     * The value "0" means no tag and is not sent.
     */
    private String tagId = "0";
    /**
     * viewType 1 selects the P043/C043 event prefixes, any other value P047/C047. loadedCount is
     * the running total of results received, compared with the server's total count.
     */
    private int viewType, loadedCount;
    private String workTime = "";
    /**
     * hasLoadedData becomes true after the first non-empty page 1 and is returned by
     * hasNotRefresh.
     */
    private boolean fromSearch, hasLoadedData = false;
    private String searchKey;
    /**
     * When classLevel is 2, classificationId holds a second-level id; a value of 0 leaves either
     * one out of the request.
     */
    private int classificationId, classLevel;
    public long positionIdFirst, positionIdSecond;
    /**
     * After page 1 this is the response's results list itself, and later pages are added to it.
     */
    private List<WorkEntity> workList = new ArrayList<>();
    private TrackPositionIdEntity trackPositionId;
    /**
     * normalWorks holds the entries whose object type is not 2, in load order across pages;
     * statistics positions are counted from it.
     */
    private List<WorkEntity> normalWorks, specialWorks;
    /**
     * pendingStatistics holds the current page's normal entries until their exposure is recorded.
     * specialWorkBuffer, like specialWorks, is emptied only when page 1 loads.
     */
    private List<WorkEntity> pendingStatistics,specialWorkBuffer;

    public PartJobListPresenter(JobListContract.View2 view, Bundle bundle) {
        super(view);
        // Without a bundle, every field keeps its default and trackPositionId stays null, so
        // addData passes null to the view.
        if (bundle != null) {
            fromSearch = bundle.getBoolean("isFromSearch", false);
            searchKey = bundle.getString("searchKey", "");
            viewType = bundle.getInt("viewType", 0);
            classificationId = bundle.getInt("classificationId", 0);
            classLevel = bundle.getInt("classLevel");
            positionIdFirst = bundle.getLong("positionIdFir");
            positionIdSecond = bundle.getLong("positionIdSec");
            trackPositionId = new TrackPositionIdEntity(positionIdFirst,positionIdSecond);
            // The first position id is also copied into the tracker's static config.
            TrackerConfig.positionIdFirst = positionIdFirst;
        }
    }

    @Override
    public void task() {
        // The view is initialised before the city check, so it is set up even when the city is
        // closed.
        mView.initView(fromSearch, searchKey, positionIdFirst, positionIdSecond,tagId);
        // For a closed city no request is made.
        if (!DBUtil.isCityOpen(mView.getViewActivity())) {
            mView.cityHasNotOpen();
            return;
        }
        if (fromSearch) {
            // Search mode shows only the stored history here; no job list is requested.
            loadSearchHistory();
        } else {
            // The refresh indicator is turned on before both the header request and the first-page
            // request start.
            mView.setRefreshing(true);
            getInitSortList();
            initData();
        }
    }

    @Override
    public void getHotKeyWords() {

    }

    @Override
    public void getInitSortList() {
        Map<String, String> map = new HashMap<>();
        // The response is unwrapped to its data before the observer sees it. The header goes to
        // the view first and is then saved to a local file.
        HttpServiceFactory.create(JobService.class).getPartJobInitList(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<WorkListHeaderEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(WorkListHeaderEntity map) {
                        mView.onGetInitSortList(map);
                        LocalFileUtil.SaveLocalWorkClass(mView.getViewActivity(), map);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求兼职列表数据
     */
    private void requestPartJobList() {
        // Optional filters are added only when they are non-empty or non-zero; for example,
        // classLevel 0 sends no classLevel key.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sortRules)) {
            map.put("sortRules", sortRules);
        }
        if (!TextUtils.isEmpty(areaIds.toString())) {
            map.put("areaIds", areaIds.toString());
        }
        if (0 != classificationId) {
            map.put("classId", classificationId + "");
        }
        if (classLevel != 0) {
            map.put("classLevel", classLevel + "");
        }
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("query", searchKey);
        }
        // Paging parameters are always sent.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        if (!StringUtil.isEmpty(sexRequire)) {
            map.put("sexRequire", sexRequire + "");
        }
        if (!StringUtil.isEmpty(clearingForms.toString())) {
            map.put("clearingForms", clearingForms.toString());
        }
        if (!StringUtil.isEmpty(tagId) && !tagId.equals("0")) {
            map.put("tagId", tagId);
        }
        // Coordinates come from stored preferences and are sent as strings.
        map.put("longitude", SPUtil.getLongitude(mView.getViewActivity()) + "");
        map.put("latitude", SPUtil.getLatitude(mView.getViewActivity()) + "");
        if (!TextUtils.isEmpty(workTime)) {
            map.put("workTime", workTime);
        }
        HttpServiceFactory.create(JobService.class).getPartJobList(map).compose(new DefaultTransformer<BaseResponse<WorkListEntity>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkListEntity> baseResponse) {
                        // A failed response steps pageNum back, so the next load-more asks for the
                        // same page again; load-more had raised it to 3, a failure returns it to
                        // 2.
                        if (!baseResponse.getSuccess()) {
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            ToastUtil.showCustomizeToast(mView.getViewActivity(), baseResponse.getMsg() + "");
                            if (mView.isAdded()) {
                                mView.setNetError();
                            }
                            return;
                        }
                        WorkListEntity listEntities = baseResponse.getData();
                        // Null data turns off load-more and shows the empty state without touching
                        // workList.
                        if (listEntities == null) {
                            mView.setPullLoadEnable(false);
                            if (mView.isAdded()) {
                                mView.setNoData();
                            }
                            return;
                        }
                        if (listEntities.getResults() != null && listEntities.getResults().size() != 0) {
                            // Splitting runs before the replace-or-append step, so exposure
                            // positions use the updated normalWorks.
                            splitWorkEntities(listEntities.getResults());
                            if (pageNum == 1) {
                                // Page 1 replaces the list and clears the adapter.
                                workList = listEntities.getResults();
                                mView.setAdapterNull();
                                hasLoadedData = true;
                            } else {
                                workList.addAll(listEntities.getResults());
                            }
                            // Compared before loadedCount is raised: with a total of 45, 40
                            // already loaded and 5 new, 45 is not greater than 45, so load-more is
                            // turned off.
                            if (listEntities.getTotalCount() > (loadedCount + listEntities.getResults().size())) {
                                mView.setPullLoadEnable(true);
                            } else {
                                mView.setPullLoadEnable(false);
                            }
                            loadedCount += listEntities.getResults().size();
                            // The whole accumulated list is handed to the view, not only the new
                            // page.
                            addData();
                        } else {
                            // An empty page shows the empty state on page 1 and a "no more data"
                            // toast on later pages; pageNum is not stepped back here.
                            mView.setPullLoadEnable(false);
                            if (pageNum == 1){
                                if (mView.isAdded()) {
                                    mView.setNoData();
                                }
                            }else {
                                ToastUtil.showCustomizeToast(mView.getViewActivity(), mView.getViewActivity().getResources().getString(R.string.no_more_data));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network errors also step the page back, matching the failed-response
                        // case.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // The toast and error state are shown only while the view still has an
                        // activity.
                        if (mView.getViewActivity() != null){
                            ToastUtil.showCustomizeToast(mView.getViewActivity(), mView.getViewActivity().getResources().getString(R.string.connect_server_fail_retry));
                            if (mView.isAdded()) {
                                mView.setNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.onLoadComplete();
                    }
                });
    }

    /**
     * 网络 提交数据接口
     */
    @Override
    public void initData() {
        // Without a network the request is skipped and the error state is shown; setListLoadMore
        // does not raise pageNum in this case.
        if (!NetworkUtil.isNetWork(mView.getViewActivity())) {
            mView.hideProgress();
            mView.setNetError();
            return;
        }
        // Area values of "0" are skipped and the rest are joined by commas: values "12", "0", "15"
        // give "12,15", in the map's iteration order.
        areaIds = new StringBuilder();
        for (String area : mView.getAreaId().values()) {
            if (!area.equals("0")) {
                areaIds.append(area).append(",");
            }
        }
        if (areaIds.length() > 0) {
            // Removes the trailing comma left by the loop.
            if (areaIds.lastIndexOf(",") != -1) {
                areaIds.deleteCharAt(areaIds.lastIndexOf(","));
            }
        }

        // Settlement values of "99" are skipped in the same way.
        clearingForms = new StringBuilder();
        List<String> list = mView.getClearingForm();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals("99")) {
                    clearingForms.append(list.get(i)).append(",");
                }
            }
        }
        // In effect this holds whenever the builder is non-empty, because every append ends with a
        // comma; it removes that last comma.
        if (clearingForms.length() > 0 && (clearingForms.lastIndexOf(",") >= 0) && clearingForms.lastIndexOf(",") < clearingForms.length()) {
            clearingForms.deleteCharAt(clearingForms.lastIndexOf(","));
        }

        requestPartJobList();


    }

    /**
     * On page 1 all four lists are emptied first. Object type 2 entries go to the special lists
     * and all others go to the normal lists, and then the pending normal entries are recorded.
     */
    private void splitWorkEntities(List<WorkEntity> workEntityList) {
        if (pageNum == 1) {
            if (specialWorks != null) {
                specialWorks.clear();
            }
            if (specialWorkBuffer != null){
                specialWorkBuffer.clear();
            }
            if (normalWorks != null) {
                normalWorks.clear();
            }
            if (pendingStatistics != null) {
                pendingStatistics.clear();
            }
        }
        for (WorkEntity workEntity : workEntityList) {
            if (workEntity.getObjectType()==2) {
                if (specialWorks == null) {
                    specialWorks = new ArrayList<>();
                }
                if (specialWorkBuffer == null){
                    specialWorkBuffer = new ArrayList<>();
                }
                specialWorks.add(workEntity);
                specialWorkBuffer.add(workEntity);
            } else {
                if (normalWorks == null) {
                    normalWorks = new ArrayList<>();
                }
                if (pendingStatistics==null){
                    pendingStatistics = new ArrayList<>();
                }
                normalWorks.add(workEntity);
                pendingStatistics.add(workEntity);
            }
        }
        recordListExposure(pendingStatistics);
    }

    /**
     * Builds one statistics bean per entry, holding an event id (prefix plus a four-digit
     * position) and the part-job id, then submits them as one batch.
     */
    private void recordListExposure(List<WorkEntity> normalWork) {
        if (CollectionUtil.isEmpty(normalWork)){
            return;
        }
        List<QTStatisticsBean> qtStatisticsBeans = new ArrayList<>();
        for (int i = 0; i < normalWork.size(); i++) {
            QTStatisticsBean qtStatisticsBean = new QTStatisticsBean();
            // Page 1 numbers entries from 1. Later pages offset the index by the number of normal
            // entries from earlier pages. The index is
            // zero-padded to four digits, so 7 becomes "0007".
            int index = pageNum == 1 ? (i + 1) : (normalWorks.size() - normalWork.size() + i + 1);
            // After a second page that added 18 normal entries to 20 earlier ones, normalWorks has
            // 38 entries, so i = 0 gives 38 - 18 + 0 + 1 = 21 and the location "0021".
            String location = String.format(Locale.US, "%04d", index);
            if (viewType == 1) {
                qtStatisticsBean.setEventId("P043" + location);
            } else {
                qtStatisticsBean.setEventId("P047" + location);
            }
            qtStatisticsBean.setPartJobId(normalWork.get(i).getPartJobId());
            qtStatisticsBeans.add(qtStatisticsBean);
        }
        // The caller passes pendingStatistics itself, so it is cleared only after the beans are
        // built; clearing it earlier would send an empty batch.
        pendingStatistics.clear();
        StatisticsUtil.simpleListStatisticsAction(mView.getViewActivity(), qtStatisticsBeans);
    }

    @Override
    public void statisticsListClick(WorkEntity workEntity) {
        // The click position is the entry's one-based index in normalWorks; an entry not found
        // there, such as an object type 2 entry, gives -1 + 1 = 0, so "0000".
        int index = normalWorks.indexOf(workEntity) + 1;
        StringBuilder event = new StringBuilder();
        if (viewType == 1) {
            event.append("C043");
        } else {
            event.append("C047");
        }
        String location = String.format(Locale.US, "%04d", index);
        event.append(location);
        StatisticsUtil.simpleStatisticsPartJobIdAction(mView.getViewActivity(), event.toString(), workEntity.getPartJobId());
    }


    private void loadSearchHistory() {
        // Reads the object cached under "search_history". historyList is replaced only when that
        // object exists, so after clearHistory it keeps the emptied list.
        searchHistory = (SearchHistoryBean) LocalFileUtil.GetLocalFile(mView.getViewActivity(), "search_history");
        if (searchHistory != null) {
            historyList = searchHistory.getHistoryName();
        }
        mView.onHistoryDataInited(searchHistory, historyList);
    }

    @Override
    public boolean hasNotRefresh() {
        // Returns true once a non-empty first page has loaded.
        return hasLoadedData;
    }

    @Override
    public void clearHistory() {
        // Acts only when there is history: it deletes the file, empties the list in memory, and
        // reloads so the view gets the new state.
        if (!CollectionUtil.isEmpty(historyList)) {
            LocalFileUtil.CleanFile(mView.getViewActivity(), "search_history");
            historyList.clear();
            searchHistory = null;
            loadSearchHistory();
        }

    }

    @Override
    public void saveHistory(String historyName) {
        SearchHistoryItemBean searchHistoryItem = new SearchHistoryItemBean();
        searchHistoryItem.setType(0);
        searchHistoryItem.setHistoryName(historyName);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // contains and remove use the item's equals, so a repeated search moves to the front
        // instead of appearing twice.
        if (historyList.contains(searchHistoryItem)) {
            historyList.remove(searchHistoryItem);
        }
        historyList.add(0, searchHistoryItem);
        int size = historyList.size();
        // With 10 entries, adding a new term gives 11 and the oldest (last) entry is dropped; a
        // repeated term keeps the size unchanged.
        if (size > 10) {
            historyList.remove(size - 1);
        }
        if (searchHistory == null) {
            searchHistory = new SearchHistoryBean();
        }
        // The bean keeps a reference to this same list, so later edits to historyList are seen
        // through it.
        searchHistory.setHistoryName(historyList);
        searchHistory.setKeyName("history");
        if (mView.getViewActivity() != null) {

        }
    }

    @Override
    public void deleteHistory(SearchHistoryItemBean searchHistoryItem) {
        // Removes the entry only if it is present; historyList must already exist.
        if (historyList.contains(searchHistoryItem)) {
            historyList.remove(searchHistoryItem);
        }
        if (mView.getViewActivity() != null) {

        }
    }


    public void addData() {
        // An empty accumulated list shows the empty state; otherwise the full list and the
        // tracking ids go to the view.
        if (CollectionUtil.isEmpty(workList)) {
            mView.setNoData();
        } else {
            mView.setDataSuccess();
            mView.addData(workList,trackPositionId);
        }
    }

    /**
     * 筛选条件
     *
     * @param parentClassId     一级分类id
     * @param childrenClassId   2级分类id
     * @param classesName       分类名称
     * @param filterLevel       筛选层级
     */
    @Override
    public void handleResult(int parentClassId, int childrenClassId, String classesName, int filterLevel) {
        // A level of 2 with child id 35 sends classId 35 and classLevel 2; any other level sends
        // the parent id.
        classLevel = filterLevel;
        if (classLevel == 2) {  //选二级分类，id用二级id
            classificationId = childrenClassId;
        } else {                //否则用一级分类id
            classificationId = parentClassId;
        }
        // Paging is reset so the new filter starts from page 1 and replaces the list.
        pageNum = 1;
        loadedCount = 0;
        initData();
        // The label is set right after the request is started, not after it finishes.
        mView.setWorkText(classesName);
    }

    /**
     * Filter setters only store their value; it takes effect on the next initData.
     */
    @Override
    public void setSexType(String sexRequire) {
        this.sexRequire = sexRequire;
    }

    @Override
    public void setPageNo(int pageNo) {
        this.pageNum = pageNo;
    }

    @Override
    public void setQuery(String mSearchKey) {
        this.searchKey = mSearchKey;
    }

    @Override
    public void setWorkTime(String time) {
        this.workTime = time;
    }

    @Override
    public void setListReload() {
        // loadedCount is reset together with the page so the load-more check counts from zero
        // again.
        loadedCount = 0;
        setPageNo(1);
        initData();
    }

    /**
     * The page number is advanced before the request only when a network is available; a failed
     * request steps it back.
     */
    @Override
    public void setListLoadMore() {
        if (NetworkUtil.isNetWork(mView.getViewActivity())) {
            pageNum++;
        }
        // initData still runs without a network, so the view shows the error state.
        initData();
    }

    @Override
    public void setSortRules(String sortRules) {
        // An empty value leaves sortRules out of the request.
        this.sortRules = sortRules;
    }
}
