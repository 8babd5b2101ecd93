/*
 * Resolves which part-time job the detail screen is for, loads its details and picks the layout
 * variant the view shows. parseBundle has to run before task or getData. It takes the job id from
 * a prefilled entity or from route parameters, or a job type id instead, and finishes the screen
 * when neither is usable. getData then calls one of two endpoints, depending on whether a type id
 * was given. On success it writes the entity and ids into the launch bundle and dispatches on the
 * template id to one of four view methods.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.PartJobDetailContract;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.qtracker.QTracker;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 工作详情
 */

public class WorkDetailPresenter extends BasePresenter<PartJobDetailContract.PartJobDetailView> implements PartJobDetailContract.PartJobDetailPresenter {
    /**
     * Entity taken from the bundle by parseBundle, then replaced by each successful load.
     */
    private WorkDetailEntity workDetail;
    private long partJobId;
    private long partJobTypeId;
    public static final int requestCode = 10175;
    /**
     * When true, the bundle carries a full entity under "workDetailBean" and its id is used first.
     */
    private boolean fromListFirstOpen;
    /**
     * Source tag sent with the job-id request; parseBundle defaults it to "common".
     */
    private String clickList;
    /**
     * Launch bundle kept so loaded results are written into it and passed on to the view.
     */
    private Bundle bundle;

    public WorkDetailPresenter(PartJobDetailContract.PartJobDetailView view) {
        super(view);
    }

    @Override
    public void task() {
        getData();
    }

    @Override
    public void parseBundle(Bundle bundle) {
        this.bundle = bundle;
        // A null bundle closes the screen, and all fields keep their defaults.
        if (bundle == null) {
            view.showToast(view.getViewActivity().getString(R.string.extras_error));
            view.finish();
        } else {
            fromListFirstOpen = RouteParamParser.parse(bundle, "fromListFirstOpen", false);
            if (fromListFirstOpen) {
                workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
                // A prefilled entity that is missing or has id 0 closes the screen at once,
                // without reading other parameters.
                if (workDetail == null || workDetail.getPartJobId() == 0) {
                    view.showToast(view.getViewActivity().getString(R.string.extras_error));
                    view.finish();
                    return;
                } else {
                    partJobId = workDetail.getPartJobId();
                }
            }
            // Id lookup order is the entity, then "partJobId", then "id", each key used only while
            // the id is still 0; e.g. a bundle with only id=5 gives partJobId 5.
            if (partJobId == 0) {

                partJobId = RouteParamParser.parse(bundle,  "partJobId", 0);
            }

            if (partJobId == 0) {
                partJobId = RouteParamParser.parse(bundle,  "id", 0);
            }

            partJobTypeId = RouteParamParser.parse(bundle,  "partJobTypeId", 0);
            // Either id is enough. With only a type id, the statistics event is recorded with job
            // id 0 and getData uses the store endpoint.
            if (partJobId == 0 && partJobTypeId == 0) {
                view.showToast(view.getViewActivity().getString(R.string.extras_error));
                view.finish();
            } else {
                clickList = RouteParamParser.parse(bundle, "clickList", "common");
                StatisticsUtil.simpleStatisticsPartJobIdAction(view.getViewActivity(), "P0240001", partJobId);
            }
        }
    }

    @Override
    public void getData() {
        // Without a network the view shows its error state and hides progress, and no request is
        // sent.
        if (!NetworkUtil.isNetWork(view.getViewActivity())) {
            view.showToast(view.getViewActivity().getString(R.string.net_work_msg));
            view.setNetError();
            view.hideProgress();
            return;
        }
        JobService jobService = HttpServiceFactory.create(JobService.class);
        Observable<Response<BaseResponse<WorkDetailEntity>>> ObserverData;
        // A type id takes precedence over a job id when both are set.
        if (partJobTypeId != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("jobTypeId", partJobTypeId + "");
            // positionId is added only when the tracker, its builder, the start position and a
            // non-empty event id all exist.
            if (QTracker.getInstance()!=null&&QTracker.getInstance().getBuilder() != null &&
                    QTracker.getInstance().getBuilder().getStartPosition() != null &&
                    !TextUtils.isEmpty(QTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
                map.put("positionId", QTracker.getInstance().getBuilder().getStartPosition().getEventId());
            }
            ObserverData = jobService.getDetailByStore(map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("partJobId", partJobId + "");
            map.put("clickList", clickList);
            if (QTracker.getInstance()!=null&&QTracker.getInstance().getBuilder() != null &&
                    QTracker.getInstance().getBuilder().getStartPosition() != null &&
                    !TextUtils.isEmpty(QTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
                map.put("positionId", QTracker.getInstance().getBuilder().getStartPosition().getEventId());
            }
            ObserverData = jobService.getPartJobDetail(map);
        }

        ObserverData.compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> workDetailEntityBaseResponse) {
                        // A response that arrives after the view is destroyed is ignored.
                        if (view.isDestroy()) return;
                        if (workDetailEntityBaseResponse.getData() == null) {
                            view.finish();
                        } else {
                            workDetail = workDetailEntityBaseResponse.getData();

                            if (workDetail == null) {
                                view.showToast(view.getViewActivity().getString(R.string.connect_server_fail_retry));
                                view.setNetError();

                            } else if (workDetail.getButtonStatus() == null && workDetail.getPartJobApplyStatus() == null) {
                                view.showToast("服务器参数错误");
                                view.finish();
                            } else {
                                // Reuses the launch bundle so the original route parameters travel
                                // on to the variant; a new Bundle is made only if none was stored.
                                Bundle bundle = WorkDetailPresenter.this.bundle;
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                bundle.putSerializable("workDetailBean", workDetail);
                                // "id" gets the resolved id while "partJobId" gets the entity's
                                // id. When loading by type id they differ: "id" is 0 and
                                // "partJobId" is the server's id.
                                bundle.putLong("id", partJobId);
                                bundle.putLong("partJobTypeId", workDetail.getJobTypeId());
                                bundle.putLong("partJobId", workDetail.getPartJobId());
                                bundle.putInt("channelId", workDetail.getChannelId());
                                // A missing template counts as id 0. Id 0 and any unknown id use
                                // the normal layout, 1 volunteer, 2 perfect and 3 famous.
                                switch (workDetail.getTemplate() == null ? 0 : workDetail.getTemplate().getTemplateId()) {
                                    case 0:
                                        view.showNomal(bundle);
                                        break;
                                    case 1:
                                        view.showVolunteer(bundle);
                                        break;
                                    case 2:
                                        bundle.putSerializable("workDetailBean", workDetail);
                                        // Template 2 also marks the bundle fromListFirstOpen so
                                        // the receiver can read the entity from it; the other keys
                                        // repeat values already put above.
                                        bundle.putBoolean("fromListFirstOpen", true);
                                        bundle.putLong("id", partJobId);
                                        bundle.putLong("partJobId", workDetail.getPartJobId());
                                        bundle.putLong("partJobTypeId", workDetail.getJobTypeId());
                                        view.showPerfect(bundle);
                                        break;
                                    case 3:
                                        view.showFamous(bundle);
                                        break;
                                    default:
                                        view.showNomal(bundle);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Shows the volunteer layout and returns true only for template id 1; a null template or any
     * other id returns false with no view call.
     */
    private boolean showVolunteerIfTemplate(@Nullable WorkDetailEntity.Template template, Bundle extras) {
        boolean shown = false;
        if (template != null && template.getTemplateId() == 1) {
            view.showVolunteer(extras);
            shown = true;
        }
        return shown;
    }

    @Override
    public long getPartJobId() {
        return partJobId;
    }
}
