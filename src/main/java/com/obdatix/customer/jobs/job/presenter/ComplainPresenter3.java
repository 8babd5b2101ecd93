/*
 * Submits an extra-charge complaint as one multipart request and shows the server's result.
 * postComplainTask first turns the local photo paths into file parts and then appends five
 * plain-text form fields. It sends the whole array through the JobService created once in the
 * constructor. A progress indicator is shown on subscribe and hidden on error or completion. The
 * result reaches the view only when the response reports success.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.ComplainResultContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplainPresenter3 extends BasePresenter<ComplainResultContract.ComplainResultView> implements ComplainResultContract.ComplainResultPresenter {
    private JobService jobService;

    public ComplainPresenter3(ComplainResultContract.ComplainResultView v) {
        super(v);
        this.jobService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void postComplainTask(String partJobApplyId, String type, String complaint, List<String> localPaths, String wage, String unpaidAmount) {
        // Photo parts come first in the array, followed by the text fields in the order they are
        // added below.
        ArrayList<MultipartBody.Part> parts = buildPhotoParts(localPaths);
        parts.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), partJobApplyId)));
        parts.add(MultipartBody.Part.createFormData("complaint", null, RequestBody.create(MediaType.parse("text/plain"), complaint)));
        parts.add(MultipartBody.Part.createFormData("type", null, RequestBody.create(MediaType.parse("text/plain"), type)));
        parts.add(MultipartBody.Part.createFormData("wage", null, RequestBody.create(MediaType.parse("text/plain"), wage)));
        parts.add(MultipartBody.Part.createFormData("unpaidAmount", null, RequestBody.create(MediaType.parse("text/plain"), unpaidAmount)));
        jobService.submitExtraChargeComplain(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
               .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> complainResultRespBaseResponse) {
                        // A response whose success flag is false produces no call to the view
                        // here.
                        if (complainResultRespBaseResponse.getSuccess()) view.showComplainResult(complainResultRespBaseResponse.getData());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    /**
     * 构建图片
     */
    private ArrayList<MultipartBody.Part> buildPhotoParts(List<String> pathList){
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // Null or empty input yields an empty list, so the request then carries only the text
        // fields.
        if(null == pathList || pathList.size() <= 0) return parts;

        File file;
        for (int i = 0; i < pathList.size(); i++) {
            file = new File(pathList.get(i));
            // Stops at the first path whose file does not exist and returns the parts built so
            // far: for paths [a, b, c] with b absent, only a is uploaded.
            if (!file.exists()) return parts;
            // Every photo uses the same field name, complaintPhotos, with the file's own name as
            // the filename.
            parts.add(MultipartBody.Part.createFormData("complaintPhotos", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)));
        }
        return parts;
    }
}
