/*
 * Requests template (express) ads from the injected SDK loader, sized to the screen, and delivers
 * the results to the caller's listener. The loader is the only state kept, so one instance can
 * serve repeated requests.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obdatix.common.util.DensityUtil;

public class AdLoader {
    private static final String AD_SLOT_ID = "YOUR_AD_SLOT_ID";

    private TTAdNative ttAdNative;

    public AdLoader(TTAdNative ttAdNative){
        this.ttAdNative = ttAdNative;
    }

    /**
     * Width is the screen width in dp minus 16 dp per side. Height is 375 × width / 292, because
     * 750/2 is integer division. A 360 dp screen gives 328 by about 421 dp, and two ads are
     * requested.
     */
    public void loadListAd(Activity activity, TTAdNative.NativeExpressAdListener nativeExpressAdListener) {
        //请求广告对象

        float expressWidth = DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity)) - 16  * 2;
        //期望模板广告view的size,单位dp
        float expressHeight = 750/2 * expressWidth /292;
        //创建广告请求参数AdSlot,具体参数含义参考文档

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD_SLOT_ID) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdCount(2)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, nativeExpressAdListener);
    }

}
