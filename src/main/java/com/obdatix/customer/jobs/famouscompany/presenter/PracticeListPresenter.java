/*
 * Drives the internship list screen: it fetches filter options and paged internship results
 * through the job filter API, passes them to the view, and owns three drop-down filter popups.
 * Each popup selection writes into a shared search query and reloads page 1 with the page size
 * remembered from the last list request, so getPracticeList should run once before any filter is
 * applied. The popups are built lazily on first show and reused afterwards.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import android.view.View;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.famouscompany.api.JobFilterApi;
import com.obdatix.customer.jobs.famouscompany.component.popup.FilterClassPopup;
import com.obdatix.customer.jobs.famouscompany.component.popup.NormalFilterPopup;
import com.obdatix.customer.jobs.famouscompany.component.popup.SortPopup;
import com.obdatix.customer.jobs.famouscompany.contract.PracticeFilterContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PracticeFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.SearchQueryEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeListPresenter extends BasePresenter<PracticeFilterContract.View2> implements PracticeFilterContract.Presenter{
    private JobFilterApi api;
    /**
     * This holds the current filter and sort criteria. The popup listeners update its fields, and
     * they are sent with each list request.
     */
    private SearchQueryEntity searchQuery;
    private FilterClassPopup classFilterPopup;
    private SortPopup sortFilterPopup;
    private NormalFilterPopup normalFilterPopup;
    /**
     * This is the page size from the most recent getPracticeList call, reused when a filter change
     * restarts at page 1. It is 0 until the first call.
     */
    private int pageSize;

    public PracticeListPresenter(PracticeFilterContract.View2 view) {
        super(view);
        api = HttpServiceFactory.create(JobFilterApi.class);
        searchQuery = new SearchQueryEntity();
    }

    @Override
    public void getFilterData() {
        // Both requests pass through the shared transformer and are bound to the view's lifecycle.
        api.getPractiveFilter().compose(new DefaultTransformer<>(mView.getViewActivity())).compose(mView.<BaseResponse<PracticeFilterEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<PracticeFilterEntity>>(mView.getViewActivity()){

                    @Override
                    public void onNext(BaseResponse<PracticeFilterEntity> entityBaseResponse) {
                        if(entityBaseResponse == null){
                            ToastUtil.showShortStr("网络出错");
                            return;
                        }
                        // A response without data shows the server's message instead of filter
                        // options.
                        if(entityBaseResponse.getData() == null){
                            ToastUtil.showShortStr(entityBaseResponse.getMsg());
                        }else {
                            mView.showFilterData(entityBaseResponse.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getPracticeList(int page, int pageSize) {
        // Null query fields are converted by getNoNullString, so every key is present on every
        // request.
        Map<String,String> param = new HashMap<>();
        this.pageSize = pageSize;
        param.put("pageNum",String.valueOf(page));
        param.put("pageSize",String.valueOf(pageSize));
        param.put("sortRules", StringUtil.getNoNullString(searchQuery.sortRules));
        param.put("practiceCycle",StringUtil.getNoNullString(searchQuery.practiceCycle));
        param.put("practiceWorkDays",StringUtil.getNoNullString(searchQuery.practiceWorkDays));
        param.put("positionId",StringUtil.getNoNullString(searchQuery.positionId));
        param.put("industry",StringUtil.getNoNullString(searchQuery.industry));
        api.getPracticeList(param).compose(new DefaultTransformer<>(mView.getViewActivity())).compose(mView.<BaseResponse<CompanyDetailEntity.PagePractices>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // The progress indicator is shown only when loading the first page. It is
                    // hidden again on error or on completion.
                    if(page == 1 ){
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity.PagePractices>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity.PagePractices> entityBaseResponse) {
                        if(entityBaseResponse == null) {
                            ToastUtil.showShortStr("网络出错...");
                            return;
                        }
                        // Only code 4000 counts as success. Any other code toasts the server
                        // message and does not pass data to the view.
                        if(entityBaseResponse.getCode() != 4000) {
                            ToastUtil.showShortStr(entityBaseResponse.getMsg());
                        }else {
                            mView.showPracticeData(entityBaseResponse.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void showClassFilterPopup(View view, PracticeFilterEntity filterEntity) {
        // The popup is created once, with the filter entity from the first call. Later calls reuse
        // it, and their filterEntity argument is never passed to it.
        if(classFilterPopup == null) {
            classFilterPopup = new FilterClassPopup(mView.getViewActivity(), filterEntity);
            classFilterPopup.setOnFilterClassSelectListener((item1, item2) -> {
                // The second selected level supplies the position id and the first supplies the
                // industry. The list then reloads from page 1 before the popup closes and the
                // label updates.
                searchQuery.positionId = item2.getClassId();
                searchQuery.industry = item1.getClassId();
                getPracticeList(1,pageSize);
                classFilterPopup.dismiss();
                mView.setClassTxt(item1, item2);
            });
            classFilterPopup.setOnDismissListener(()-> mView.dismissClassPopup());
        }
        classFilterPopup.showAsDropDown(view, 0, 1);
    }

    @Override
    public void showSortFilterPopup(View view, PracticeFilterEntity filterEntity) {
        if(sortFilterPopup == null) {
            // The sort rules are copied into a list of IFilterEntity, the element type handed to
            // the popup.
            List<IFilterEntity> filterEntities = new ArrayList<>();
            filterEntities.addAll(filterEntity.getPracticeSortRules());
            sortFilterPopup = new SortPopup(mView.getViewActivity(),filterEntities, mView.getSortTxt());
            sortFilterPopup.setOnSortSelectListener(itemEntity -> {
                searchQuery.sortRules = itemEntity.getFilterKey();
                getPracticeList(1,pageSize);
                sortFilterPopup.dismiss();
                mView.setSortTxt(itemEntity);
            });
            sortFilterPopup.setOnDismissListener(()-> mView.dismissSortPopup());
        }
        sortFilterPopup.showAsDropDown(view, 0, 1);
    }

    @Override
    public void showNormalFilterPopup(View view, PracticeFilterEntity filterEntity) {
        // The titles are set on the passed entity on every call, even though only the first call's
        // entity reaches the popup.
        filterEntity.setFirstTitleName("实习周期");
        filterEntity.setSecondTitleName("每周实习");
        if(normalFilterPopup == null) {
            normalFilterPopup = new NormalFilterPopup(mView.getViewActivity(), filterEntity, 2);
            normalFilterPopup.setOnNormalFilterSelectListener((list1, list2, sexCode, cityName) -> {
                searchQuery.sexRequire = sexCode;
                if(list1 != null && !list1.isEmpty()) {
                    // selecting "不限" clears the whole filter
                    StringBuilder couponBuilder = new StringBuilder();
                    // Selected keys are joined with commas. Keys a and b followed by a "不限" item
                    // first build "a,b,", then the builder is replaced by an empty one and the
                    // loop stops, giving "". A null or empty list leaves practiceCycle unchanged.
                    int size = list1.size();
                    for (int i = 0; i < size; i++) {
                        if(list1.get(i).showTxt().equals("不限")) {
                            couponBuilder = new StringBuilder();
                            break;
                        }else {
                            couponBuilder.append(list1.get(i).getFilterKey());
                            if(i != size - 1) {
                                couponBuilder.append(",");
                            }
                        }
                    }
                    searchQuery.practiceCycle = couponBuilder.toString();
                }
                if(list2 != null && !list2.isEmpty()) {
                    // The weekly workdays selection is joined the same way into practiceWorkDays.
                    // A null or empty list keeps its previous value.
                    StringBuilder couponBuilder = new StringBuilder();
                    int size = list2.size();
                    for (int i = 0; i < size; i++) {
                        if(list2.get(i).showTxt().equals("不限")) {
                            couponBuilder = new StringBuilder();
                            break;
                        }else {
                            couponBuilder.append(list2.get(i).getFilterKey());
                            if(i != size - 1) {
                                couponBuilder.append(",");
                            }
                        }
                    }
                    searchQuery.practiceWorkDays = couponBuilder.toString();
                }
                // Unlike the other two popups, this one is dismissed before the reload starts.
                normalFilterPopup.dismiss();
                getPracticeList(1,pageSize);
            });
            normalFilterPopup.setOnDismissListener(()-> mView.dismissNormalPopup());
        }
        // Like the other popups, it is anchored below the tapped view with a 1px vertical offset.
        normalFilterPopup.showAsDropDown(view, 0, 1);
    }
}
