/*
 * Collects feedback text and photos and uploads them as one multipart request, and separately
 * uploads a zipped log file. Photo capture takes two steps: takePhoto or takePhotoInLocal stores a
 * target in photoFile, and the matching callback later compresses the image into that same file
 * and hands its path to the view. submit checks the text before submitFeedback builds the parts,
 * and a successful upload finishes the activity.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obdatix.common.api.CommonApi;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.PhotoUploadContract;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.loglib.LogUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class FeedbackPresenter extends BasePresenter<PhotoUploadContract.View2> implements PhotoUploadContract.Presenter {

    private ApiService apiService;
    /**
     * Shared between the photo start methods and their callbacks; each callback reads whatever
     * file the last start call stored.
     */
    private File photoFile;

    public FeedbackPresenter(PhotoUploadContract.View2 view) {
        super(view);
        apiService = HttpServiceFactory.create(ApiService.class);
    }


    @Override
    public void submit(String feedbackText, List<String> imageList) {
        if (TextUtils.isEmpty(feedbackText)) {
            ToastUtil.showShortStr(R.string.me_feedback_content_empty);
        } else {
            submitFeedback(feedbackText, imageList);
        }
    }

    @Override
    public void submitQtsLog(String mobile) {

        try {
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();

            // The zip name joins the mobile number and the current time in milliseconds, so
            // repeated uploads get distinct names.
            File logFile = new File(LogUtil.getLogZip(mobile + "_" + System.currentTimeMillis()));
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("file", logFile.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), logFile));
            parts.add(imageBody);

            // Plain form fields carry no filename, hence the null; platform is always sent as "1".
            parts.add(MultipartBody.Part.createFormData("mobile", null, RequestBody.create(MediaType.parse("multipart/form-data"), mobile)));
            parts.add(MultipartBody.Part.createFormData("platform", null, RequestBody.create(MediaType.parse("multipart/form-data"), "1")));

            // Runs on the io scheduler with no lifecycle binding and no progress indicator.
            HttpServiceFactory.create(CommonApi.class)
                    .uploadLog(parts.toArray(new MultipartBody.Part[parts.size()]))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.functions.Consumer<Response<BaseResponse>>() {
                        @Override
                        public void accept(Response<BaseResponse> response) throws Exception {
                            // The local zip is cleared only when the HTTP call succeeded, a body
                            // exists and the body reports success; otherwise the zip stays on
                            // disk.
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                                LogUtil.clearZip();
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            // Any failure while building the zip or the parts is only printed, and no upload is
            // attempted.
            e.printStackTrace();

        }
    }

    @Override
    public void takePhoto() {
        // The camera and gallery flows pass different request codes, 101 and 100.
        photoFile = PhotoUtil.takePhoto((Activity) mView.getViewActivity(), 101);

    }

    @Override
    public void takePhotoInLocal() {
        photoFile = PhotoUtil.takePhotoByLocal((Activity) mView.getViewActivity(), 100);
    }

    @Override
    public void takePhotoCallBack() {
        // If no start call set photoFile, or no file was written to it, only a toast is shown.
        if (photoFile == null || !photoFile.exists()) {
            ToastUtil.showShortStr(R.string.me_feedback_file_not_exist);
            return;
        }
        // The compressed bitmap overwrites the captured file in place, so the path added to the
        // view points at the smaller image.
        PhotoUtil.saveBitmapFile(ImageUtil.CompresPhoto(photoFile.getAbsolutePath(), 500, 640), photoFile);
        mView.addImage(photoFile.getPath());
    }

    @Override
    public void takePhotoInLocalCallBack(Intent data) {
        if (data == null) {
            ToastUtil.showShortStr(R.string.me_feedback_choose_photo_failure);
            return;
        }
        // A gallery result can arrive without a stored target, in which case a fresh file is
        // obtained here.
        if (photoFile == null) {
            photoFile = PhotoUtil.getImageFile(mView.getViewActivity());
        }
        String imgUrl = ImageUtil.GetPhotoPath(mView.getViewActivity(), data);
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Gallery images are compressed with different bounds than camera shots and written into
        // photoFile, so successive picks reuse the same file until a start call replaces it.
        ImageUtil.SaveBitmapFile(ImageUtil.CompresPhoto(imgUrl, 480, 800), photoFile);
        mView.addImage(photoFile.getPath());
    }


    private void submitFeedback(String feedbackText, List<String> imageList) {

        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // Images are added in list order under the part name imageFile. The loop stops at the
        // first path whose file does not exist, so later images are not sent even if they exist.
        if (null != imageList && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                File file = new File(imageList.get(i));
                if (file.exists()) {
                    MultipartBody.Part imageBody = MultipartBody.Part.createFormData("imageFile", file.getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    parts.add(imageBody);
                } else {
                    break;
                }
            }
        }

        // Text goes through emojiStr2Str before sending, and the contact number comes from the
        // stored phone rather than from user input.
        parts.add(MultipartBody.Part.createFormData("content", null, RequestBody.create(MediaType.parse("text/plain"), StringUtil.emojiStr2Str(feedbackText))));
        parts.add(MultipartBody.Part.createFormData("contactMobile", null, RequestBody.create(MediaType.parse("text/plain"), DBUtil.getPhone(mView.getViewActivity()))));

        apiService.requestSubmitFeedback(parts.toArray(new MultipartBody.Part[parts.size()]))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse data) {
                        ToastUtil.showShortStr(R.string.me_feedback_success);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }


}
