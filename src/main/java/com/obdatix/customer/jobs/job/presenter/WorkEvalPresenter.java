/*
 * Submits an evaluation of a job application as multipart text fields, and tells the view whether
 * a company's count from getGoodCount is nonzero. The photo paths sent come from
 * BasePhotoPresenter's getPhotoList, not from the paths argument. Both requests go through the
 * shared jobService, are bound to the view lifecycle, and report back through view callbacks.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.WorkEvalContract;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WorkEvalPresenter extends BasePhotoPresenter<WorkEvalContract.WorkEvalView> implements WorkEvalContract.WorkEvalPresenter {
    /**
     * Created once in the constructor and shared by both requests.
     */
    private JobService jobService;

    public WorkEvalPresenter(WorkEvalContract.WorkEvalView view) {
        super(view);
        jobService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void task() {
    }


    @Override
    public void submitWorkEval(Context context, String applyId, String eval, String comment, List<String> paths) {
        // Uploaded photo paths are sent as one comma-separated field
        StringBuilder pathsString = new StringBuilder();
        // A null list leaves the builder empty, so evaluationPhotos is sent as an empty string.
        List<String> photos = getPhotoList();
        if (photos != null) {
            // Example: ["a.jpg", "b.jpg"] joins to "a.jpg,b.jpg", with a comma written before
            // every element except the first.
            boolean isFirst = true;
            for (String photo : photos) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    pathsString.append(",");
                }
                pathsString.append(photo);
            }
        }

        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // A null filename makes each part a plain text form field rather than a file upload; the
        // eval argument is sent under starCount.
        parts.add(MultipartBody.Part.createFormData("evaluationPhotos", null, RequestBody.create(MediaType.parse("text/plain"), pathsString.toString())));
        parts.add(MultipartBody.Part.createFormData("partJobApplyId", null, RequestBody.create(MediaType.parse("text/plain"), applyId)));
        parts.add(MultipartBody.Part.createFormData("evaluationDesc", null, RequestBody.create(MediaType.parse("text/plain"), comment)));
        parts.add(MultipartBody.Part.createFormData("starCount", null, RequestBody.create(MediaType.parse("text/plain"), eval)));
        jobService.submitWorkEval(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<String>>(view.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        // The view is notified for each emitted response.
                        view.submitWorkEvalResult();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void isGoodModel(String appId) {
        // An empty or null appId reports false without a network call.
        if (!TextUtils.isEmpty(appId)) {
            HashMap<String, String> map = new HashMap<>();
            // The appId argument is sent under the companyId key.
            map.put("companyId", appId);
            jobService.getGoodCount(map)
                    .compose(new DefaultTransformer<BaseResponse<Integer>>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<Integer>>(view.getViewActivity()) {

                        @Override
                        public void onNext(BaseResponse<Integer> baseResponse) {
                            // Unsuccessful or null data reports false; otherwise any nonzero
                            // count, for example 3, reports true, and 0 reports false.
                            if (baseResponse.getSuccess() && baseResponse.getData() != null) {
                                view.showGoodModel(baseResponse.getData() == 0 ? false : true);
                            } else {
                                view.showGoodModel(false);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            view.showGoodModel(false);
        }
    }


    // Stops at the first path whose file does not exist
    private ArrayList<MultipartBody.Part> buildPhotoParts(List<String> photos) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody body;
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                File file = new File(photos.get(i));
                // Example: [existing, missing, existing] produces one part, because the missing
                // file ends the loop.
                if (file.exists()) {
                    body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // Each file becomes a "photo" part named after the file, with a
                    // multipart/form-data media type.
                    parts.add(MultipartBody.Part.createFormData("photo", file.getName(), body));
                } else {
                    break;
                }
            }
        }
        // A null or empty input yields an empty list.
        return parts;
    }
}
