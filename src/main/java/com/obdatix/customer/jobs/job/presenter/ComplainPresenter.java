/*
 * Submits an extra-charge complaint as a single multipart request. Photo files go first, then the
 * entity's fields as plain-text form parts. submitComplain blanks the fields that don't apply,
 * builds the photo parts with buildComplainPhotos, and sends everything through the JobService
 * instance created in the constructor. The result reaches showComplainResult only when the
 * response reports success. Progress is shown on subscribe and hidden on completion or on error.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.ComplainContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplainPresenter extends AbsPresenter<ComplainContract.ExtraChargeView> implements ComplainContract.ExtraChargePresenter {
    /**
     * Created once in the constructor and reused for every submission.
     */
    private JobService api;

    public ComplainPresenter(ComplainContract.ExtraChargeView mView) {
        super(mView);
        api = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void submitComplain(ExtraChargeEntity entity, List<String> photos) {
        // When there was no interview, or no payment in the later check, the dependent field is
        // cleared. It is still sent, as an empty string, so the form always carries every key.
        if (!entity.isInterview) {
            entity.interviewAddress = "";
        }

        if (!entity.isPay) {
            entity.actualPay = "";
        }

        // The photo parts come first in the list, and the text fields are appended after them.
        ArrayList<MultipartBody.Part> parts = buildComplainPhotos(photos);
        // A null filename makes each part a plain form field. Every String field sent this way
        // must be non-null, because RequestBody.create reads the string's bytes.
        parts.add(MultipartBody.Part.createFormData("companyContact", null, RequestBody.create(MediaType.parse("text/plain"), entity.companyContact)));
        parts.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), entity.partJobApplyId)));
        parts.add(MultipartBody.Part.createFormData("complaint", null, RequestBody.create(MediaType.parse("text/plain"), entity.complaint)));
        parts.add(MultipartBody.Part.createFormData("type", null, RequestBody.create(MediaType.parse("text/plain"), entity.type)));
        parts.add(MultipartBody.Part.createFormData("demandPay", null, RequestBody.create(MediaType.parse("text/plain"), entity.demandPay)));
        // Booleans are sent as the text "true" or "false".
        parts.add(MultipartBody.Part.createFormData("isInterview", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entity.isInterview))));
        parts.add(MultipartBody.Part.createFormData("interviewAddress", null, RequestBody.create(MediaType.parse("text/plain"), entity.interviewAddress)));
        parts.add(MultipartBody.Part.createFormData("isPay", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entity.isPay))));
        parts.add(MultipartBody.Part.createFormData("actualPay", null, RequestBody.create(MediaType.parse("text/plain"), entity.actualPay)));

        // The list is copied into an array of exactly its size, which is the varargs form that
        // submitExtraChargeComplain takes.
        api.submitExtraChargeComplain(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull BaseResponse<ComplainInfoResp> response) {
                // A response whose success flag is false produces no view update from this method.
                // Progress is still hidden by onComplete.
                if (response.getSuccess()) {
                    mView.showComplainResult(response.getData());
                }
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }


    // Stops at the first missing file and returns the parts built so far.
    private ArrayList<MultipartBody.Part> buildComplainPhotos(List<String> photos) {
        // A null or empty photo list yields an empty list, so the complaint is sent with text
        // fields only. For example, with paths [a, missing, c], only a's part is returned and c is
        // dropped even if it exists.
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                File file = new File(photos.get(i));
                if (!file.exists()) {
                    return parts;
                }
                // Every file uses the same field name, complaintPhotos, so the server receives
                // them as one repeated field. Each part carries the file's base name and the
                // multipart/form-data media type.
                parts.add(MultipartBody.Part.createFormData("complaintPhotos", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file)));
            }
        }

        return parts;
    }


}
