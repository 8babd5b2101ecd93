/*
 * Runs the app's main screen: a bottom tab host with a home tab, a task tab that is added only
 * when the tab config allows it, and a "me" tab, plus the work done when the screen starts or is
 * launched again. onCreate first reads the launching extras through parseIntent. That step sets
 * the tab to open and the key and index handed to fragments, and it may route push payloads or
 * links or show a red-packet popup. Only after that are the layout and tabs built. The update
 * check, the cuid fetch and the broadcast receivers start in onCreate and are torn down in
 * onDestroy. onNewIntent repeats the extras parsing and selects the tab again. Phone and SMS
 * requests go through runtime permissions, and their request codes are matched in
 * onRequestPermissionsResult.
 */
package com.obdatix.customer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.obdatix.common.component.MainFragmentTabHost;
import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.component.guide.GuideManager;
import com.obdatix.common.config.AppConfig;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.storage.OpenCountHelper;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.DownloadApp;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.push.PushNotifier;
import com.obdatix.common.util.switchEnv.ShakeUtils;
import com.obdatix.common.util.switchEnv.SwitchEnvDialog;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.customer.jobs.homepage.event.NewPackageScrollEvent;
import com.obdatix.customer.jobs.homepage.popwindow.NewRedPacketClosePopupWindow;
import com.obdatix.customer.jobs.homepage.popwindow.RedPacketPopupHelper;
import com.obdatix.customer.jobs.homepage.ui.HomePageFragment;
import com.obdatix.customer.jobs.job.bitmap.PhoneSmsHost;
import com.obdatix.customer.jobs.job.contract.TabChangeListener;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;
import com.obdatix.customer.jobs.job.ui.PartJobListFragment;
import com.obdatix.customer.me.ui.MineFragment;
import com.obdatix.customer.task.api.IncentiveApi;
import com.obdatix.customer.task.helper.TaskCpaConfig;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.ui.TaskNewHomeFragment;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.QtsFragmentLifecycleCallBacks;
import com.obdatix.lib.base.speed.PageSpeedMeter;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.tasktribe.R;
import com.obdatix.customer.me.adapter.AppUpdateDetailAdapter;
import com.obdatix.watermelon.AppBuildConfig;
import com.obdatix.watermelon.base.AppManagerProvider;
import com.obdatix.customer.me.entity.VersionVo;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.watermelon.untils.PageStateHelper;
import com.obdatix.watermelon.untils.TaskBlockChecker;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the callback of its own handler, the click listener of the three bottom buttons, the
 * red-packet open listener and the PhoneSmsHost whose call and SMS methods come near the end.
 */
@SuppressLint("ShowToast")
@Route(path = "/main/mainfragment")
public class MainFragmentActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener,NewRedPacketClosePopupWindow.OpenListener, PhoneSmsHost {
    /**
     * Filled with two or three tabs in onCreate; position 0 is the home tab, and the others shift
     * down by one when the task tab is absent.
     */
    public MainFragmentTabHost tabHost;

    /**
     * Tab positions used by onClick. initTabConfig lowers both by one when the task tab is hidden,
     * so with no task tab taskTabIndex becomes 0 and meTabIndex 1, matching the two tabs actually
     * added.
     */
    private int taskTabIndex = 1;
    private int meTabIndex = 2;

    public static final String ANSWER_NEW_TIPS_KEY = "ANSWER_NEW_TIPS";
    private static final String TAB_INDEX_KEY = "tabIndex";
    /**
     * Tab opened when the extras carry no tabIndex.
     */
    private static final int DEFAULT_TAB = 0;
    private static final int TAB_COUNT = 4;
    private static final int FIRST_TAB_COUNT = 2;
    /**
     * Extras key for the index passed to the selected fragment; TabSelectReceiver reads the same
     * key from its broadcasts.
     */
    private static final String INDEX_KEY = "index";

    /**
     * Static, so it outlives any single activity instance; when set, it is called each time the
     * update dialog is dismissed, by any route.
     */
    public static PopupCallback popupCallback;
    private ImageView homepageImage, taskImage, meImage;
    private TextView homepageTitle, taskTitle, meTitle;
    public RelativeLayout rootLayout;
    private TabSelectReceiver tabSelectReceiver;
    private Context context;
    private AppUpdateDetailAdapter updateDetailAdapter;
    private Handler handler;
    private View contentView;
    private PageStateHelper statusBarHelper;
    PageSpeedMeter pageSpeedTask;
    private BadgeView taskBadge;
    /**
     * Key from the launching extras, passed to HomePageFragment.onTabChange by the idle handler in
     * onCreate and by onNewIntent; empty string when the extras lack it.
     */
    private String selectedKey;
    /**
     * Index from the extras. Every parseIntent call resets it to 0, and onNewIntent passes it to a
     * fragment that implements TabChangeListener.
     */
    private int pendingIndex;
    private DataUploadReceiver locationReceiver;
    /**
     * Kept so onDestroy can remove it if the main queue never went idle while the activity was
     * alive.
     */
    private MessageQueue.IdleHandler idleHandler;
    /**
     * Decides whether the task tab exists; read in initTabConfig and again while the tabs are
     * added.
     */
    private TaskBlockChecker tabConfig;
    private HomeTagReceiver homeTagReceiver;
    BroadcastReceiver loginReceiver;

