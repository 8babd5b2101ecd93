/*
 * Runs the app's splash screen. It checks a stored privacy agreement, asks for runtime
 * permissions, then goes to a guide screen, to an ad image with a countdown, or straight to the
 * main screen. On first launch a privacy popup appears once the main queue goes idle. Once
 * phone-state and storage permissions are held, onPermissionsGranted runs at most once per
 * instance. It either schedules LeadingActivity, or asks M for promotion info and loads the ad 1.5
 * s later. Automatic moves to the main screen go through handler messages guarded by hasJumped,
 * which the skip button and an ad click also set, so these cannot navigate twice.
 */
package com.obdatix.watermelon.customer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.me.util.OneClickLoginUtil;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.watermelon.R;
import com.obdatix.watermelon.mvp.contract.SplashPresenterContract;
import com.obdatix.watermelon.mvp.contract.SplashViewContract;
import com.obdatix.watermelon.customer.homepage.popup.PermissionDenyWindow;
import com.obdatix.watermelon.entity.AdvStatusResp;
import com.obdatix.watermelon.splash.SplashPresenter;
import com.obdatix.watermelon.view.PrivacyPopup;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qimageloader.ImageLoadCallback;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.quanovan.qtracker.QTracker;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

@Route(path = "/main/loading")
public class LoadingActivity extends AbsActivity<SplashPresenterContract> implements SplashViewContract {
    /**
     * Delivers the delayed "go to main" messages (what = 100) and the delayed runnables on the
     * thread that builds the activity; onDestroy clears it.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * Set by onActivityResult so that a later onResume does not start the permission-granted flow
     * again.
     */
    private boolean returnedFromActivity = false;
    private boolean leadingPending = false;
    /**
     * Static, so the double-back window is shared by every instance; a Timer resets it 2000 ms
     * after the first press.
     */
    private static boolean exitTipShown = false;
    /**
     * Cleared for browsable VIEW deep links whose data contains "perfectWorkDetail"; skipToMain
     * then only finishes and does not open the main screen.
     */
    private boolean jumpToMainOnSkip = true;
    /**
     * Request code checked in onActivityResult; a matching result opens LeadingActivity instead of
     * the main screen.
     */
    private int ACTIVITY_REQUEST_CODE = 10086;
    private ViewGroup rootView;
    /**
     * Assigned in initView; the permission checks that read it rely on initView having run first.
     */
    private Context context;
    private PrivacyPopup privacyPopup;

    /**
     * Kept as delivered; nothing else in this class reads it.
     */
    private AdvStatusResp advStatus;
    /**
     * Ad delivered through showAd; while it is null or has no image, loadAdImage goes straight to
     * the main screen.
     */
    private JumpEntity adEntity;
    private TextView skipButton;

    private ImageView loadingImage;
    private View preLoadingView;
    /**
     * Non-null only after the ad image has loaded, so skip and click events are tracked only when
     * an ad was actually shown.
     */
    private TrackPositionIdEntity trackPosition;

    private JumpEntity jumpEntity = new JumpEntity();

    /**
     * Holds the activity weakly so queued delayed messages do not keep a destroyed activity alive.
     * Every message, whatever its what value, is forwarded to LoadingActivity.handleMessage.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<LoadingActivity> activityRef;

        public ActivityHandler(LoadingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // After the activity has been collected the message is dropped and no navigation
            // happens.
            LoadingActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage();
                super.handleMessage(msg);
            }
        }
    }


    @Override
    public void showCount(String count) {
        // Receives the countdown label for the skip button, which becomes visible only after the
        // ad image loads.
        skipButton.setText(count);
    }


    @Override
    public void showAd(JumpEntity adPic) {
        adEntity = adPic;
    }

    @Override
    public void showAdStatus(AdvStatusResp resp) {
        advStatus = resp;
    }

    @Override
    public void toMain() {
        // Goes through the handler rather than navigating directly, so hasJumped and
        // removeMessages(100) can still suppress it.
        handler.sendEmptyMessage(100);
    }

    private CompositeDisposable disposables;

    /**
     * 启动时，请求权限使用
     */
    private PermissionDenyWindow permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and config lookup come before super.onCreate so they apply before the layout
        // is inflated.
        setTheme(R.style.FullScreenActivityTheme);
        initACM();
        disposables = new CompositeDisposable();

