/*
 * Backs a volunteer diary screen. fetchDetail loads the saved entry for an application.
 * performCommit validates the form and uploads it together with the photo list held by
 * BasePhotoPresenter. fetchTipsStatus asks for the diary status in order to show tips and a
 * location. All three use one JobService instance created at field initialization and are bound to
 * the view lifecycle. The first two show progress on subscribe and hide it on completion or error.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.VolunteerCommitContract;
import com.obdatix.customer.jobs.job.entity.DiaryStatusResp;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VolunteerDetailPresenter extends BasePhotoPresenter<VolunteerCommitContract.VolunteerCommitView> implements VolunteerCommitContract.VolunteerCommitPresenter {
    /**
     * Created during instance initialization and shared by all three requests.
     */
    private JobService api = HttpServiceFactory.create(JobService.class);
    public VolunteerDetailPresenter(VolunteerCommitContract.VolunteerCommitView mView) {
        super( mView);
    }

    /**
     * Loads one entry by application id. The progress indicator appears on subscribe and is hidden
     * in onComplete or onError.
     */
    @Override
    public void fetchDetail(String partJobApplyId) {
        // A raw map holding the id string exactly as given.
        Map map = new HashMap();
        map.put("partJobApplyId",partJobApplyId);
        api.getQTVoluntterDetail(map)
                .compose(new DefaultTransformer<BaseResponse<VolunteerDetailResp>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<VolunteerDetailResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<VolunteerDetailResp> response) {
                        // On success with null data nothing happens. On failure a fixed toast is
                        // shown instead of the server's message.
                        if(response.getSuccess()){
                            if(response != null && response.getData() != null) {
                                VolunteerDetailResp resp = response.getData();
                                mView.showDetail(resp);
                            }
                        }else{
                            ToastUtil.showShortStr("操作失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void performCommit(long partJobApplyId, String title, String content, String location, long startTime, long endTime) {
        if(TextUtils.isEmpty(title)){
            ToastUtil.showShortStr("标题不能为空");
        }else if(TextUtils.isEmpty(content)){
            ToastUtil.showShortStr("内容不能为空");
        }else if(content.length() < 100){
            ToastUtil.showShortStr("字数少于100字");
        }else if(TextUtils.isEmpty(location)){
            ToastUtil.showShortStr("地点不能为空");
        }else if(startTime == 0 || endTime == 0){
            ToastUtil.showShortStr("时间不能为空");
        }else{
            // The photo list comes from BasePhotoPresenter and is checked only after every text
            // field passes.
            List<String> list = getPhotoList();
            if(list.size() == 0){
                ToastUtil.showShortStr("图片不能为空");
            }else{
                // The id and both times are sent as decimal strings; for example, a startTime of
                // 1500 becomes "1500". The photo list is passed as is.
                api.saveQTVoluntterDetail(partJobApplyId + "",title,content,location,startTime+"",endTime + "",list)
                        .compose(new DefaultTransformer<BaseResponse>(mView.getViewActivity()))
                        .compose(mView.bindToLifecycle())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                mView.showProgress();
                            }
                        })
                        .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull BaseResponse response) {
                                // A null response or a false success flag gives a fixed toast.
                                // Progress is still hidden by onComplete.
                                if(response != null && response.getSuccess()){
                                    mView.showCommitSuccess();
                                }else{
                                    ToastUtil.showShortStr("操作失败");
                                }
                            }

                            @Override
                            public void onComplete() {
                                mView.hideProgress();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mView.hideProgress();
                            }
                        });
            }
        }
    }



    @Override
    public void fetchTipsStatus(String partJobApplyId) {
        // The if guards the whole chain, so a null id sends no request and leaves the view
        // unchanged.
        if(partJobApplyId != null)
        api.checkDiaryStatus(partJobApplyId)
                .compose(new DefaultTransformer<BaseResponse<DiaryStatusResp>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<DiaryStatusResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<DiaryStatusResp> response) {
                        // Tips and location are both updated only when the response succeeds and
                        // carries data. No progress indicator is used, so onComplete is empty.
                        if(response != null && response.getSuccess() && response.getData()!= null){
                            mView.showTips(response.getData().isFlag());
                            mView.showLocation(response.getData().getAddressDetail());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