    private String phoneNum;
    SwitchEnvDialog switchEnvDialog;
    private ShakeUtils shakeUtils;

    public MainFragmentActivity() {
        // Created at construction so the meter exists before onCreate records its first step;
        // onResume adds a resume step, and onWindowFocusChanged adds the interactive step and
        // reports.
        pageSpeedTask = PageSpeedMeter.createPageSpeedMeterTask(this);
    }

    /**
     * Tab to select. parseIntent, onClick and TabSelectReceiver set it, and setCurrentTab applies
     * it in onCreate, onClick and onNewIntent. A broadcast changes only this field; the visible
     * tab follows on the next of those calls.
     */
    private int currentTab = 0;

    private static final String SELECTED_KEY = "selectedKey";
    /**
     * Uptimes of the last two back presses, oldest first; handleBackPress shifts them and compares
     * the older one with now.
     */
    private long[] exitTimestamps = new long[2];

    private NewRedPacketClosePopupWindow redPacketPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        AppUtil.saveThreeDeviceInfo(this);
        pageSpeedTask.recordStep("create");
        Beta.checkUpgrade(false, false);
        // The jump map is built before parseIntent because handleExtraLink, called from there, may
        // call RouteJumper.jump.
        RouteJumper.initJumpMap(context);

        // Must run before the tabs are added and before any click, since it fixes taskTabIndex and
        // meTabIndex.
        initTabConfig();
        if(getSupportFragmentManager() != null) {
            // A failure while registering is printed and ignored, so the screen still starts.
            try {
                getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(new QtsFragmentLifecycleCallBacks(), false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // 解析应用外部页面调用当前页面时传过来的参数
        parseIntent(getIntent().getExtras());
        // Set after parseIntent, so currentTab is already known when setCurrentTab is first called
        // below.
        setContentView(R.layout.activity_main_fragment);
        // With no window background drawable, the inflated layout alone paints the screen.
        getWindow().setBackgroundDrawable(null);

        handler = new Handler(this);
        // Set only after parseIntent, so a link handled during a first launch can still read it as
        // false and add openmain to the web page extras.
        AppConfig.mainLaunched = true;

        tabHost = (MainFragmentTabHost) findViewById(android.R.id.tabhost);
        // Binds the tab host to this activity's fragment manager, with fragments placed in the
        // standard tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Each receiver registered here is unregistered in onDestroy through the fields this call
        // fills.
        registerReceivers();
        View homepage = findViewById(R.id.rv_homepage);
        View task = findViewById(R.id.rv_task);
        View me = findViewById(R.id.rv_me);

        // Tabs are added in order: home at 0, task at 1 if shown, then me. The indices from
        // initTabConfig depend on this order.
        tabHost.addTab(tabHost.newTabSpec("HOME_TAB").setIndicator("HOME_TAB"), HomePageFragment.class, null);
        if(tabConfig.isShowTask()){
            tabHost.addTab(tabHost.newTabSpec("TASK_TAB").setIndicator("TASK_TAB"), TaskNewHomeFragment.class, null);
            // The task button is made visible in the same branch that adds its tab, so the bottom
            // bar and the tab list agree.
            task.setVisibility(View.VISIBLE);
        }
        tabHost.addTab(tabHost.newTabSpec("ME_TAB").setIndicator("ME_TAB"), MineFragment.class, null);


        homepageImage = (ImageView) findViewById(R.id.homepage_image);
        taskImage = (ImageView) findViewById(R.id.task_image);
        meImage = (ImageView) findViewById(R.id.me_image);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        homepageTitle = (TextView) findViewById(R.id.homepage_title);
        taskTitle = (TextView) findViewById(R.id.task_title);
        meTitle = (TextView) findViewById(R.id.me_title);


        homepage.setOnClickListener(this);
        task.setOnClickListener(this);
        me.setOnClickListener(this);


        // On every change, all three buttons first go back to their unselected icon and grey
        // normal title, then the matching one gets its selected icon and bold dark title. A tag
        // not in the switch leaves all three unselected.
        tabHost.setOnTabChangedListener((String tabId) -> {
            resetTabIcons();

            switch (tabId) {
                case "HOME_TAB":
                    MobclickAgent.onEvent(context, "004");
                    homepageImage.setImageResource(R.drawable.homepage);
                    setTabStyle(homepageTitle, true);
                    break;

                case "TASK_TAB":
                    taskImage.setImageResource(R.drawable.task_icon);
                    setTabStyle(taskTitle, true);
                    break;

                case "ME_TAB":
                    meImage.setImageResource(R.drawable.me);
                    setTabStyle(meTitle, true);
                    StatisticsUtil.simpleStatisticsAction(context, "P0990001");
                    /*刷新我的页面*/
                    Bundle bundle = new Bundle();
                    // Each switch to the me tab broadcasts UPDATE_ME_FRAGMENT_DATA with refreshNum
                    // set to true, so listeners for that action are told on every visit, not once.
                    bundle.putBoolean("refreshNum", true);
                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                    break;
            }
        });

        // Uses currentTab as parseIntent left it: the extras' tabIndex, or 0 when there were no
        // extras.
        tabHost.setCurrentTab(currentTab);
        if (!LoginUtil.isLogout(context)) {
            hideBadgeIfLogout();
        }


        if (!LoginUtil.isLogout(MainFragmentActivity.this)) {
            SPUtil.setBoolPopupValue(context, "isFirstDownload", false);
        }

        //app升级
        checkUpdate();

        // Runs when the main queue next has nothing to do, after the pending startup work. It
        // passes selectedKey to the current tab's fragment if that fragment is the home fragment.
        // Returning false removes the handler after this single run.
        idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (tabHost != null) {
                    String curTag = tabHost.getCurrentTabTag();
                    Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(curTag);
                    if (fragmentByTag instanceof HomePageFragment) {
                        ((HomePageFragment) fragmentByTag).onTabChange(selectedKey);
                    }
                }
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(idleHandler);

        // The cuid is loaded from storage into the shared config. It is fetched from the server
        // here only for a logged-in user with none stored; others get it later through the login
        // broadcast.
        TaskCpaConfig.cuid = SPUtil.getCuid(this);
        if (!LoginUtil.isLogout(this) && TextUtils.isEmpty(TaskCpaConfig.cuid)) {
            fetchCuid();
        }

        String imei=AppUtil.getIMEI(this);
        // Takes TaskCpaConfig.cuid as it is at this moment; when fetchCuid has just started a
        // request, this is still the empty value and not the fetched one.
        com.mdad.sdk.mdsdk.c.getInstance(this).init(this, "YOUR_MDAD_APP_ID", TaskCpaConfig.cuid, "YOUR_MDAD_APP_KEY", imei);
    }

    private void initTabConfig() {
        // The checker is initialised once per activity; isShowTask is then read both here and when
        // the tabs are added.
        tabConfig = new TaskBlockChecker();
        tabConfig.init();
        // Example: with the task tab hidden, taskTabIndex goes from 1 to 0 and meTabIndex from 2
        // to 1. Called once from onCreate; a second call would lower them again.
        taskTabIndex = tabConfig.isShowTask() ? taskTabIndex : --taskTabIndex;
        meTabIndex = tabConfig.isShowTask() ? meTabIndex : --meTabIndex;
    }

    private void trackClick(long actionP) {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onOpen(NewPeopleRedPackageEntity.Sign sign) {
        // A null sign shows nothing. The popup's button posts NewPackageScrollEvent(1) on the
        // event bus for its subscribers.
        if(sign!=null){
            RedPacketPopupHelper.show(this, rootLayout, sign.money,
                    sign == null ? "累计完成7日任务,即可参加幸运抽奖" : sign.prompt, "继续赚钱", new RedPacketPopupHelper.ClickCallback() {
                        @Override
                        public void onClick() {
                            EventBusLocator.getEventBus().post(new NewPackageScrollEvent(1));

                        }
                    });

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("TAG", "MainFragMentActivity :" + "onWindowFocusChanged:" + hasFocus);
        // Records the interactive step and reports the meter each time the window gains focus, not
        // only the first time.
        if (hasFocus) {
            pageSpeedTask.recordStep("interactive").report();
        }
        if (firstFocus) {
            firstFocus = false;
        }
    }

    private boolean firstFocus = true;


    /**
     * 读取升级配置
     */
    private void checkUpdate() {
        // Skipped when offline; checkUpdate is called only from onCreate, so the update check does
        // not run again for this activity.
        if (NetworkUtil.isNetWork(context)) {
            String updateChannel = ConfigCenter.getValue("updateChannel", "ALL");
            String updateVersionCode = ConfigCenter.getValue("updateVersionCode", "ALL");
            String updateOpenCount = ConfigCenter.getValue("updateOpenCount", "0");
            long updateOpenCountLong = 0;
            // A non-numeric updateOpenCount is printed and leaves the threshold at 0.
            try {
                updateOpenCountLong = Long.parseLong(updateOpenCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long openNumber = OpenCountHelper.getOpenCount(context, 0L);
            List<String> updateChannelList = Arrays.asList(updateChannel.split(","));
            List<String> updateVersionCodeList = Arrays.asList(updateVersionCode.split(","));
            // All three remote rules must pass before the server is asked. Example:
            // updateOpenCount "3" with the app opened 4 times, updateChannel "a,b" with channel
            // "b", and updateVersionCode "ALL" sends the request. With the defaults ALL, ALL and
            // 0, any app opened at least once qualifies.
            boolean bOpenNum = openNumber > updateOpenCountLong;
            boolean bChannel = updateChannelList.contains(ApiConfig.channel) || updateChannelList.contains("ALL");
            boolean bVersionCode = updateVersionCodeList.contains("ALL") || updateVersionCodeList.contains(String.valueOf(AppBuildConfig.VERSION_CODE));
            if (bOpenNum && bChannel && bVersionCode) {
                HttpServiceFactory.create(ApiService.class).requestNeedUpdate()
                        .compose(new DefaultTransformer<BaseResponse<VersionVo>>(this))
                        .subscribe(new BaseObserver<BaseResponse<VersionVo>>(this) {
                            @Override
                            public void onNext(BaseResponse<VersionVo> response) {
                                // The dialog is shown only when data came back and the activity is
                                // not finishing, because the dialog needs a live window.
                                if (response.getData() != null && !isFinishing()) {
                                    showUpdateDialog(response.getData());
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    private DownloadApp downloadApp;

    /**
     * 弹出dialog
     */
    private void showUpdateDialog(VersionVo versionVo) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_new_version, null);
        // The width is 278/375 of the screen. Multiplying before dividing keeps integer precision:
        // a 1080-pixel screen gives 1080*278/375 = 800.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(context) * 278 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView downloadOkBtn = (TextView) contentView.findViewById(R.id.download_ok);
        TextView downloadCancleBtn = (TextView) contentView.findViewById(R.id.download_cancel);
        String[] updateContent;
        NoScrollListView noScrollListView = (NoScrollListView) contentView.findViewById(R.id.list_update_detail);
        // Each line of the update text becomes one list row; getUpdateContent must not return null
        // here.
        updateContent = versionVo.getUpdateContent().split("\n");

        if (updateDetailAdapter == null) {
            updateDetailAdapter = new AppUpdateDetailAdapter(context);
            noScrollListView.setAdapter(updateDetailAdapter);
        }

        updateDetailAdapter.setData(updateContent);
        final Dialog dialog = new Dialog(context, R.style.TranslucentDialog);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Shifts the centred dialog 40dp up and 4dp right.
            wl.y = -DensityUtil.dp2px(context, 40);
            wl.x = DensityUtil.dp2px(context, 4);
            window.setAttributes(wl);
        }
        dialog.setContentView(contentView, lp);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        // A mandatory update cannot be dismissed by back or touch and leaves the cancel button as
        // the layout defines it. An optional update shows the cancel button, but at most once per
        // calendar day.
        if (versionVo.isMustUpdate()) {
            //无论点哪都不会消失
            dialog.setCancelable(false);
        } else {
            //可以取消
            final Date date = new Date();
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String downloadTime = format.format(date);
            // lastPopupDate is shared with showRedPacket, which writes the same key. So a red
            // packet shown today also suppresses today's optional update dialog. When the stored
            // yyyy-MM-dd equals today's, the method returns before showing, and the listeners and
            // date write below are skipped.
            String lastDownloadTime = SPUtil.getStringPopupValue(MainFragmentActivity.this, "lastPopupDate", null);

            if (lastDownloadTime == null || !lastDownloadTime.equals(downloadTime)) {
                downloadCancleBtn.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }
        dialog.show();
        // Guide popups are held off while the dialog is up; the OK path of an optional update
        // turns them back on.
        GuideManager.getInstance().enabled = false;
        downloadOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The download helper is fetched with this activity's handler and context
                        // each time OK is pressed.
                        downloadApp = DownloadApp.getInstance(context, handler);
                        downloadApp.setmContext(context);

                        String downloadUrl = versionVo.getSourceUrl();

                        File filePath;
                        // The file name is the URL text after the last '/': ".../files/app.apk"
                        // gives "app.apk". With no '/' at all, lastIndexOf returns -1 and the
                        // whole URL is used.
                        int h = downloadUrl.lastIndexOf('/');
                        String fs1 = downloadUrl.substring(h + 1);

                        // A name already in mNotifyQueue counts as in progress, so the same file
                        // is not started twice; each new download takes the next mNotifyNum as its
                        // id.
                        if (!downloadApp.mNotifyQueue.containsKey(fs1)) {
                            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fs1;
                            filePath = new File(Environment.getExternalStorageDirectory() + File.separator + fs1);
                            downloadApp.mNotifyNum++;
                            downloadApp.downloadAppX(downloadUrl, fullPath, filePath, downloadApp.mNotifyNum);
                        } else {
                            ToastUtil.showCustomizeToast(context, "正在下载中...");
                        }

                        // An optional update closes the dialog; a mandatory one keeps it open and
                        // relabels the button.
                        if (!versionVo.isMustUpdate()) {
                            dialog.dismiss();
                            GuideManager.getInstance().enabled = true;
                        } else {
                            downloadOkBtn.setText("正在下载中...");
                        }
                    }
                });
            }
        });
        downloadCancleBtn.setOnClickListener(view -> dismissDialog(dialog, view));
        // Fires for the OK, cancel and any other dismissal, so popupCallback runs whichever way
        // the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> {
            if (popupCallback != null) {
                popupCallback.showPop();
            }
        });

        // Today's date is stored after showing, for both kinds, so the once-a-day check above sees
        // it on the next call.
        final Date date = new Date();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String downloadTime = format.format(date);
        SPUtil.setStringPopupValue(MainFragmentActivity.this, "lastPopupDate", downloadTime);
    }

    static final void dismissDialog(Dialog dialog, View view) {
        // Closing through dismiss triggers the dismiss listener, so popupCallback also runs after
        // cancel.
        dialog.dismiss();
    }

    /**
     * 复位tabicon
     */
    private void resetTabIcons() {

        // Puts all three buttons in their unselected state, including the task button when it is
        // hidden.
        homepageImage.setImageResource(R.drawable.homepage1);
        taskImage.setImageResource(R.drawable.task_icon1);
        meImage.setImageResource(R.drawable.me1);

        setTabStyle(homepageTitle, false);
        setTabStyle(taskTitle, false);
        setTabStyle(meTitle, false);
    }

    private void setTabStyle(TextView textView, boolean isSelected) {
        // Only weight and colour change; the text and size stay as the layout sets them.
        textView.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
        textView.setTextColor(isSelected ? Color.parseColor("#222222") : Color.parseColor("#9c9c9c"));
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false lets the handler's own handleMessage run; this callback acts on no
        // message.
        return false;
    }

    private void registerLoginReceiver() {
        // Registered once; the null check stops a second call from adding a duplicate. Each
        // UPDATE_LOGIN_SUCCESS broadcast calls fetchCuid, which does nothing when a cuid is
        // already held.
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    fetchCuid();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("UPDATE_LOGIN_SUCCESS");
            registerReceiver(loginReceiver, filter);
        }
    }

    private void fetchCuid() {
        // Skips the request when a cuid is already held. On success the value goes both to
        // TaskCpaConfig for this process and to storage, which onCreate reads on the next launch.
        // A null payload leaves both unchanged.
        if (TextUtils.isEmpty(TaskCpaConfig.cuid)) {
            HttpServiceFactory.create(IncentiveApi.class).getCpaUserInfo()
                    .compose(new DefaultTransformer<>(this))
                    .map(BaseResponse::getData).subscribe(new BaseObserver<CpaUserInfo>(MainFragmentActivity.this) {
                @Override
                public void onNext(CpaUserInfo cpaUserInfo) {
                    if (cpaUserInfo != null) {
                        TaskCpaConfig.cuid = cpaUserInfo.cuid;
                        SPUtil.setCuid(MainFragmentActivity.this, TaskCpaConfig.cuid);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void registerReceivers() {
        // Called once, from onCreate; the tab-select, home-tag and location receivers it registers
        // are unregistered by field in onDestroy.
        tabSelectReceiver = new TabSelectReceiver();
        IntentFilter tabSelectIntent = new IntentFilter();
        tabSelectIntent.addAction("MAIN_SELECT_TAB");
        registerReceiver(tabSelectReceiver, tabSelectIntent);

        homeTagReceiver = new HomeTagReceiver();
        IntentFilter homeTagFilter = new IntentFilter();
        homeTagFilter.addAction("UPDATE_HOME_TAG");
        registerReceiver(homeTagReceiver, homeTagFilter);

        new IntentFilter();
        homeTagFilter.addAction("MAIN_UNREGISTER_IM_TAG");


        if (locationReceiver == null) {
            locationReceiver = new DataUploadReceiver();
        }
        registerReceiver(locationReceiver, new IntentFilter("BROADCAST_LOCATION_FINISH"));
        registerLoginReceiver();
    }

    private void initStatusBar() {
        // Takes effect only from API 19: the tab host stops fitting system windows, the window
        // gets a translucent status bar, and the helper's status bar tint is enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            if (tabHost != null) {
                tabHost.setFitsSystemWindows(false);
            }
            if (statusBarHelper == null) {
                statusBarHelper = new PageStateHelper(this);
            }
            setTranslucentStatus(true);
            statusBarHelper.setStatusBarTintEnabled(true);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Example: turning it on sets FLAG_TRANSLUCENT_STATUS in the flags; turning it off clears
        // only that bit and keeps the others.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.mdad.sdk.mdsdk.c.getInstance(this).cancelDownload();
        com.mdad.sdk.mdsdk.c.getInstance(this).onAppExit();
        StatisticsUtil.uploadStatisticPoint(this);
        // These three are registered without condition in registerReceivers, so they are
        // unregistered without checks. The login receiver is set to null after its unregister, so
        // a repeat call skips it.
        unregisterReceiver(tabSelectReceiver);
        unregisterReceiver(homeTagReceiver);
        unregisterReceiver(locationReceiver);
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        // Removes the one-shot idle handler in case it never ran.
        Looper.myQueue().removeIdleHandler(idleHandler);
        // Drops pending what-0 messages so none reach a destroyed activity.
        handler.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.rv_homepage:
                // Each button switches only when its tab is not already current; a re-tap leaves
                // the tab as it is.
                if (tabHost.getCurrentTab() != 0) {
                    currentTab = 0;
                    tabHost.setCurrentTab(currentTab);
                }
                trackClick(9998L);
                break;
            case R.id.rv_task:
                // taskTabIndex and meTabIndex already account for a hidden task tab.
                if (tabHost.getCurrentTab() != taskTabIndex) {
                    currentTab = taskTabIndex;
                    tabHost.setCurrentTab(currentTab);
                }
                trackClick(9996L);
                break;
            case R.id.rv_me:
                if (tabHost.getCurrentTab() != meTabIndex) {
                    currentTab = meTabIndex;
                    tabHost.setCurrentTab(currentTab);
                }
                trackClick(9995L);
                break;
        }
    }

    private void handlePush(PushMessageBean pushMessageBean) {
        // Passes type, data id as text and order number to PushNotifier; the bean must not be
        // null.
        PushNotifier.getInstance().sendNotificationMsg(context, pushMessageBean.getType(), String.valueOf(pushMessageBean.getDataId()), pushMessageBean.getPushOrderNumber());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, which parseIntent needs for its data URI
        // check.
        setIntent(intent);

        // 解析应用外部页面调用当前页面时传过来的参数
        if (getIntent() != null) {
            parseIntent(getIntent().getExtras());
            if (tabHost != null) {
                // Applies a tabIndex from the new extras. With no extras, currentTab keeps its
                // last value.
                if (tabHost.getCurrentTab() != currentTab) {
                    tabHost.setCurrentTab(currentTab);
                }
                final String curTag = tabHost.getCurrentTabTag();
                // pendingIndex is copied now, since a later parseIntent could reset it before the
                // posted code runs.
                final int idx = pendingIndex;
                // Posted to the main handler so the lookup runs after this callback returns. The
                // home fragment receives selectedKey; any other fragment that implements
                // TabChangeListener receives the index.
                handler.post(() -> {
                    Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(curTag);
                    if (fragmentByTag instanceof HomePageFragment) {
                        ((HomePageFragment) fragmentByTag).onTabChange(selectedKey);
                    } else if (fragmentByTag instanceof TabChangeListener) {
                        ((TabChangeListener) fragmentByTag).onTabChange(idx);
                    }
                });
            }
        }
    }


    private void parseIntent(Bundle bundle) {
        // Reset first so an index from an earlier intent is not reused.
        pendingIndex = 0;
        // 解析应用外部页面调用当前页面时传过来的参数
        if (bundle != null) {
            // Missing keys fall back to tab 0, index 0, an empty key and no red packet.
            currentTab = RouteParamParser.parse(bundle, TAB_INDEX_KEY, DEFAULT_TAB);
            pendingIndex = bundle.getInt(INDEX_KEY, 0);
            selectedKey = RouteParamParser.parse(bundle, SELECTED_KEY, "");
            //判断是否直接打开红包界面
            boolean isShowRed = RouteParamParser.parse(bundle, "openRedPacket", false);
            PushMessageBean pushMessageBeanTemp = (PushMessageBean) bundle.getSerializable("PushMessageBean");
            if (pushMessageBeanTemp != null) {
                handlePush(pushMessageBeanTemp);
            }
            // The popup is requested here, during onCreate, before rootLayout is set;
            // showRedPacket defers its placement.
            if (isShowRed) {
                showRedPacket();
            }
            String extraStr = bundle.getString("extra");
            // The same push can arrive as extra, as extra inside the extraMap JSON, or as the data
            // URI's extra query parameter. Every form present is handled, so an intent carrying
            // two forms is processed twice.
            handleExtraLink(extraStr);


            String extraStrMap = bundle.getString("extraMap");
            if (!TextUtils.isEmpty(extraStrMap)) {
                // A map without an extra key is ignored.
                HashMap<String, String> map = JSON.parseObject(extraStrMap, HashMap.class);
                if (map != null) {
                    if (map.containsKey("extra")) {
                        extraStr = map.get("extra");
                        handleExtraLink(extraStr);
                    }
                }
            }
        }

        // Checked even when the bundle is null, so a link opened with only a data URI is still
        // handled.
        if (getIntent().getData() != null) {
            String id = getIntent().getData().getQueryParameter("extra");
            handleExtraLink(id);
        }
    }

    private void handleExtraLink(String extraStr) {
        if (!TextUtils.isEmpty(extraStr)) {
            // Any failure, such as malformed JSON or a missing type, is caught and dropped, so a
            // bad link does nothing.
            try {
                PushMessageBean pushMessageBean = JSON.parseObject(extraStr, PushMessageBean.class);
                handlePush(pushMessageBean);
                // A web page opens only when the type is LINK_TEMPLATE and isOwnWebPage accepts
                // the target. The route jump below is separate: it runs for any bean with a
                // jumpKey, even after a web page was started.
                if (pushMessageBean.getType().equals("LINK_TEMPLATE") && isOwnWebPage(pushMessageBean.getTargetUrl())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("toWebMethod", "isPushReceiver");
                    bundle.putString("prdUrl", pushMessageBean.getTargetUrl());
                    bundle.putSerializable("PushMessageBean", pushMessageBean);
                    if (pushMessageBean.isShareWeb()) {
                        bundle.putString("shareContent", pushMessageBean.getContent());
                    }
                    bundle.putString("title", pushMessageBean.getTitle());
                    if (!AppConfig.mainLaunched) {
                        bundle.putBoolean("openmain", true);
                    }

                    intent.putExtras(bundle);
                    // NEW_TASK allows the start from this context, and SINGLE_TOP reuses the web
                    // activity if it is already on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(context, BaseWebActivity.class);

                    startActivity(intent);

                }
                if (!TextUtils.isEmpty(pushMessageBean.jumpKey)) {
                    RouteJumper.jump(context, pushMessageBean);
                }
            } catch (Exception e) {

            }


        }

    }


    /**
     * A link may come from any app or browser, so a LINK_TEMPLATE opens only the app's own web
     * pages: http(s) on the host of its m. pages (ApiConfig.shareMoneyUrl).
     */
    private static boolean isOwnWebPage(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        // Example: https on the same host as shareMoneyUrl passes; http on another host, a
        // javascript: URL or null fails.
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && TextUtils.equals(uri.getHost(), Uri.parse(ApiConfig.shareMoneyUrl).getHost());
    }

    private void showRedPacket() {
        // Created lazily once and reused; this activity is its open listener, so the result
        // arrives in onOpen.
        if (redPacketPopup == null) {
            redPacketPopup = new NewRedPacketClosePopupWindow(this);
            redPacketPopup.setOpenListener(this);
        }
        // When the popup is already visible, it only asks for the packet again instead of showing
        // a second window.
        if (redPacketPopup.isShowing()) {
            redPacketPopup.receiveRedPackage();
        } else {
            if (!isFinishing()) {
                Date date = new Date();
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String downloadTime = format.format(date);
                // On create rootLayout is not set yet (parseIntent runs first): shown once the views are.
                getWindow().getDecorView().post(() -> redPacketPopup.showAtLocation(rootLayout, Gravity.TOP, 0, 0));
                redPacketPopup.receiveRedPackage();
                // Guides are held off, and today's date is stored under lastPopupDate, the key the
                // optional update dialog checks.
                GuideManager.getInstance().enabled = false;
                SPUtil.setStringPopupValue(this, "lastPopupDate", downloadTime);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Errors in the tracker lookup are printed and ignored so resuming goes on.
            EventEntity startEntity = QTracker.getInstance().getBuilder().getStartPosition();
            if (startEntity != null) {
                // Clears the keywords on the tracker's start position each time this screen
                // resumes.
                startEntity.setKeywords("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageSpeedTask.recordStep("resume");
        AppManagerProvider.getAppManager().finishAllActivity(this);
        if (shakeUtils != null) {
            shakeUtils.onResume();
        }
    }

    public void setmPhoneNum(String mPhoneNum) {
        this.phoneNum = mPhoneNum;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 101 and 110 are the SMS and call codes used by accessSMS and accessPhoneCall. The number
        // comes from phoneNum, stored before the request. Other codes go to the superclass.
        switch (requestCode) {
            case 101:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Uri uri = Uri.parse("smsto:" + phoneNum);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                } else {
                    ToastUtil.showCustomizeToast(context, context.getResources().getString(com.baoyz.R.string.sms_denied));
                }
                break;
            case 110:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    // Checked again before ACTION_CALL, which needs CALL_PHONE, even right after a
                    // grant.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showCustomizeToast(context, context.getResources().getString(com.baoyz.R.string.call_denied));
                        return;
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showCustomizeToast(context, context.getResources().getString(com.baoyz.R.string.call_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Back is consumed and handled by handleBackPress. super.onKeyDown is not called for any
        // key, and other keys report not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = true;
            handleBackPress();
        }

        return consumed;
    }

    /**
     * Static and boxed, so its value carries across instances. handleBackPress sets it while
     * showing the hint and clears it when the press does not exit.
     */
    private static Boolean flag = false;

    private void handleBackPress() {
        if (!flag) {
            flag = true;
            ToastUtil.showCustomizeToast(this, "再按一次退出程序");
        }
        // Example: a press at uptime 10000 leaves [0, 10000]; 0 is below 8000, so the app shows
        // the hint and stays. A press at 11500 leaves [10000, 11500]; 10000 is at least 9500, so
        // finish runs. Two presses within 2 seconds exit.
        System.arraycopy(exitTimestamps, 1, exitTimestamps, 0, exitTimestamps.length - 1);
        exitTimestamps[exitTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (exitTimestamps[0] >= (SystemClock.uptimeMillis() - 2000)) {
            finish();
        } else {
            flag = false;
        }
    }


    @Override
    public void accessPhoneCall(String phoneNum) {
        // Stores the number for the permission callback. It calls directly below API 23, where
        // permission is granted at install, or when CALL_PHONE is held; otherwise it asks with
        // code 110.
        setmPhoneNum(phoneNum);
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        110);
            } else {
                callPhone(phoneNum);
            }
        } else {
            callPhone(phoneNum);
        }
    }

    @Override
    public void accessSMS(String phoneNum) {
        // Same flow as accessPhoneCall, with SEND_SMS and request code 101.
        setmPhoneNum(phoneNum);
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SEND_SMS},
                        101);
            } else {
                sendSms(phoneNum);
            }
        } else {
            sendSms(phoneNum);
        }
    }


    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        // Checks CALL_PHONE before firing ACTION_CALL and shows the denied text instead when it is
        // missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showCustomizeToast(context, context.getResources().getString(com.baoyz.R.string.call_denied));
            return;
        }
        startActivity(intent);
    }


    private void sendSms(String phoneNum) {
        Uri uri = Uri.parse("smsto:" + phoneNum);
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number; it sends
        // nothing by itself.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays results to each attached fragment of the three tab types; fragments of other
        // types are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomePageFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof MineFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment instanceof TaskNewHomeFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Set through the static popupCallback field and called from the update dialog's dismiss
     * listener.
     */
    public interface PopupCallback {
        void showPop();
    }


    // 退出登录时隐藏角标
     class LogoutBadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideBadgeIfLogout();
        }
    }

     class HomeTagReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only raises PartJobListFragment's static needRefresh flag; nothing is refreshed
            // here.
            PartJobListFragment.needRefresh = true;
        }
    }

    private void hideBadgeIfLogout(){
        // Acts only when the user is logged out and the badge exists.
        if (LoginUtil.isLogout(context)) {
            if (taskBadge != null) {
                taskBadge.hide();
            }
        }
    }

    class DataUploadReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each location-finish broadcast triggers QTracker's daily data post.
            QTracker.getInstance().postDataEveryDay();
        }
    }

    class TabSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the requested tab without switching. Any index above 1 is clamped to 1 (3
            // becomes 1), and a missing index key leaves currentTab unchanged.
            if ((intent != null) && (intent.getExtras() != null) && intent.getExtras().containsKey(INDEX_KEY)) {
                int index = intent.getExtras().getInt(INDEX_KEY, 0);
                // 下标大于1时选中第二个tab
                if (index > 1) {
                    index = 1;
                }
                currentTab = index;
            }
        }
    }

    /**
     * With nothing written to outState, a recreated activity's onCreate gets no state saved by
     * this class and builds its tabs from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存页面状态
    }
}
