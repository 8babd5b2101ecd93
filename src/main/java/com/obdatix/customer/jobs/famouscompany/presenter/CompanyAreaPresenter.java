/*
 * Loads paged job listings for a business area into the view through AreaApi. setPageType must run
 * first: it creates the API client and builds the area request around the paramMap object.
 * getPageList then clears and refills that same map before each subscription. The first page
 * merges three requests (area jobs, banner resources, nearby districts) and hands one
 * JobsAndResourceEntity to the view once all of them complete. Later pages fetch only area jobs
 * and pass each result on as it arrives. Progress is shown on subscribe and hidden on completion
 * or error.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyJobsContract;
import com.obdatix.customer.jobs.famouscompany.api.AreaApi;
import com.obdatix.customer.jobs.famouscompany.entity.AreaEntity;
import com.obdatix.customer.jobs.famouscompany.entity.DistrictEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class CompanyAreaPresenter extends BasePresenter<CompanyJobsContract.View2> implements CompanyJobsContract.Presenter {
    /**
     * Built once by setPageType and subscribed again on every getPageList call; it stays null
     * until setPageType runs, so calling getPageList first throws a NullPointerException.
     */
    private Observable<Response<BaseResponse<AreaEntity>>> areaCall;
    /**
     * The same map object is passed to the request in setPageType, so its contents are changed in
     * place rather than by assigning a new map.
     */
    private HashMap<String, String> paramMap;
    private AreaApi areaApi;

    public CompanyAreaPresenter(CompanyJobsContract.View2 mView) {
        super(mView);
        paramMap = new HashMap<>();
    }


    @Override
    public void setPageType(int pageType) {
        areaApi = HttpServiceFactory.create(AreaApi.class);
        // A pageType of 1 selects the company area list; any other value, including 0, selects the
        // no-business list.
        if (pageType == 1) {
            areaCall = areaApi.getCompanyAreaList(paramMap);
        } else {
            areaCall = areaApi.getCompanyNoBussinessList(paramMap);
        }
    }

    @Override
    public void getPageList(int id, int areaType, int pageNum) {
        // Cleared and refilled rather than replaced, because areaCall was built with this exact
        // map object.
        paramMap.clear();
        paramMap.put("id", String.valueOf(id));
        paramMap.put("pageNum", String.valueOf(pageNum));
        // The page size is fixed at 20, and areaType is sent as the sortRules value.
        paramMap.put("pageSize", String.valueOf(20));
        paramMap.put("sortRules", String.valueOf(areaType));
        HashMap<String, String> resourceParams = new HashMap<>();
        resourceParams.put("resourceType","44");
        HashMap<String, String> nearbyParmas = new HashMap<>();
        nearbyParmas.put("bussinessAreaId", String.valueOf(id));
        // For example, getPageList(7, 2, 1) sends all three requests, while getPageList(7, 2, 2)
        // sends only the area request with pageNum "2".
        if (pageNum == 1) {
            // First page: area jobs, banner resources and nearby districts are merged into one entity
            JobsAndResourceEntity jobsAndResource = new JobsAndResourceEntity();
            // mergeDelayError lets the remaining streams finish when one of them fails and reports
            // the error only after all have ended, so onComplete and setJobsData are skipped if
            // any request fails, while doOnError still hides the progress.
            Observable.mergeDelayError(areaCall.compose(new DefaultTransformer<>(mView.getViewActivity()))
                    , areaApi.getFamousJobsBanner(resourceParams).compose(new DefaultTransformer<>(mView.getViewActivity()))
                    , areaApi.getCompanyNearByArea(nearbyParmas).compose(new DefaultTransformer<>(mView.getViewActivity())))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .doOnError(throwable -> mView.hideProgress())
                    .subscribe(new BaseObserver<BaseResponse<?>>(mView.getViewActivity()) {
                @Override
                public void onNext(BaseResponse<?> response) {
                    // Results can arrive in any order, so each one is routed by the runtime type
                    // of its data, not by its position.
                    if (response.getData() instanceof AreaEntity) {
                        jobsAndResource.setAreaJobs((AreaEntity) response.getData());
                    }
                    if (response.getData() instanceof List) {
                        // An empty list has no element to classify, so it is skipped and the
                        // matching field of the entity stays unset.
                        if (!CollectionUtil.isEmpty((List) response.getData())) {
                            // Only the first element is type-checked, and that decides the type of
                            // the whole list.
                            if (((List) response.getData()).get(0) instanceof JumpEntity) {
                                jobsAndResource.setJumpEntitys((List<JumpEntity>) response.getData());
                            }
                            if (((List) response.getData()).get(0) instanceof DistrictEntity) {
                                jobsAndResource.setDistrictEntity((List<DistrictEntity>) response.getData());
                            }
                        }
                    }
                }
                @Override
                public void onComplete() {
                    mView.hideProgress();
                    // Runs once, after all three merged streams have completed, so the view
                    // receives a fully assembled entity.
                    mView.setJobsData(jobsAndResource);
                }
            });
        } else {
            areaCall.compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .doOnError(throwable -> mView.hideProgress())
                    .subscribe(new ToastObserver<BaseResponse<AreaEntity>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<AreaEntity> response) {
                            // Later pages get a new entity that holds only the area jobs; banner
                            // and district fields stay unset.
                            JobsAndResourceEntity jobsAndResource = new JobsAndResourceEntity();
                            jobsAndResource.setAreaJobs(response.getData());
                            mView.setJobsData(jobsAndResource);
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        }
    }

    @Override
    public void getResource() {

    }

    @Override
    public void getNearByArea() {

    }
}
