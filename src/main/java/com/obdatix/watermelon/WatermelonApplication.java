/*
 * Boots the app. attachBaseContext installs MultiDex and loads the stored environment and channel.
 * onCreate then builds the shared HTTP client in every process, but runs the rest of setup
 * (device-id library, crash reporting, logging, analytics, event tracker, toasts, ads, routing)
 * only in the main process. A foreground listener saves and restores the tracker's start position
 * through SharedPreferences and toggles heartbeats. An event-bus subscriber clears users on
 * invalid login, performCustomNavigation turns two router keys into server-supplied web URLs, and
 * uncaughtException schedules a relaunch before exiting.
 */
package com.obdatix.watermelon;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bun.miitmdid.core.JLibrary;
import com.meituan.android.walle.WalleChannelReader;
import com.obdatix.common.event.LoginInvalidEvent;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.http.LogInterceptor;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.NIMUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.common.util.switchEnv.EnvConfig;
import com.obdatix.customer.jobs.job.workdetail.WorkDetailUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.loglib.LogUtil;
import com.obdatix.watermelon.customer.LoadingActivity;
import com.obdatix.watermelon.api.ThirdJumpService;
import com.obdatix.watermelon.untils.AppInitializer;
import com.obdatix.watermelon.untils.ForegroundTracker;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the Application, as the router's custom navigation hook (registered at the end of
 * main-process onCreate), and as an uncaught-exception handler.
 */
public class WatermelonApplication extends Application implements RouteBuilder.CustomNavigation, Thread.UncaughtExceptionHandler {
    public static final String TAG = WatermelonApplication.class.getSimpleName();
    private static final String LOG_KEY = "YOUR_LOG_KEY";
    private final String processSuffix = ":core";
    /**
     * Assigned in onCreate after the HTTP client and device-id setup, so getInstance returns null
     * before that point; initQTracker relies on it already being set.
     */
    private static WatermelonApplication instance;

    private ThirdJumpService thirdJumpService;


    public static WatermelonApplication getInstance() {
        return instance;
    }

    public static File cacheDir;
    public static File externalDir;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed first, before the calls below load any class from a secondary
        // dex file.
        MultiDex.install(this);

