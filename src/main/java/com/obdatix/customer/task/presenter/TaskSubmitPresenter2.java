/*
 * Drives a task submission screen: picking or shooting a photo and uploading it, applying for a
 * task, loading its detail and tickets, submitting, and saving a draft. The photoFile field ties
 * each picker or camera launch to its later callback: takePhotoByLocal or takePhoto sets it, and
 * the matching callback compresses the chosen image into it and uploads it. ticketMerge is
 * recreated by receiveAndQueryTicket and completed by loadTicketList, which runs only after the
 * receive call completes. Most requests go through taskApi or submitApi, a DefaultTransformer, the
 * view's lifecycle binding and a progress indicator, and end in view callbacks or toasts.
 */
package com.obdatix.customer.task.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.luck.picture.qts.PictureSelector;
import com.luck.picture.qts.entity.LocalMedia;
import com.luck.picture.qts.tools.SdkVersionUtils;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.customer.task.contract.TaskSubmitContract;
import com.obdatix.customer.task.entity.ReceiveTicketBean;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.SubmitZipBaseResponse;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketMergeBean;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.quanovan.mobile.config.ConfigCenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class TaskSubmitPresenter2 extends AbsPresenter<TaskSubmitContract.PhotoView> implements TaskSubmitContract.PhotoPresenter {
    public static final String TAG = TaskSubmitPresenter2.class.getSimpleName();

    /**
     * Serves the apply, task detail and ticket requests.
     */
    private TaskApi2 taskApi;
    /**
     * Serves the image upload, submit, recommendation and draft requests.
     */
    private TaskApi submitApi;
    /**
     * Target file shared between a photo request and its callback; each take call replaces it, and
     * the local-pick callback creates one if it is still null.
     */
    private File photoFile;
    /**
     * Holds the receive-ticket and ticket-list responses; receiveAndQueryTicket creates a fresh
     * one and loadTicketList hands it to the view once both parts are set.
     */
    private TicketMergeBean ticketMerge;

    public TaskSubmitPresenter2(TaskSubmitContract.PhotoView view) {
        super(view);
        taskApi = HttpServiceFactory.create(TaskApi2.class);
        submitApi = HttpServiceFactory.create(TaskApi.class);
    }

    @Override
    public void takePhotoByLocal(FragmentActivity activity) {
        // The remote switch "customPicSelector" defaults to "0"; only the exact value "1" selects
        // PhotoUtil.selectPicture, and both branches use request code 10001.
        if ("1".equals(ConfigCenter.getValue("customPicSelector", "0"))){//系统云控选择图片开关
            photoFile = PhotoUtil.selectPicture(activity, 10001);
        }else {
            photoFile = PhotoUtil.takePhotoByLocal(activity, 10001);
        }
    }

    @Override
    public void takePhotoByLocalCallBack(final Intent data) {
        // A null result means nothing came back, so the progress indicator is cleared and no
        // upload starts.
        if (data == null) {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // A non-empty picker result is handled here; otherwise the else branch below resolves the
        // plain intent data to a path.
        if (!CollectionUtil.isEmpty(selectList) && selectList.size() > 0) {
            // Only the first selected item is compressed and uploaded; the loop below just logs
            // every item.
            LocalMedia media = selectList.get(0);
            String path = media.getCompressPath();
            // On Android Q and above the AndroidQToPath replaces the compressed path, even when a
            // compressed path was present.
            if (SdkVersionUtils.checkedAndroid_Q()) {//适配 AndroidQ, 前面如果没有进行压缩处理
                path = media.getAndroidQToPath();
            }
            if (PhoneUtil.isNotNull(path)) {//请求并压缩
                // photoFile is null when no takePhotoByLocal call set it on this presenter; a new
                // image file from PhotoUtil is used instead.
                if (photoFile == null) {
                    photoFile = PhotoUtil.getImageFile(mView.getViewActivity());
                }
                // Compression and upload run only when the target file exists; an empty path skips
                // this block without a toast and without hiding progress.
                if (photoFile.exists()) {
                    compressAndSave(path, photoFile);
                    uploadImage(photoFile);
                }else {
                    ToastUtil.showShortStr("选择图片失败");
                    mView.hideProgress();
                }
            }
            for (LocalMedia localMedia : selectList) {
                if (localMedia != null) {
                    Log.d(TAG, "\n是否压缩:" + localMedia.isCompressed() +
                            "\n压缩:" + localMedia.getCompressPath() +
                            "\n原图:" + localMedia.getPath() +
                            "\n是否裁剪:" + localMedia.isCut() +
                            "\n裁剪:" + localMedia.getCutPath() +
                            "\n是否开启原图:" + localMedia.isOriginal() +
                            "\n原图路径:" + localMedia.getOriginalPath() +
                            "\nAndroid Q 特有Path:" + localMedia.getAndroidQToPath());
                }
            }
        } else {
            // Fallback when the picker returned no list: the intent is resolved to a file path
            // with ImageUtil.GetPhotoPath and, if one is found, compressed and uploaded the same
            // way.
            if (photoFile == null) {
                photoFile = PhotoUtil.getImageFile(mView.getViewActivity());
            }
            String photoPath = ImageUtil.GetPhotoPath(mView.getViewActivity(), data);
            if (PhoneUtil.isNotNull(photoPath)) {
                compressAndSave(photoPath, photoFile);
                uploadImage(photoFile);
            }
        }
    }

    @Override
    public void takePhoto(FragmentActivity activity) {
        // Uses request code 10002, apart from the picker's 10001, and keeps the returned file so
        // takePhotoCallBack knows which file to read.
        photoFile = PhotoUtil.takePhoto(activity, 10002);
    }

    @Override
    public void takePhotoCallBack() {
        // Without a file from takePhoto there is nothing to compress, so the progress indicator is
        // cleared and the call ends.
        if (photoFile == null) {
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
            return;
        }
        // Source and target are the same file, so the compressed image overwrites the original
        // capture before it is uploaded.
        compressAndSave(photoFile.getAbsolutePath(), photoFile);
        uploadImage(photoFile);
    }

    private void compressAndSave(String path, File photoFile) {
        // An empty path skips compression and leaves photoFile as it was.
        if (PhoneUtil.isNotNull(path)) {
            Bitmap compresPhoto = ImageUtil.CompresPhoto(path, 500, 800);
            ImageUtil.SaveBitmapFile(compresPhoto, photoFile);
        }
    }

    private void uploadImage(final File photoFile) {
        // A missing file ends the upload with a failure toast; the progress indicator is not
        // touched here.
        if(!photoFile.exists()){
            ToastUtil.showShortStr("操作失败");
            return;
        }
        // The file is sent as a multipart form part named "image", carrying the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", photoFile.getName(), requestBody);
        submitApi.requestUploadHealthImage(part)
                .subscribeOn(Schedulers.io())
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(new Function<Response<BaseResponse<PhotoBean>>, Response<BaseResponse<PhotoBean>>>() {
                    @Override
                    public Response<BaseResponse<PhotoBean>> apply(Response<BaseResponse<PhotoBean>> responseBeanl) throws Exception {
                        if (responseBeanl != null && responseBeanl.body()!=null && responseBeanl.body().getSuccess()) {
                            String filePath = photoFile.getAbsolutePath();
                            responseBeanl.body().getData().setOriginFileName(filePath);
                            responseBeanl.body().getData().setFile(photoFile);
                        }
                        return responseBeanl;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse<PhotoBean>> responseBeanl) {
                        // The view receives the PhotoBean whenever a body is present, including a
                        // body whose success flag is false, which the map step left unstamped.
                        if (mView != null && responseBeanl != null && responseBeanl.body() != null) {
                            mView.showSelectScreenshot(responseBeanl.body().getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Does not call super.onError; a fixed failure toast is shown and progress
                        // is hidden while a view is attached.
                        ToastUtil.showShortStr("操作失败");
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }
                });
    }

    /**
     * apply完，判断是否填写过补贴信息(如果未提示弹框)进行相关的跳转
     */
    @Override
    public void applyTask(final long taskBaseId, final int ticketDetailId, long activityId) {
        Map<String, String> params = new HashMap<>(4);
        params.put("taskBaseId", String.valueOf(taskBaseId));
        params.put("activityId", String.valueOf(activityId));
        // A ticketDetailId of -1 means no ticket, so that parameter is left out; taskBaseId,
        // activityId and deviceOS are always sent.
        if(ticketDetailId != -1){
            params.put("ticketDetailId", String.valueOf(ticketDetailId));
        }
        params.put("deviceOS", "Android");
        taskApi.applyTask(params)
                .compose(new DefaultTransformer<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean status) {
                        // Answers false for every code, leaving getSuccess and the code checks in
                        // onNext to decide the outcome.
                        return false;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> response) {
                        // Progress is hidden as soon as the apply response arrives; the detail
                        // request started below shows no progress of its own.
                        mView.hideProgress();
                        if (!response.getSuccess()) {
                            // Failure codes: 4009 shows the limit dialog, 4060 or 4061 disables
                            // the submit button and toasts, and any other code only toasts.
                            Integer code = response.getCode();
                            if(code==4009){//弹框提示，不能再参与该条任务
                                mView.showLimitDialog(response.getMsg());
                            }else if(code==4060||code==4061){//不可参与
                                mView.setSubmitButtonUnavailable(response.getMsg());
                                ToastUtil.showShortStr(response.getMsg());
                            }else{
                                ToastUtil.showShortStr(response.getMsg());
                            }
                        } else {
                            // A successful response still needs code 4000; only then is the task
                            // detail fetched and shown together with the apply result.
                            if(response.getCode()==4000){//领取成功
                                // ticketDetailId is passed through unchanged, so -1 reaches
                                // showApplyResult when no ticket was given.
                                loadTaskDetailThenShow(taskBaseId ,ticketDetailId ,response.getData());
                            }else{//其他错误
                                ToastUtil.showShortStr(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 加载任务详情
     */
    private void loadTaskDetailThenShow(long taskBaseId, final int ticketDetailId, final TaskApplyBean applyBean) {
        final Map<String, String> params = new HashMap<>(1);
        String taskBaseId2 = String.valueOf(taskBaseId);
        params.put("taskBaseId",taskBaseId2);
        // Same detail request as getTaskDetail, but the result goes to showApplyResult together
        // with the earlier apply data instead of doRefresh.
        taskApi.getTaskDetail(params)
                .compose(new DefaultTransformer<BaseResponse<TaskDetailSecBean>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TaskDetailSecBean resp) {
                        mView.showApplyResult(ticketDetailId, applyBean, resp);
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
    public void getTaskDetail(long taskBaseId, final boolean hasHistoryInfo) {
        final Map<String, String> params = new HashMap<>(1);
        String taskBaseId2 = String.valueOf(taskBaseId);
        params.put("taskBaseId",taskBaseId2);
        // A quiet refresh: no progress is shown or hidden, and the detail goes to doRefresh only
        // while a view is attached.
        taskApi.getTaskDetail(params)
                .compose(new DefaultTransformer<BaseResponse<TaskDetailSecBean>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskDetailSecBean>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                })
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TaskDetailSecBean resp) {
                        if(mView!=null){
                            mView.doRefresh(resp);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void receiveAndQueryTicket(long taskBaseId) {
        // A new merge object per call drops any earlier query's tickets before the two requests
        // fill it again.
        ticketMerge = new TicketMergeBean();
        Map<String, String> params = new HashMap<>(1);
        String taskBaseId2 = String.valueOf(taskBaseId);
        params.put("taskBaseId", taskBaseId2);
        // Progress shown here stays on through loadTicketList, which hides it on completion; an
        // error in either request hides it too.
        taskApi.receiveTickets(params)
                .compose(new DefaultTransformer<BaseResponse<List<ReceiveTicketBean>>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<ReceiveTicketBean>>>bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new BaseObserver<BaseResponse<List<ReceiveTicketBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<ReceiveTicketBean>> mReceiveTicketResponse) {
                        ticketMerge.mReceiveTicketResponse = mReceiveTicketResponse;
                    }

                    @Override
                    public void onComplete() {
                        // The ticket list is requested only after the receive request completes,
                        // so ticketMerge already holds the receive response when the list arrives;
                        // an error ends the chain, since onComplete does not follow onError.
                        loadTicketList(taskBaseId);
                    }
                });
    }

    private void loadTicketList(long taskBaseId) {
        Map<String, String> params = new HashMap<>();
        params.put("taskBaseId", String.valueOf(taskBaseId));
        taskApi.getTicketList(params)
                .compose(new DefaultTransformer<BaseResponse<List<TicketBean>>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<TicketBean>>>bindToLifecycle())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<List<TicketBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<TicketBean>> mQueryTicketResponse) {
                        // The list completes the merge, and the view gets both responses together.
                        ticketMerge.mQueryTicketResponse = mQueryTicketResponse;
                        mView.showTicketList(ticketMerge);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 1.提交任务
     * 2.获取任务推荐列表
     */
    @Override
    public void submitTask(long taskId,long taskApplyId, String condition) {
        Map<String, String> params = new HashMap<>(2);
        params.put("taskApplyId", String.valueOf(taskApplyId));
        params.put("condition", condition);

        // As in applyTask, every submit code is passed on, and onNext below checks getSuccess and
        // code 4000 itself.
        Observable<BaseResponse<SubmitResultResp>> submitObservable = submitApi.submitTask(params)
                .compose(new DefaultTransformer<BaseResponse<SubmitResultResp>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean status) {
                        return false;
                    }
                })
                .compose(mView.<BaseResponse<SubmitResultResp>>bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress());

        Map<String, String> params2 = new HashMap<>(3);
        // Asks for the first page of ten recommended tasks, with taskId sent as taskBaseId.
        params2.put("pageNum", "1");
        params2.put("pageSize", "10");
        params2.put("taskBaseId", String.valueOf(taskId));
        // A failed recommendation list counts as an empty one, so that zip still reports the submit.
        Observable<BaseResponse<TaskListBean>> taskListObservable = submitApi.getRecommandTask(params2)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskListBean>>bindToLifecycle())
                .onErrorReturnItem(new BaseResponse<TaskListBean>());
        // zip pairs the first item of each stream, so onNext runs once both the submit response
        // and the recommendation response have arrived; a submit error reaches onError instead.
        Observable.zip(
                submitObservable,
                taskListObservable,
                new BiFunction<BaseResponse<SubmitResultResp>, BaseResponse<TaskListBean>, SubmitZipBaseResponse>() {
                    @Override
                    public SubmitZipBaseResponse apply(BaseResponse<SubmitResultResp> mSubmitResultBaseResponse, BaseResponse<TaskListBean> mTaskListBeanBaseResponse) throws Exception {
                        SubmitZipBaseResponse response = new SubmitZipBaseResponse();
                        response.mSubmitResultBaseResponse = mSubmitResultBaseResponse;
                        response.mTaskListBeanBaseResponse = mTaskListBeanBaseResponse;
                        return response;
                    }
                }
        ).subscribe(new BaseObserver<SubmitZipBaseResponse>(mView.getViewActivity()) {
            @Override
            public void onNext(SubmitZipBaseResponse response) {
                // A missing view or result returns without hiding progress; onComplete still hides
                // it if a view is attached.
                if (mView == null || response == null) {
                    return;
                }
                mView.hideProgress();
                BaseResponse<SubmitResultResp> mSubmitResultBaseResponse = response.mSubmitResultBaseResponse;
                if (mSubmitResultBaseResponse != null) {
                    // The outcome depends only on the submit response: a false success flag toasts
                    // its message, a true flag with code 4000 reports success, and any other code
                    // toasts.
                    if (!mSubmitResultBaseResponse.getSuccess()) {
                        ToastUtil.showShortStr(mSubmitResultBaseResponse.getMsg());
                    } else {
                        if(mSubmitResultBaseResponse.getCode() == 4000){//提交成功
                            mView.submitSuccess(toSubmitZipResp(response));
                        }else{//其他错误
                            ToastUtil.showShortStr(mSubmitResultBaseResponse.getMsg());
                        }
                    }
                }
            }
            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.hideProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }
        });
    }

    @Override
    public void saveEdit(long taskApplyId, long priceId, String content) {
        Map<String, String> params = new HashMap<>(2);
        // Sends the draft content with the apply id; priceId is not put into the request.
        params.put("content", content);
        params.put("taskApplyId", String.valueOf(taskApplyId));
        submitApi.saveEdit(params)
                .compose(new DefaultTransformer<BaseResponse>(mView.getViewActivity()))
                .compose(mView.<BaseResponse>bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Only code 4000 counts as a saved draft; any other code reaching onNext
                        // has its message toasted.
                        if(response.getCode() == 4000){//保存草稿成功
                            mView.editSuccess();
                        }else{//其他错误
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                    }
                });
    }

    /**
     * Unwraps the data of both responses into one SubmitZipResp; it is reached only after the
     * submit response passed its checks in submitTask, and the task list part is whatever the
     * recommendation stream emitted, including its empty fallback.
     */
    private SubmitZipResp toSubmitZipResp(SubmitZipBaseResponse zipResp) {
        BaseResponse<SubmitResultResp> mSubmitResultResponse = zipResp.mSubmitResultBaseResponse;
        BaseResponse<TaskListBean> mTaskListResponse = zipResp.mTaskListBeanBaseResponse;
        return new SubmitZipResp(mSubmitResultResponse.getData(), mTaskListResponse.getData());
    }

}
