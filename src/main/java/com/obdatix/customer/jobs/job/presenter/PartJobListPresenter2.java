/*
 * Loads a paged job list filtered by tag or class ids and hands the growing list to the view,
 * together with a tag entity. The constructor reads route parameters from the bundle. In promotion
 * mode with class ids present, it builds the tag entity locally from title and image. Otherwise,
 * when tagId is empty, it may recover tagId from JSON label data. task() issues the tag request
 * (non-promotion only) and the first page request without waiting on either. refresh and loadMore
 * adjust paging and then go through getPartJobList, which accumulates pages in workList and
 * compares loadedCount with the server total to toggle pull-to-load.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.api.TagApi;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.contract.PartJobListContract;
import com.obdatix.customer.jobs.job.entity.PartJobLabelVO;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartJobListPresenter2 extends BasePresenter<PartJobListContract.PartJobListView> implements PartJobListContract.PartJobListPresenter {
    private JianzhiTagEntity tagEntity;
    /**
     * Both "0" and an empty value mean no tag filter: loadData and getPartJobList each skip the
     * tag in that case.
     */
    private String tagId = "0";
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Running count of items received since the last refresh, compared against the server's
     * totalCount to decide whether more pages exist.
     */
    private int loadedCount;
    private int pendingCount;
    /**
     * One list reused across pages and handed to the view on each load; it is cleared only when a
     * page-1 response actually carries results.
     */
    private List<WorkEntity> workList = new ArrayList<>();
    /**
     * Set at the start of each list request and checked by loadMore so scrolling cannot stack page
     * requests; refresh does not check it.
     */
    private boolean loading = false;
    private boolean promotion = false;
    private String classIds;
    private String title;
    private String image;

    public PartJobListPresenter2(PartJobListContract.PartJobListView view, Bundle bundle) {
        super(view);
        // Each parse supplies a default, so a missing bundle key falls back to "0", "", or false.
        tagId = RouteParamParser.parse(bundle, "tagId", "0");
        classIds = RouteParamParser.parse(bundle, "classIds", "");
        title = RouteParamParser.parse(bundle, "title", "");
        image = RouteParamParser.parse(bundle, "image", "");
        promotion = RouteParamParser.parse(bundle, "isPromotion", false);
        // In promotion mode the view receives the tag immediately from the constructor, and no tag
        // request is made.
        if(promotion){
            if(!TextUtils.isEmpty(classIds)){
                tagEntity = new JianzhiTagEntity();
                tagEntity.setImage(image);
                tagEntity.setName(title);
                view.onRequestTag(tagEntity);
            }
        }else if (StringUtil.isEmpty(tagId)) {
            // Fallback source for tagId when the route passed none: JSON label data is parsed and
            // its label id replaces tagId.
            String partJobLabelVO = RouteParamParser.parse(bundle, "labelData", "");
            PartJobLabelVO tag;
            if (!StringUtil.isEmpty(partJobLabelVO)) {
                tag = new Gson().fromJson(partJobLabelVO, PartJobLabelVO.class);
                if (tag != null) tagId = tag.getLabelId();
            }
        }
    }

    @Override
    public void task() {
        // Promotion mode skips loadData because tagEntity was already built, or intentionally left
        // null, in the constructor.
        if(!promotion) loadData();
        getPartJobList();
    }

    @Override
    public void loadData() {
        if (!StringUtil.isEmpty(tagId) && !"0".equals(tagId)) {
            TagApi mMainPageService = HttpServiceFactory.create(TagApi.class);
            Map<String, String> map = new HashMap<>();
            map.put("tagId", tagId);
            mMainPageService.requestTag(map)
                    .compose(new DefaultTransformer<>(view.getViewActivity()))
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<JianzhiTagEntity>(view.getViewActivity()) {
                        @Override
                        public void onNext(JianzhiTagEntity jianzhiTagEntity) {
                            // Stored so every later list page is delivered to the view with the
                            // same tag entity.
                            tagEntity = jianzhiTagEntity;
                            view.onRequestTag(jianzhiTagEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void refresh() {
        // workList is not cleared here; it is replaced only when the new page 1 returns results,
        // so the old list stays visible until then.
        pageNum = 1;
        loadedCount = 0;
        getPartJobList();
    }

    @Override
    public void loadMore() {
        if (!loading) {
            pageNum += 1;
            getPartJobList();
        }
    }


    @Override
    public void getPartJobList() {
        // Cleared in onComplete or onError.
        loading = true;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        // Same "no tag" test as loadData, so tagId "0" lists jobs without a tag filter.
        if (!StringUtil.isEmpty(tagId) && !tagId.equals("0")) {
            map.put("tagId", tagId);
        }
        if(!TextUtils.isEmpty(classIds)){
            map.put("classIds", classIds);
        }
        // Location comes from SPUtil and is sent as a string; classIds above is added only when
        // non-empty.
        map.put("longitude", "" + SPUtil.getLongitude(view.getViewActivity()));
        map.put("latitude", "" + SPUtil.getLatitude(view.getViewActivity()));
        map.put("downloadSource", ApiConfig.channel);

        HttpServiceFactory.create(JobService.class).getPartJobList(map)
                .compose(new DefaultTransformer<BaseResponse<WorkListEntity>>(view.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {
                        if (response.getSuccess()) {
                            WorkListEntity result = response.getData();
                            // A successful response with no data is treated as the end of the
                            // list.
                            if (result == null) {
                                view.setPullLoadEnable(false);
                                if (view.isAdded()) {
                                    view.setNoData();
                                }
                                return;
                            }
                            List<WorkEntity> entityList;
                            if ((entityList = result.getResults()) != null && entityList.size() != 0) {
                                // Page 1 replaces the accumulated list, while later pages append
                                // to it.
                                if (pageNum == 1) {
                                    workList.clear();
                                }
                                workList.addAll(result.getResults());

                                // Example with totalCount 45: page 1 brings 20 (45 > 20, enabled),
                                // page 2 brings 20 (45 > 40, enabled), page 3 brings 5 (45 is not
                                // > 45, disabled).
                                if (result.getTotalCount() > result.getResults().size() + loadedCount) {
                                    view.setPullLoadEnable(true);
                                } else {
                                    view.setPullLoadEnable(false);
                                }
                                loadedCount += result.getResults().size();
                                view.onLoadList(workList,tagEntity);
                            } else {
                                // An empty page stops further loading; on page 1 the view shows
                                // its no-data state, while on later pages it shows a toast.
                                view.setPullLoadEnable(false);
                                if (pageNum == 1) {
                                    if (view.isAdded()) {
                                        view.setNoData();
                                    }
                                } else {
                                    ToastUtil.showCustomizeToast(view.getViewActivity(), view.getViewActivity().getResources().getString(R.string.no_more_data));
                                }
                            }
                        } else {
                            ToastUtil.showCustomizeToast(view.getViewActivity(), "" + response.getMsg());
                            // Rolling pageNum back makes the next loadMore request the same failed
                            // page again.
                            if (pageNum > 1) pageNum -= 1;
                            if (view.isAdded()) {
                                view.setNetError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showCustomizeToast(view.getViewActivity(), view.getViewActivity().getResources().getString(R.string.connect_server_fail_retry));
                        if (pageNum > 1) pageNum -= 1;
                        if (view.isAdded()) {
                            view.setNetError();
                        }
                        // RxJava delivers either onError or onComplete, never both, so the view
                        // completion and the loading reset are repeated here.
                        view.onLoadComplete();
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadComplete();
                        loading = false;
                    }
                });
    }


}