        // The stored environment and the channel are read here, before onCreate, so everything set
        // up later in onCreate sees them.
        EnvConfig.env = SPUtil.getEnv(this);
        AppInitializer.getChanelInfo(this);

    }

    @Override
    public void onCreate() {
        // Start time for the duration that is logged later in onCreate.
        long time = System.currentTimeMillis();
        super.onCreate();
        // Runs before the main-process check, so every process of the app gets an HTTP client,
        // while the rest of setup is skipped in secondary processes.
        initHttpClient();
        if (isMainProcess())
            initMsa();
        instance = this;

        if (isMainProcess()) {
            initCrashReport();
            LogUtil.init(this, AppBuildConfig.DEBUG, 1, LOG_KEY);
            ForegroundTracker.init(this);

            // The start position saved by onBecameBackground is the one restored by the next
            // onBecameForeground, which carries it across background periods.
            ForegroundTracker.get().addListener(new ForegroundTracker.ForegroundListener() {
                @Override
                public void onBecameForeground() {
                    try {
                        EventEntity eventEntity = QTracker.getInstance().getBuilder().getStartPosition();
                        String start = SPUtil.getStartPosition(getApplicationContext());
                        EventEntity eventEntity2 = null;
                        if (!TextUtils.isEmpty(start)) {
                            eventEntity2 = JSON.parseObject(start, EventEntity.class);
                        }
                        // Restore rule: with no start position in the tracker, the stored one is
                        // set, which may be null when nothing was stored. If both exist, the
                        // stored one replaces the current one only when their position ids differ:
                        // stored id A against current B sets A, while equal ids leave the tracker
                        // untouched.
                        if (eventEntity == null) {
                            QTracker.getInstance().getBuilder().setStartPosition(eventEntity2);
                        } else {
                            if (eventEntity2 != null && !eventEntity2.getPositionId().equals(eventEntity.getPositionId())) {
                                QTracker.getInstance().getBuilder().setStartPosition(eventEntity2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d(e.getMessage());
                    }
                    // Heartbeats and the foreground event (type 3) are sent even if restoring the
                    // start position threw, because the try block covers only the restore.
                    QTracker.getInstance().startSendHeartBeats();
                    StatisticsUtil.simpleStatisticsAction(instance, "P0740001");
                    EventEntity.EventBuider eventBuider = new EventEntity.EventBuider().setThreePositionId(1000L, 1001L, 1001L).setEventType(3);
                    QTracker.getInstance().uploadEventNow(eventBuider.builder(false));
                }

                @Override
                public void onBecameBackground() {
                    try {
                        EventEntity eventEntity = QTracker.getInstance().getBuilder().getStartPosition();
                        // Only a non-null start position is saved, so an earlier stored value
                        // survives a background transition in which none is set.
                        if (eventEntity != null) {
                            SPUtil.setStartPosition(getApplicationContext(), JSON.toJSONString(eventEntity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d(e.getMessage());
                    }
                    QTracker.getInstance().stopSendHeartBeats();
                    // Mirrors the foreground event with the same position-id triple, but with
                    // event type 4.
                    EventEntity.EventBuider eventBuider = new EventEntity.EventBuider().setThreePositionId(1000L, 1001L, 1001L).setEventType(4);
                    QTracker.getInstance().uploadEventNow(eventBuider.builder(false));
                }
            });

            AppInitializer.initThirdServiceAsync(this);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

            AppInitializer.getChanelInfo(this);
            String channel = ApiConfig.channel;
            // The analytics channel falls back to "998" when the channel is null, empty or the
            // text "null" in any case, so "NULL" becomes "998". isEmpty short-circuits, so
            // toLowerCase is never called on null.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                    TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase()) ? "998" : channel, 1, null);

            WorkDetailUtil.getSmallTaskSwitchTag(this);

            initSocialConfig();
            // Registered under this class's simple name as its tag; only LoginInvalidEvent is
            // handled and every other event is ignored.
            EventBusLocator.getEventBus().register((Consumer<Object>) action -> {
                if (action instanceof LoginInvalidEvent) {
                    LoginUtil.ClearAllUserByOver(WatermelonApplication.this);
                    // The toast is posted through handler, which binds to the looper of the thread
                    // that constructed the application, instead of running on the thread that
                    // delivers the event.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortStr("请重新登录");
                        }
                    });
                }
            }, this.getClass().getSimpleName());

            // 初始化埋点必要项
            LogUtil.d("Application onCreateTime : " + (System.currentTimeMillis() - time));
            // The time logged above covers only the steps before this point, so the tracker,
            // toast, ad and routing setup below is not included.
            initReserved();
            // initQTracker reads location through getInstance(), which works because instance was
            // assigned earlier in onCreate.
            initQTracker(this);
            ToastUtil.init(this);
            TTAdManagerHolder.init(this);
            // From here on the router calls performCustomNavigation on this instance for custom
            // keys.
            RouteBuilder.setCustomNavigation(this);
            LogUtil.i("Os:" + android.os.Build.VERSION.RELEASE + " Version:4.35.0");
        }

    }

    private void initMsa() {
        // AppUtil.oaidEnabled is static, so the library is initialised at most once per process.
        // The flag becomes true only after InitEntry returns, so a thrown exception leaves it
        // false and is only printed.
        if (!AppUtil.oaidEnabled) {
            try {
                JLibrary.InitEntry(this);
                Log.e(TAG, "安全移动联盟msa初始化了");
                AppUtil.oaidEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initCrashReport() {
        // A null channel from the APK is reported as "0"; the reader is called twice, once for the
        // check and once for the value.
        String platform = WalleChannelReader.getChannel(this) == null ? "0" : WalleChannelReader.getChannel(this);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(platform);
        strategy.setAppPackageName(getPackageName());
        strategy.setAppVersion(AppBuildConfig.VERSION_NAME);
        // Automatic upgrade checks are turned off before init, so the setting is in place when the
        // library starts.
        Beta.autoCheckUpgrade = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void performCustomNavigation(String key, final Bundle bundle) {
        // The service is created lazily on the first navigation and reused for both keys. It is
        // created even for a key that matches neither branch, and such a key then does nothing.
        if (thirdJumpService == null) {
            thirdJumpService = HttpServiceFactory.create(ThirdJumpService.class);
        }
        if ("QTSThird".equals(key)) {
            Map<String, String> map = new HashMap<>();
            // Asks the server for a jump URL for this device. On success with non-empty data, the
            // URL opens in the /common/baseweb route under key prdUrl; otherwise nothing opens.
            map.put("deviceCode", AppUtil.getOriginIMEI(this));
            thirdJumpService.requestThirdJumpUrl(map).compose(new DefaultTransformer<BaseResponse<String>>(this)).subscribe(new ToastObserver<BaseResponse<String>>(this) {
                @Override
                public void onNext(BaseResponse<String> stringBaseResponse) {
                    if (stringBaseResponse.getSuccess() && !TextUtils.isEmpty(stringBaseResponse.getData())) {
                        // This local bundle shadows the method parameter, so only prdUrl reaches
                        // the web route.
                        Bundle bundle = new Bundle();
                        bundle.putString("prdUrl", stringBaseResponse.getData());
                        RouteBuilder.newInstance("/common/baseweb")
                                .withBundle(bundle)
                                .navigation(WatermelonApplication.this);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A login failure while logged out sends the user to the login route, and
                    // super.onError still runs for every error.
                    if (e instanceof LoginException && LoginUtil.isLogout(getContext())) {
                        RouteBuilder.newInstance("/me/login").navigation();
                    }
                    super.onError(e);
                }

                // Overridden with an empty body, which replaces the parent's completion handling.
                @Override
                public void onComplete() {
                }
            });
        } else if ("TUIA".equals(key)) {
            Map<String, String> map = new HashMap<>();
            // The url from the caller's bundle is forwarded only when the bundle exists and the
            // url is non-empty; otherwise the request carries an empty map.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("url"))){
                map.put("url", bundle.getString("url"));
            }
            thirdJumpService.requestTuiJumpUrl(map).compose(new DefaultTransformer<BaseResponse<String>>(this)).subscribe(new ToastObserver<BaseResponse<String>>(this) {
                @Override
                public void onNext(BaseResponse<String> stringBaseResponse) {
                    if (stringBaseResponse.getSuccess() && !TextUtils.isEmpty(stringBaseResponse.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("prdUrl", stringBaseResponse.getData());
                        RouteBuilder.newInstance("/common/baseweb")
                                .withBundle(bundle)
                                .navigation(WatermelonApplication.this);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Same login redirect and error handling as the QTSThird branch.
                    if (e instanceof LoginException && LoginUtil.isLogout(getContext())) {
                        RouteBuilder.newInstance("/me/login").navigation();
                    }
                    super.onError(e);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void initReserved() {
    }

    private Handler handler = new Handler();

    private void initSocialConfig() {
        // Registers the WeChat app id and secret with the social sharing library; called once from
        // main-process onCreate.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Restart path: LoadingActivity is wrapped in a PendingIntent (request code 0, with
        // FLAG_UPDATE_CURRENT updating an existing matching one). An RTC alarm fires it one second
        // from now, and the process then exits with status 0, so the alarm relaunches the app.
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);

        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //退出程序
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                restartIntent); // 1秒钟后重启应用
        System.exit(0);
    }

    /**
     * 获取当前进程名字
     *
     * @return 进程名字
     */
    private String getCurrentProcessName() {
        // Scans the running app processes for this pid; the last match wins, and the result stays
        // empty if none matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public boolean isMainProcess() {
        // Before a base context is attached there is no application context, so this returns false
        // instead of calling getPackageName.
        if (getApplicationContext() == null) {
            return false;
        }
        // The main process is the one whose name equals the package name; secondary processes
        // carry a suffix after it and fail this check.
        return getPackageName().equals(NIMUtil.getProcessName(this));
    }

    private static void initQTracker(Application application) {
        // The tracker gets its own builder with the same base URL, timeout and cache as the shared
        // client, but only the login interceptor and no log interceptor. 20 * 1024 * 1024 is
        // 20,971,520 bytes and 60 * 60 * 24 is 86,400 seconds, one day. isDebug compares two equal
        // literals, so it is always false.
        HttpServiceFactory.Builder builder = new HttpServiceFactory.Builder()
                .baseUrl(ConfigCenter.getValue("UserHost", ApiConfig.apiBaseUrl))
                .timeout(30L)
                .isDebug(!"PRODUCE".equals("PRODUCE"))
                .addInterceptor(new CommonLoginInterceptor(application))
                .cacheSize(20 * 1024 * 1024)
                .cacheInvalidSec(60 * 60 * 24);
        // The session timeout 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours, and heartbeats run
        // every 60,000 ms. Both error callbacks are empty, so tracker errors are dropped here.
        QTracker.init(application, new QTracker.Builder()
                .setDHBuilder(builder)
                .set2XEnable(false)
                .setMinPostEventSize(20)
                .setMaxOnceRequestEventCount(50)
                .setMaxWaitTime(5L)
                .setHeartBeatsTime(60000L) // 1 min
                .setSessionTimeout(2 * 60 * 60 * 1000L)
                .setErrorListener(new QTracker.ErrorListener() {
                    @Override
                    public void onError(String s, int i) {

                    }

                    @Override
                    public void onNextError(String s, int i) {

                    }
                })
                .setDebug(!"PRODUCE".equals("PRODUCE")));
        // 设置埋点 经纬度
        try {
            // Location comes from SharedPreferences; any exception is printed and initialisation
            // still completes.
            QTracker.getInstance().setLonAndLat(SPUtil.getLongitude(getInstance()),
                    SPUtil.getLatitude(getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHttpClient() {
        // The shared client's base URL is the config-center value for UserHost, falling back to
        // ApiConfig.apiBaseUrl; isDebug is false because both strings are equal.
        HttpServiceFactory.init(this, new HttpServiceFactory.Builder()
                .baseUrl(ConfigCenter.getValue("UserHost", ApiConfig.apiBaseUrl))
                .timeout(30L)
                .isDebug(!"PRODUCE".equals("PRODUCE"))
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new CommonLoginInterceptor(this))
                .cacheSize(20 * 1024 * 1024)
                .cacheInvalidSec(60 * 60 * 24)
                .setNetCrashhCallback(new HttpServiceFactory.NetCrashCallback() {
                    // Network crash callbacks are accepted and ignored.
                    @Override
                    public void onNetCrashhCallback(Throwable e) {
                    }
                }));

        // 添加多域名支持
        HttpServiceFactory.getInstance().addBaseUrl("PERSONAL", ApiConfig.serverUrl);
        // Each alias maps to a config-center value with an ApiConfig fallback, except PERSONAL
        // above and promotion below, which use ApiConfig directly. api and QTRACKER_HOST_URL read
        // the same ApiHost key.
        HttpServiceFactory.getInstance().addBaseUrl("api", ConfigCenter.getValue("ApiHost", ApiConfig.apiBaseUrl));
        HttpServiceFactory.getInstance().addBaseUrl("auth", ConfigCenter.getValue("AuthCredit", ApiConfig.authUrl));
        HttpServiceFactory.getInstance().addBaseUrl("qtBao", ConfigCenter.getValue("QTBao", ApiConfig.qtbaoUrl));
        HttpServiceFactory.getInstance().addBaseUrl("statistic", ConfigCenter.getValue("Statistics", ApiConfig.ptpUrl));
        HttpServiceFactory.getInstance().addBaseUrl("promotion", ApiConfig.shareMoneyUrl);
        HttpServiceFactory.getInstance().addBaseUrl("QTRACKER_HOST_URL", ConfigCenter.getValue("ApiHost", ApiConfig.apiBaseUrl));
    }
}
