/*
 * Drives the job home screen: a refresh first fetches the home info (guides, channels and the home
 * section) and records the business ids of the home section's resources. Only after that does it
 * request the first page of the job list, using those ids and the current filters. Later pages
 * reuse the same ids and filters through loadMoreJobList, so paging depends on an earlier refresh.
 * Every request goes through applyTransformer, and results are pushed to the view, whose activity
 * also supplies the location.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.presenter.LifecyclePresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.job.contract.JobHomeContract;
import com.obdatix.customer.jobs.job.entity.AtHomeInfoResp;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.workdetail.AdLoader;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class JobHomePresenter extends LifecyclePresenter<JobHomeContract.JobHomeView> implements JobHomeContract.JobHomePresenter {
    private static final String nativeExpressTag = "showNativeExpress";
    /**
     * Tag value that buildQueryParams treats like an empty tag, so a tagId equal to it is left out
     * of the request.
     */
    private static final String defaultTag = "0";
    private int classLevel;
    /**
     * Filter state read by buildQueryParams; a null or empty string is left out of the query, so
     * query and workTime are not sent while they keep their initial values.
     */
    private String query, workTime = "", sortRules = "", sexRequire = "", tagId = "0";
    private int pageSize = 20;
    private JobService jobService;
    private AdLoader nativeAdManager;
    /**
     * 实体的id列表
     */
    private List<Long> businessIds = new ArrayList<>();
    /**
     * Only loadMoreJobList assigns this; performHomeInfo disposes it so a page still loading from
     * before a refresh is not appended to the new list.
     */
    private Disposable loadDisposable;

    public JobHomePresenter(JobHomeContract.JobHomeView view) {
        super(view);
        nativeAdManager = new AdLoader(TTAdManagerHolder.get().createAdNative(view.getViewActivity()));
        jobService = HttpServiceFactory.create(JobService.class);
        // Runs after the field initializers, so the defaults actually used are classLevel 1 and an
        // empty tagId rather than the initial "0".
        resetFilters();
    }

    /**
     * Since classLevel ends up nonzero, buildQueryParams will send classLevel=1 after a reset.
     */
    private void resetFilters() {
        sortRules = "";
        classLevel = 1;
        sexRequire = "";
        tagId = "";
    }

    @Override
    public void performHomeInfo() {
        // The whole refresh is skipped when the view has no activity, including cancelling a
        // pending load-more.
        if (view.getViewActivity() == null) {
            return;
        }
        // A refresh always asks for page 1; under the default filters the map is classLevel=1,
        // pageNum=1, pageSize=20 plus longitude and latitude.
        Map<String, String> map = buildQueryParams(1, pageSize);
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // No ads are passed on this path, so showJobList receives null for the native ad list.
        loadHomeData(map, null);
    }

    public void loadAd() {
    }

    /**
     * The job list request is issued only from the home-info success callback, because it needs
     * the business ids collected there. The home-info request itself sends an empty parameter map;
     * map is used only for the job list.
     */
    private void loadHomeData(Map<String, String> map, List<TTNativeExpressAd> nativeAdSuccess) {
        applyTransformer(jobService.getAtHomeInfo(new HashMap<>()))
                .subscribe(new Consumer<BaseResponse<AtHomeInfoResp>>() {
                    @Override
                    public void accept(BaseResponse<AtHomeInfoResp> result) throws Exception {
                        // Cleared only on success, so a failed home-info request leaves the ids of
                        // the last successful refresh in place for loadMoreJobList.
                        businessIds.clear();
                        if (result != null && result.getData() != null) {
                            view.showHead(result.getData().getGuides());
                            view.showRes(result.getData().getChannels());
                            view.showTodayJob(result.getData().getHome());
                            if (result.getData().getHome() != null && !CollectionUtil.isEmpty(result.getData().getHome().resources)) {
                                for (JumpEntity jumpEntity : result.getData().getHome().resources) {
                                    businessIds.add(jumpEntity.businessId);
                                }
                            }
                        }
                        Long[] ids = businessIds.toArray(new Long[0]);
                        applyTransformer(jobService.getHomePartJobList(map, ids))
                                .subscribe(new Consumer<BaseResponse<WorkListEntity>>() {
                                    @Override
                                    public void accept(BaseResponse<WorkListEntity> workResults) throws Exception {
                                        if (workResults != null && workResults.getData() != null) {
                                            WorkListEntity workListEntity = workResults.getData();
                                            if (workListEntity.getResults() != null && workListEntity.getResults().size() > 0) {
                                                // Last-page flag: pageNum 3, pageSize 20 and
                                                // totalCount 55 gives 60 >= 55, so no further page
                                                // is offered.
                                                view.showJobList(workListEntity.getResults(), nativeAdSuccess, workListEntity.getPageNum() * workListEntity.getPageSize() >= workListEntity.getTotalCount());
                                            } else {
                                                // Reached for an empty or null result list; a null
                                                // body shows nothing here, but the completion action
                                                // below still ends the refresh.
                                                view.showEmptyJobList();
                                            }

                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A job list failure is handled like a home-info failure:
                                        // stop the refresh, show the empty state and show a
                                        // refresh-failed toast.
                                        throwable.printStackTrace();
                                        view.refreshComplete();
                                        view.showEmpty();
                                        ToastUtil.showCustomizeToast(view.getViewActivity(), "刷新失败");
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Runs when the job list request completes without error,
                                        // which is the success path that ends the refresh
                                        // indicator.
                                        view.refreshComplete();
                                        view.updateVLayout();
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On this path the job list is never requested.
                        throwable.printStackTrace();
                        view.refreshComplete();
                        view.showEmpty();
                        ToastUtil.showCustomizeToast(view.getViewActivity(), "刷新失败");
                    }
                });
    }

    @Override
    public void loadMoreJobList(int pageNum) {
        // Uses the current filters and the business ids from the last successful home-info load.
        Map<String, String> map = buildQueryParams(pageNum, pageSize);

        // Stored so the next refresh can cancel this request.
        loadDisposable =
                applyTransformer(jobService.getHomePartJobList(map, businessIds.toArray(new Long[0])))
                        .subscribe(new Consumer<BaseResponse<WorkListEntity>>() {
                            @Override
                            public void accept(BaseResponse<WorkListEntity> jobListEntity) throws Exception {
                                // When data or results are null, no view method is called.
                                if (jobListEntity.getData() != null && jobListEntity.getData().getResults() != null) {
                                    WorkListEntity workListEntity = jobListEntity.getData();
                                    List<WorkEntity> jobList = workListEntity.getResults();
                                    view.showMoreJobList(jobList, workListEntity.getPageNum() * workListEntity.getPageSize() >= workListEntity.getTotalCount());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // A failure shows an empty page flagged as the last one, so the
                                // view gets no further page to load.
                                view.showMoreJobList(new ArrayList<>(), true);
                            }
                        });
    }

    public void destroy() {
    }


    @org.jetbrains.annotations.NotNull
    private Map<String, String> buildQueryParams(int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(sortRules)) {
            map.put("sortRules", sortRules);
        }

        if (classLevel != 0) {
            map.put("classLevel", String.valueOf(classLevel));
        }

        if (!TextUtils.isEmpty(query)) {
            map.put("query", query);
        }

        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        if (!StringUtil.isEmpty(sexRequire)) {
            map.put("sexRequire", sexRequire);
        }
        // An empty tag and the "0" tag are both skipped, so both mean no tag filter.
        if (!StringUtil.isEmpty(tagId) && !tagId.equals(defaultTag)) {
            map.put("tagId", tagId);
        }
        if (view.getViewActivity() != null) {
            map.put("longitude", "" + SPUtil.getLongitude(view.getViewActivity()));
            map.put("latitude", "" + SPUtil.getLatitude(view.getViewActivity()));
        }

        if (!TextUtils.isEmpty(workTime)) {
            map.put("workTime", workTime);
        }
        return map;
    }


    /**
     * Composes a DefaultTransformer bound to the view's activity, turning a stream of Retrofit
     * responses into a stream of response bodies of type R.
     */
    protected <R extends BaseResponse> Observable<R> applyTransformer(Observable<Response<R>> observable) {
        return observable.compose(new DefaultTransformer<>(view.getViewActivity()));
    }
}
