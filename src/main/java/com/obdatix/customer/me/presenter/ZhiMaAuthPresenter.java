package com.obdatix.customer.me.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.ZhiMaAuthContract;
import com.obdatix.customer.me.entity.ZhiMaResp;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.ui.ZhiMaCreditDetailActivity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiMaAuthPresenter extends AbsPresenter<ZhiMaAuthContract.View2> implements ZhiMaAuthContract.Presenter{

    /**
     * These names serve both as the query parameters read from the callback URI and as the keys
     * sent to the server; ZhiMaDetailPresenter also uses KEY_USER_TYPE.
     */
    public static final String KEY_USER_ZMXY_ID = "userZmxyId";
    public static final String KEY_BIZ_CONTENT = "biz_content";
    public static final String KEY_USER_TYPE = "userType";

    private ApiService apiService;

    public ZhiMaAuthPresenter(ZhiMaAuthContract.View2 mView) {
        super(mView);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    /**
     * 芝麻分授权认证
     */
    @Override
    public void performAuth(String realName, String idCard) {
        // The checks run in this order, and the first one that fails shows its toast and returns
        // before any progress or request.
        if (TextUtils.isEmpty(realName)){
            ToastUtil.showShortStr("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCard)){
            ToastUtil.showShortStr("身份证号不能为空");
            return;
        }
        if (!isAlipayInstalled()){
            ToastUtil.showShortStr("未安装支付宝");
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("realName",realName);
        map.put("cardNo",idCard);
        // The user type is fixed at "1" here, and ZhiMaDetailPresenter sends the same value.
        map.put(KEY_USER_TYPE,"1");
        apiService.authZhiMa(map)
                .compose(new DefaultTransformer<BaseResponse<ZhiMaResp>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<ZhiMaResp>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<ZhiMaResp> value) {
                        // All three conditions must hold to open the URL; a missing body, a false
                        // success flag or an empty URL all lead to the same failure toast.
                        if (value.getData() != null && value.getSuccess() && !TextUtils.isEmpty(value.getData().getZmxyAuthUrl())){
                            mView.gotoAlipay(value.getData().getZmxyAuthUrl());
                        }else{
                            ToastUtil.showShortStr("操作失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 支付宝回调芝麻信用处理
     */
    @Override
    public void updateZhiMaFromAlipay(Uri uri){
        // A null URI does nothing: there is no toast, no progress and no request.
        if (uri != null){
            Map<String,String> map = new HashMap<>();
            // Uri.getQueryParameter returns null for a parameter that is absent, and that null is
            // put into the map as is.
            map.put(KEY_USER_ZMXY_ID,uri.getQueryParameter(KEY_USER_ZMXY_ID));
            map.put(KEY_BIZ_CONTENT,uri.getQueryParameter(KEY_BIZ_CONTENT));
            map.put(KEY_USER_TYPE,uri.getQueryParameter(KEY_USER_TYPE));
            apiService.updateZhiMaState(map)
                    .compose(new DefaultTransformer<BaseResponse<ZhiMaResp>>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showProgress())
                    .doOnError(throwable -> mView.hideProgress())
                    .subscribe(new ToastObserver<BaseResponse<ZhiMaResp>>(mView.getViewActivity()) {

                        @Override
                        public void onNext(BaseResponse<ZhiMaResp> value) {
                            if (value.getData() != null){
                                // Only status 1 counts as success; any other value, for example 0
                                // or 2, reports false and leaves the detail page closed.
                                mView.authResult(1 == value.getData().getStatus());
                                if (1 == value.getData().getStatus()){
                                    //去到芝麻信用详情页
                                    RouteBuilder.newInstance("/me/zhima/credit/detail")
                                            .withParcelable(ZhiMaCreditDetailActivity.TAG,value.getData())
                                            .navigation();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }

                    });
        }
    }

    private boolean isAlipayInstalled(){
        final PackageManager packageManager = mView.getViewActivity().getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return  list != null && list.size()>0;
    }
}
