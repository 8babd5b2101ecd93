/*
 * Sends task receive, finish and cancel requests for a task view and turns the server's result
 * codes into view callbacks. receiveTask and completeTask pass their request through a response
 * transformer, the view's lifecycle binding and a progress indicator, then branch on the code in a
 * ToastObserver. releaseTask sends its request on the io scheduler and touches no view state.
 * Finish and cancel both sign the request with an MD5 of the task code, VIP code, apply id and
 * SECRET_SALT joined as strings, so the two signatures match for the same inputs.
 */
package com.obdatix.customer.task.presenter;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.api.TaskApi2;
import com.obdatix.customer.task.contract.TaskContract;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.quanovan.qtracker.utils.EncryptionUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TaskPresenter extends AbsPresenter<TaskContract.View2> implements TaskContract.Presenter {
    /**
     * Appended as the last piece of the string that completeTask and releaseTask hash into their
     * signature.
     */
    public static final String SECRET_SALT = "<TASK_SIGN_SALT>";

    private TaskApi2 taskApi;

    public TaskPresenter(TaskContract.View2 view) {
        super(view);
        taskApi = HttpServiceFactory.create(TaskApi2.class);
    }

    @Override
    public void receiveTask(long taskBaseId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("taskBaseId",String.valueOf(taskBaseId));
        params.put("deviceOS", "Android");
        // ApplyErrorTransformer keeps codes 4034 and 4035 out of its error path so onNext below
        // can branch on them; progress is hidden in doOnError on failure and in onComplete
        // otherwise.
        taskApi.applyTask(params)
                .compose(new ApplyErrorTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()){
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> response) {
                        // Code 4000 counts as received; 4034 counts as received only when data
                        // came back, so a 4034 with null data falls through to the toast branch.
                        if(response.getCode()==4000 || (response.getCode()==4034&&response.getData()!=null)){//领取成功
                            mView.receiveSuccess(response.getData().taskApplyId);
                        }else if(response.getCode()==4035){//已领取(已参与)
                            mView.showReceived();
                        }else{//其他错误
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void completeTask(long taskApplyId, String taskCode, String vipCode) {
        // The signature input is plain string concatenation: taskCode "T1", vipCode "V9" and
        // taskApplyId 42 give "T1V942", followed by SECRET_SALT, before hashing.
        String secret = EncryptionUtils.Companion.getMD5FromString(taskCode + vipCode + taskApplyId  + SECRET_SALT);
        Map<String, String> params = new HashMap<>(2);
        params.put("taskApplyId", String.valueOf(taskApplyId));
        params.put("secret",String.valueOf(secret));
        taskApi.finishTask(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()){
                    @Override
                    public void onNext(BaseResponse response) {
                        if(response.getCode()==4000){//完成成功
                            mView.showComplete();
                        }else{//其他错误
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void releaseTask(long taskApplyId, String taskCode, String vipCode) {
        String sign = EncryptionUtils.Companion.getMD5FromString(taskCode + vipCode + taskApplyId + SECRET_SALT);
        Map<String, String> params = new HashMap<>(2);
        params.put("taskApplyId", String.valueOf(taskApplyId));
        params.put("secret", String.valueOf(sign));
        // Runs on the io scheduler with neither a transformer nor a lifecycle binding; both
        // consumers below have empty bodies, so success and failure leave the view unchanged.
        taskApi.cancelTask(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse>>() {
                    @Override
                    public void accept(Response<BaseResponse> response) throws Exception {//成功

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {//失败

                    }
                });
    }

    /**
     * 4034  排期已领2
     * 4035  排期已参与2
     */
    public class ApplyErrorTransformer<R extends BaseResponse> extends DefaultTransformer<R> {

        public ApplyErrorTransformer(Context context) {
            super(context);
        }

        @Override
        public boolean isErrorResponse(Integer code, String msg, Boolean status) {
            // A response counts as an error only if the base transformer says so and its code is
            // neither 4034 nor 4035, the two codes listed above.
            return super.isErrorResponse(code, msg, status) && code!=4034 && code!=4035;
        }
    }
}
