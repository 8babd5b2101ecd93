/*
 * Startup helpers. initThirdServiceAsync runs router setup, the channel lookup and region loading
 * on a new thread. getChanelInfo stores the distribution channel in ApiConfig.channel, which
 * TaskBlockChecker later reads.
 */
package com.obdatix.watermelon.untils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.android.walle.WalleChannelReader;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.CommonUtils;
import com.obdatix.common.util.LocalFileUtil;
import com.obdatix.common.util.entity.NIMUtil;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.umeng.socialize.PlatformConfig;

/**
 * description:app初始化类
 */
public class AppInitializer {

    /**
     * 初始化需要开启子线程异步加载的第三方初始化类
     */
    public static void initThirdServiceAsync(final Application application) {
        // The thread is started and not awaited. Until run finishes, ApiConfig.channel and
        // CommonUtils.regionProvinces keep their earlier values.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!"PRODUCE".equals("PRODUCE")) {
                    ARouter.openDebug();
                    ARouter.openLog();
                }

                // Route setup happens in this order on the thread: RouteBuilder first, then
                // QtsRMethod, then the customer route table.
                RouteBuilder.init(application, "PRODUCE".equals("PRODUCE") ? 0 : 1);
                initRouters(application);

                //获取渠道号
                getChanelInfo(application);
                CommonUtils.regionProvinces = LocalFileUtil.getAssetsRegion(application);
            }
        });
        thread.start();
    }

    /**
     * Reads the channel that Walle wrote into the APK. A null, empty or "null" result (in any
     * letter case) becomes "999"; for example, "NULL" gives "999".
     */
    public static void getChanelInfo(final Application application){
        try {
            String channelValue = WalleChannelReader.getChannel(application);
            if (TextUtils.isEmpty(channelValue) || "null".equals(channelValue.toLowerCase())) {
                channelValue = "999";
            }
            Log.e("channe",channelValue
            );
            ApiConfig.channel = String.valueOf(channelValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void initSocialConfig() {
        //设置QQ、微信、新浪微博的appKey和appSecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }

    /**
     * 判断该application是否处在主进程中
     */
    public boolean isMainProcess(Application application) {
        if (application == null) {
            return false;
        }
        String processName = NIMUtil.getProcessName(application);
        return application.getPackageName().equals(processName);
    }

    private static void initRouters(Application application) {
        //Router初始化
        QtsRMethod.getInstance().init(application);
        //customer所需要的路由初始化
        com.obdatix.common.route.RouteInitializer.init(application);
    }
}