        privacyPopup = new PrivacyPopup(this);
        super.onCreate(savedInstanceState);
        QTracker.getInstance().postDataEveryDay();
        //判断后，显示启动页弹窗，或者直接加载展示页
        if (SPUtil.getPrivacy(this)) {
            requestPrivacyPermissions();
        } else {
            // rootView is only assigned during view setup, so the popup waits until the queue is
            // idle; returning false runs the idle handler only once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    showPrivacyPopup(rootView);
                    return false;
                }
            });
        }
        OneClickLoginUtil.preOneClickLoading(getApplication());
    }

    private void requestPrivacyPermissions() {
        // Below API 23 permissions are granted at install, so no request is made and the flow
        // relies on checkPermissionsAndProceed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = findDeniedPermissions(requiredPermissions);
            if (!CollectionUtil.isEmpty(deniedPermissions)) {
                // Request code 109 is the one onRequestPermissionsResult handles; permissions that
                // are already granted are left out of the request.
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 109);
            }
        }
    }


    /**
     * Sorts each ungranted permission into rationalList when the system would show a rationale
     * (denied once), and otherwise into deniedList. Otherwise covers both never-asked and "don't
     * ask again" permissions. A null list just drops its entries.
     */
    private void classifyPermissions(List<String> rationalList, List<String> deniedList, String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String per : permissions) {
                if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                    if (!hasSelfPermission(this, per) && !hasSelfPermission(this, per)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                            if (rationalList != null) {
                                rationalList.add(per);
                            }
                        } else {
                            if (deniedList != null) {
                                deniedList.add(per);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the permission-deny window is showing, back is consumed and ignored.
            boolean win = permissionDialog != null && permissionDialog.isShowing();
            if (win) {
                return true;
            }
            boolean notNeeded = hasPhoneAndStoragePermission();
            // With the required permissions held, back is swallowed with no effect; without them
            // it takes two presses within 2 s to leave.
            if (!notNeeded) {
                exitOnDoubleBack();
            }
            // Back is always reported as handled, so the default finish behaviour never runs here.
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (disposables != null) {
            disposables.dispose();
        }

        if (privacyPopup != null && privacyPopup.isShowing()) {
            privacyPopup.dismiss();
        }
        if (M != null) {
            M.destroy();
        }
        // Removes pending message 100 and the 1000 ms and 1500 ms runnables so none of them
        // navigates after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_activity;
    }

    @Override
    protected void initView() {
        // A size of zero or less keeps whatever global value was stored before.
        if (DensityUtil.getScreenWidth(this) > 0) {
            com.obdatix.lib.base.ScreenInfo.screenWidth = DensityUtil.getScreenWidth(this);
        }
        if (DensityUtil.getScreenHeight(this) > 0) {
            com.obdatix.lib.base.ScreenInfo.screenHeight = DensityUtil.getScreenHeight(this);
        }

        Intent intent = getIntent();

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) &&
                intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
            if (intent.getData() != null && intent.getData().toString().contains("perfectWorkDetail")) {
                jumpToMainOnSkip = false;
            }
        }
        // The presenter is built before the views are looked up; this method does not hold its own
        // reference to it.
        new SplashPresenter(this);
        this.context = this;
        rootView = findViewById(R.id.rootView);
        preLoadingView = findViewById(R.id.pre_loading);
        loadingImage = findViewById(R.id.loading_img);
        skipButton = findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                // Set before navigating so a later message 100, such as one from the countdown, is
                // ignored by handleMessage.
                hasJumped = true;
                if (trackPosition != null) {
                    EventTracker.statisticNewEventActionC(trackPosition, 2L, jumpEntity);//跳过
                }
                skipToMain();
            }
        });
    }

    private void exitOnDoubleBack() {
        if (!exitTipShown) {
            exitTipShown = true;
            // First press shows a toast and opens a 2000 ms window; a second press inside it
            // finishes the activity.
            ToastUtil.showCustomizeToast(this, "再按一次退出程序");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitTipShown = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * 检查电话状态和存储权限
     *
     * @return 是否已经获取了读取电话状态和写入存储的权限
     */
    private boolean hasPhoneAndStoragePermission() {
        // Only these two permissions decide whether the flow continues; CALL_PHONE is requested
        // but does not block it.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //初次启动之后，隐私协议字段就一致为true了
        if (SPUtil.getPrivacy(this)) {
            // Runs on every resume after the agreement is stored, so coming back from system
            // settings with permissions granted moves the flow on.
            checkPermissionsAndProceed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Initialised when the instance is built, so it is already set when onCreate requests
     * permissions.
     */
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 109:
                // The outcome comes from re-checking the two key permissions, not from
                // grantResults, so a denied CALL_PHONE alone still proceeds.
                boolean phoneAndStoragePermissionGot = hasPhoneAndStoragePermission();
                if (phoneAndStoragePermissionGot) {
                    onPermissionsGranted();
                } else {
                    List<String> rationalList = new ArrayList<>();
                    List<String> deniedList = new ArrayList<>();

                    classifyPermissions(rationalList, deniedList, requiredPermissions);
                    boolean needed = !CollectionUtil.isEmpty(deniedList) || !CollectionUtil.isEmpty(rationalList);
                    if (needed) {
                        if (permissionDialog == null) {
                            permissionDialog = new PermissionDenyWindow(LoadingActivity.this);
                        }
                        // Posted to rootView so the window is shown once the view can host it, and
                        // only if the activity is still alive and the window is not already up.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed() && !isFinishing() && !permissionDialog.isShowing()) {
                                    permissionDialog.showAtLocation(rootView, Gravity.TOP, 0, 0);
                                }
                            }
                        });
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private boolean exitedByUser;
    private boolean hasJumped;
    private boolean finishing = false;
    private boolean permissionsGrantedHandled = false;

    @Override
    public void finish() {
        super.finish();
        // Recorded after super.finish so the delayed launch of the guide screen can see that the
        // activity is already closing.
        finishing = true;
    }

    private void onPermissionsGranted() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // Both onResume and the permission result can reach here; the flag makes the guide-or-ad
        // decision happen once per instance.
        if (permissionsGrantedHandled) {
            return;
        }
        permissionsGrantedHandled = true;
        // 首次
        SharedPreferences preferences = getSharedPreferences("LeadingActivity", MODE_PRIVATE);
        boolean showed = preferences.getBoolean("isShowedLeading", false);

        // The guide screen is shown only if the "isShowedLeading" preference is still false and
        // DBUtil also allows it; otherwise the ad path runs.
        if (!showed && DBUtil.showGuiStudyHomePagerPerWork(context)) {
            launchLeadingWithDelay();
        } else {
            M.performPromotionInfo();
            // The 1500 ms delay gives the promotion request time to deliver an ad through showAd;
            // if none has arrived, loadAdImage goes to main.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdImage();
                }
            }, 1500);


        }
    }

    private void launchLeadingWithDelay() {
        handler.postDelayed(() -> {
            // If the activity has already finished, for example through a double back press, the
            // guide screen is not opened.
            if (!finishing) {
                LeadingActivity.launchActivity(this);
                finish();
            }
        }, 1000);
    }

    private void skipToMain() {
        if (jumpToMainOnSkip) {
            startMainActivity();
        }
        // Finishes in both cases, so for a deep-link launch the activity closes without opening
        // the main screen.
        finish();
    }

    private void startMainActivity() {
        // Extras from the launching intent are passed on, so data sent to the splash screen
        // reaches the main screen.
        if (getIntent().getExtras() != null) {
            ActivityUtil.startActivity(context, MainFragmentActivity.class, getIntent().getExtras());
        } else {
            ActivityUtil.startActivity(context, MainFragmentActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set on any result, which stops checkPermissionsAndProceed from calling
        // onPermissionsGranted on the next resume.
        returnedFromActivity = true;
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            LeadingActivity.launchActivity(this);
            finish();

        } else {
            skipToMain();
        }
    }

    /**
     * Called for any message the handler receives. The first call navigates and sets hasJumped,
     * and later calls return at once; the return value is not used by the handler.
     */
    public boolean handleMessage() {
        // move to next activity
        if (hasJumped) {
            return false;
        }
        hasJumped = true;
        skipToMain();
        return false;
    }

    /**
     * 获取当前没有被授权的权限列表。检查时抛出SecurityException的权限也视为未授权。
     *
     * @param permissions 权限列表
     * @return 返回没有授权的权限列表
     */
    private List<String> findDeniedPermissions(String... permissions) {
        // Collects every permission that is not currently granted, in input order; a check that
        // throws SecurityException also counts as not granted.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            try {
                if (hasSelfPermission(this, permission)) continue;
                deniedPermissions.add(permission);
            } catch (SecurityException e) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public boolean hasSelfPermission(Context context, String permission) {
        boolean result = false;
        try {
            // PermissionChecker also takes app-op state into account, so a permission the user
            // revoked there reads as not granted.
            int value = PermissionChecker.checkSelfPermission(context, permission);
            result = PermissionChecker.PERMISSION_GRANTED == value;
        } catch (RuntimeException e) {
            // 检查失败时视为未授权
        }
        return result;
    }


    // 展示隐私协议
    private void showPrivacyPopup(View anchor) {
        // Replaces the popup made in onCreate, so onDestroy dismisses this instance.
        privacyPopup = new PrivacyPopup(this);
        privacyPopup.showAtLocation(anchor, Gravity.TOP, 0, 0);

        privacyPopup.setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                if (privacyPopup != null && privacyPopup.isShowing()) {
                    privacyPopup.dismiss();
                }
                new QtsDialog.Builder(v.getContext())
                        .withContent("您需要同意《赚钱团用户协议、隐私政策》,\n才能继续使用我们的服务器。")
                        .withNegative("退出应用")
                        .withNegativeBackground(R.drawable.window_privacy_negative)
                        .withOnNegativeClickListener(new QtsDialog.DialogClickListener() {
                            @Override
                            public void onClick(@Nullable View view, @Nullable AlertDialog dialog) {
                                // Set before finish so the dialog's dismiss listener does not
                                // reopen the privacy popup as the app exits.
                                exitedByUser = true;
                                finish();
                            }
                        })
                        .withNegativeColorInt(R.color.c_222222)
                        .withPositive("去同意")
                        .withPositiveColorInt(R.color.c_222222)
                        .withPositiveBackground(R.drawable.window_privacy_positive_bg)
                        .withDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Choosing "去同意" or dismissing the dialog in any other way brings
                                // the privacy popup back at the same anchor.
                                if (!exitedByUser && privacyPopup != null) {
                                    privacyPopup.showAtLocation(anchor, Gravity.TOP, 0, 0);
                                }
                            }
                        })
                        .show();
            }
        });
        privacyPopup.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);

                // The agreement is stored first, so onResume and future launches take the
                // permission path instead of showing the popup again.
                SPUtil.setPrivacy(v.getContext(), true);
                privacyPopup.dismiss();
                requestPrivacyPermissions();
                // Below API 23, or when the permissions were granted earlier, no permission
                // callback comes, so the flow is checked directly here.
                checkPermissionsAndProceed();
            }
        });

    }


    private void checkPermissionsAndProceed() {
        // Proceeds only when phone-state and storage are granted, no activity result has arrived,
        // and leading is not pending.
        if (hasPhoneAndStoragePermission() && !returnedFromActivity && !leadingPending) {
            onPermissionsGranted();
        }
        if (leadingPending) {
            // A pending leading state is cleared and the activity closes instead of going on.
            leadingPending = !leadingPending;
            finish();
        }
    }

    private void loadAdImage() {
        // No ad, or an ad without an image, sends message 100 at once, which opens the main screen
        // unless hasJumped is already set.
        if (adEntity == null || TextUtils.isEmpty(adEntity.image)) {
            // 跳去主页面
            handler.sendEmptyMessage(100);
        } else {
            ImageLoaderProvider.getLoader().displayImage(loadingImage, adEntity.image, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    loadingImage.setImageBitmap(resource);
                    skipButton.setVisibility(View.VISIBLE);
                    preLoadingView.setVisibility(View.GONE);
                    // Fixed tracking position and business values, used by the exposure events
                    // here and by the later skip and click events.
                    trackPosition = new TrackPositionIdEntity(1008L, 1001L);
                    jumpEntity.businessType = 14;
                    jumpEntity.businessId = 0;
                    //开屏广告曝光
                    EventTracker.statisticNewEventActionP(trackPosition, 1L, jumpEntity);//曝光
                    // The skip action is logged as shown as soon as the ad appears, since the skip
                    // button becomes visible at the same time.
                    EventTracker.statisticNewEventActionP(trackPosition, 2L, jumpEntity);//跳过 展示就需要埋点跳过了
                    // Cancels any queued message 100 so the ad stays on screen, then hands timing
                    // over to M.performCountdown.
                    handler.removeMessages(100);
                    M.performCountdown();

                }

                @Override
                public void onLoadFailed(Exception e) {
                    // A failed image load goes to the main screen the same way as having no ad.
                    handler.sendEmptyMessage(100);

                }
            });


            // The click handler is attached before the image finishes loading; jumpToAd ignores
            // clicks when the ad has no jump key.
            loadingImage.setOnClickListener(this::jumpToAd);
        }
    }

    /**
     * 点击事件
     *
     * @param view 被点击的开屏图
     */
    final void jumpToAd(View view) {
        if (adEntity == null || PhoneUtil.isEmpty(adEntity.jumpKey)) {
            return;
        }
        // Marks navigation as done, so the auto-jump message is ignored even though the route jump
        // may take time.
        hasJumped = true;

        if (trackPosition != null) {
            EventTracker.statisticNewEventActionC(trackPosition, 1L, jumpEntity);//点击跳转图片
        }

        RouteJumper.jump(context, adEntity, new RouteJumper.JumpCallback() {
            @Override
            public void onSuccess() {
                M.performToMain();
            }

            @Override
            public void onFailed() {

            }
        }, 11, null);
        // Removes any queued auto-jump message right after starting the route jump.
        handler.removeMessages(100);
    }

    public void initACM() {
        // Called before super.onCreate, so the config lookup starts before any view setup.
        ConfigCenter.getVersionControl(getApplication());
    }
}
