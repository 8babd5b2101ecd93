/*
 * Drives a job list that can be filtered by class, sort order, area, settlement form, sex and work
 * time. getJobFilter loads the filter options for the view. Three popups write their selections
 * into the shared searchQuery, and each selection reloads page 1 through getJobList, which sends
 * every searchQuery field on every request. Each popup is created on its first show and then
 * reused, so it keeps the options from the JobFilterEntity it was created with. The presenter is
 * itself the class popup's selection listener.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import android.view.View;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.famouscompany.component.popup.FilterClassPopup;
import com.obdatix.customer.jobs.famouscompany.component.popup.NormalFilterPopup;
import com.obdatix.customer.jobs.famouscompany.component.popup.SortPopup;
import com.obdatix.customer.jobs.famouscompany.contract.JobFilterContract;
import com.obdatix.customer.jobs.famouscompany.api.JobFilterApi;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.SearchQueryEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobFilterPresenter extends BasePresenter<JobFilterContract.View2> implements JobFilterContract.Presenter, FilterClassPopup.FilterClassSelectListener {
    private JobFilterApi filterApi;
    /**
     * Holds the class filter popup; it is created by the first showClassFilterPopup call and
     * reused afterwards.
     */
    private FilterClassPopup areaPopup;
    private NormalFilterPopup normalPopup;
    private SortPopup sortPopup;
    /**
     * Collects the filter state; each popup changes only its own fields, so earlier selections
     * stay in effect for later queries.
     */
    private SearchQueryEntity searchQuery;
    /**
     * Remembers the last page size given to getJobList and reuses it when a filter change reloads
     * page 1; it is 0 if a filter is applied before any getJobList call.
     */
    private int pageSize;
    public JobFilterPresenter(JobFilterContract.View2 mView) {
        super(mView);
        filterApi = HttpServiceFactory.create(JobFilterApi.class);
        searchQuery = new SearchQueryEntity();
    }

    @Override
    public void getJobFilter() {
        // The filter options are requested with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        filterApi.getJobFilterList(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<JobFilterEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<JobFilterEntity> response) {
                        if (response != null && response.getData() != null) {
                            mView.showFilter(response.getData());
                        }
                    }

                    // Left empty because this request never shows a progress indicator.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getJobList(int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        this.pageSize = pageSize;
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // All seven filter keys are sent on every request, with each null field passed through
        // StringUtil.getNoNullString.
        map.put("areaIds", StringUtil.getNoNullString(searchQuery.areaIds));
        map.put("clearingForms", StringUtil.getNoNullString(searchQuery.clearingForms));
        map.put("workTime", StringUtil.getNoNullString(searchQuery.workTime));
        map.put("sexRequire", StringUtil.getNoNullString(searchQuery.sexRequire));
        map.put("sortRules", StringUtil.getNoNullString(searchQuery.sortRules));
        map.put("classLevel", StringUtil.getNoNullString(searchQuery.classLevel));
        map.put("classId", StringUtil.getNoNullString(searchQuery.classId));
        filterApi.getPartJobList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Only the first page shows progress, so the screen is not blocked while more
                    // pages load.
                    if (pageNum == 1) {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity.PartJobEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity.PartJobEntity> response) {
                        // A null response shows a toast, a code other than 4000 shows the server
                        // message, and only code 4000 passes data to showJobList.
                        if (response == null) {
                            ToastUtil.showShortStr("网络出错...");
                        } else if (response.getCode() != 4000) {
                            ToastUtil.showShortStr(response.getMsg());
                        } else {
                            mView.showJobList(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    // This chain has no doOnError, so progress is hidden here after the base
                    // observer's error handling.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void showClassFilterPopup(View view, JobFilterEntity jobFilter) {
        // A jobFilter passed on later calls is ignored, because the popup built on the first call
        // is reused.
        if (null == areaPopup) {
            areaPopup = new FilterClassPopup(mView.getViewActivity(), jobFilter);
            areaPopup.setOnFilterClassSelectListener(this);
            // On dismissal the view is told, so it can reset its class filter tab.
            areaPopup.setOnDismissListener(() -> {
                mView.dismissClassPopup();
            });
        }
        areaPopup.showAsDropDown(view, 0, 1);
    }

    @Override
    public void showSortFilterPopup(View view, JobFilterEntity job) {
        if (null == sortPopup) {
            List<IFilterEntity> list = new ArrayList<>();
            // The sort rules are copied into a List<IFilterEntity>, the element type the popup
            // takes.
            list.addAll(job.getSortRules());
            sortPopup = new SortPopup(mView.getViewActivity(), list, mView.getSortTxt());
            // Choosing a sort stores its key, closes the popup, updates the label and reloads from
            // page 1.
            sortPopup.setOnSortSelectListener(item -> {
                searchQuery.sortRules = item.getFilterKey();
                sortPopup.dismiss();
                mView.setSortTxt(item);
                getJobList(1, pageSize);
            });
            sortPopup.setOnDismissListener(() -> {
                mView.dismissSortPopup();
            });
        }
        sortPopup.showAsDropDown(view, 0, 1);

    }

    @Override
    public void showNormalFilterPopup(View view, JobFilterEntity job) {
        // The titles are set on every call, even when the popup already exists, on whichever
        // entity is passed in.
        job.setFirstTitleName("工作区域");
        job.setSecondTitleName("结算方式");
        if (null == normalPopup) {
            normalPopup = new NormalFilterPopup(mView.getViewActivity(), job, 1);
            // sex and timeLength are always overwritten, but the area and settlement values change
            // only when their list is non-empty, so an empty list keeps the previous selection.
            normalPopup.setOnNormalFilterSelectListener((firstChecks, secondChecks, sex, timeLength) -> {
                searchQuery.sexRequire = sex;
                searchQuery.workTime = timeLength;
                if (null != firstChecks && !firstChecks.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    int size = firstChecks.size();
                    // The selected keys are joined with commas. Keys 3, 5 and 8 give "3,5,8". If
                    // any entry's text is "不限", everything built so far is dropped and the result
                    // is an empty string.
                    for (int i = 0; i < size; i++) {
                        if (firstChecks.get(i).showTxt().equals("不限")) {
                            builder = new StringBuilder();
                            break;
                        }
                        builder.append(firstChecks.get(i).getFilterKey());
                        if (i != size - 1) builder.append(",");
                    }
                    searchQuery.areaIds = builder.toString();
                }
                if (null != secondChecks && !secondChecks.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    int size = secondChecks.size();
                    for (int i = 0; i < size; i++) {
                        if (secondChecks.get(i).showTxt().equals("不限")) {
                            builder = new StringBuilder();
                            break;
                        }
                        builder.append(secondChecks.get(i).getFilterKey());
                        if (i != size -1) builder.append(",");
                    }
                    searchQuery.clearingForms = builder.toString();
                }
                normalPopup.dismiss();
                getJobList(1, pageSize);
            });
            normalPopup.setOnDismissListener(() -> {
                mView.dismissNormalPopup();
            });
        }
        normalPopup.showAsDropDown(view, 0, 1);
    }

    @Override
    public void onFilterClassSelect(IFilterClass mainClass, IFilterClass extraClass) {
        // Only extraClass supplies the id and level; mainClass is used only for the label. The
        // list reloads before the popup closes.
        searchQuery.classId = extraClass.getClassId();
        searchQuery.classLevel = extraClass.getFilterClassLevel();
        getJobList(1, pageSize);
        areaPopup.dismiss();
        mView.setClassTxt(mainClass, extraClass);
    }
}
