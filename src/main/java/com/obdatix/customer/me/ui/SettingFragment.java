/*
 * Settings screen fragment with account, cache-size, version-check and logout entries. The
 * account-related rows are shown or hidden by the login state the presenter reports through
 * showLoginView and showLogoutView. Button taps go to the presenter, and the version check hands
 * it a Handler whose messages come back through handleMessage and are passed to the presenter
 * again. Cache size is measured from the internal and external cache directories when the view is
 * built and again whenever showCacheTxt is called. Six quick taps on a small label toggle the
 * global ClickTracker configuration mode.
 */
package com.obdatix.customer.me.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qiyukf.unicorn.api.Unicorn;
import com.obdatix.common.api.CommonApi;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.SettingsContract;
import com.obdatix.customer.me.presenter.SettingsPresenter;
import com.obdatix.customer.me.util.CacheCleaner;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.item.QtsItemButton;
import com.quanovan.mobile.config.QTrackerConfingContent;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingFragment
        extends AbsFragment<SettingsContract.Presenter>
        implements Handler.Callback, SettingsContract.View2 {
    private QtsItemButton accountButton;
    private QtsItemButton clearCacheButton;
    private QtsItemButton checkVersionButton;
    private View accountLine;
    private View logoutLayout;
    private QTSimpleDialog logoutDialog;
    private Handler handler;
    private TextView configText;
    /**
     * Holds the last TAP_COUNT tap times in uptime milliseconds, oldest first; it is set to null
     * after a toggle and recreated on the next tap, so each toggle needs a fresh series of taps.
     */
    private long[] mHits = new long[TAP_COUNT];
    private static final String TAG = SettingFragment.class.getSimpleName();
    private static final int TAP_COUNT = 6;
    private static final long TAP_WINDOW_MS = 1000L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later calls use the inherited presenter field, so it must be set by the time
        // onViewCreated runs.
        new SettingsPresenter(this);
        // Handler() binds to the looper of the thread running onCreate, so the presenter's
        // messages reach handleMessage on that thread.
        handler = new Handler(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountButton = view.findViewById(R.id.qibAccount);
        clearCacheButton = view.findViewById(R.id.qibClearCache);
        checkVersionButton = view.findViewById(R.id.qibCheckVersion);
        accountLine = view.findViewById(R.id.vAccountLine);
        logoutLayout = view.findViewById(R.id.llLogout);

        configText = view.findViewById(R.id.tv_config);
        // The mode flag lives in ClickTracker rather than in this fragment, so the label must
        // reflect it as soon as the view is rebuilt.
        updateConfigText();
        configText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                onConfigTextTapped();
            }
        });
        configText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        accountButton.setOnClickListener(new SettingCheckListener(this));

        //账户安全

        clearCacheButton.setOnClickListener(new SettingBackListener(this));
        long catchSize = 0;
        long cacheSize = 0;
        long externalCacheSize = 0;
        // Without an attached context both sizes stay 0, and the button shows the formatted size
        // of zero.
        if (getContext() != null){
            externalCacheSize =  CacheCleaner.GetFolderSize(getContext().getExternalCacheDir());
            cacheSize = CacheCleaner.GetFolderSize(getContext().getCacheDir());
        }
        catchSize = cacheSize + externalCacheSize;
        clearCacheButton.setContentText(CacheCleaner.GetFormatFolderSize(catchSize));

        logoutLayout.setOnClickListener(new SettingClickListener(this));
        // The presenter gets the Handler so it can post its result back; it arrives in
        // handleMessage.
        checkVersionButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            presenter.checkUpdate(handler);
        });

        presenter.task();
    }

    final void navigateAccountSecurity(View view) {
        RouteBuilder.newInstance("/me/account_security")
                .navigation(getViewActivity());
    }

    final void clearCache2(View view) {
        presenter.clearCache();
    }

    final void showLogoutDialog(View view) {
        // The dialog is built once and reused on later taps; only the second listener slot is set,
        // and the first is passed null.
        if(logoutDialog == null) {
            logoutDialog = new QTSimpleDialog(getViewActivity());
            logoutDialog.setMsg("确定要退出登录");
            logoutDialog.setTitle("提示");
            logoutDialog.setClickListener(null, new SettingDialogListener(this));
        }

        logoutDialog.show();
    }

    final void onLogoutConfirmed(DialogInterface dialog, int which) {
        // Cancels the dialog before ending the Unicorn session and asking the presenter to log
        // out; the dialog and which arguments are not used.
        logoutDialog.cancel();
        Unicorn.logout();
        presenter.logout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the fragment's own onDestroy.
        presenter.onDestroy();
    }

    @Override
    public void showLoginView(String msg) {
        // Both login states write msg into the version button; only the visibility of the account
        // row, its divider and the logout entry differs.
        accountButton.setVisibility(View.VISIBLE);
        accountLine.setVisibility(View.VISIBLE);
        logoutLayout.setVisibility(View.VISIBLE);
        checkVersionButton.setContentText(msg);
    }

    @Override
    public void showLogoutView(String msg) {
        accountButton.setVisibility(View.GONE);
        accountLine.setVisibility(View.GONE);
        logoutLayout.setVisibility(View.GONE);
        checkVersionButton.setContentText(msg);
    }

    @Override
    public void showCacheTxt() {
        // Unlike onViewCreated, this requires an attached fragment, because Objects.requireNonNull
        // throws when getContext() is null.
        long catchSize = CacheCleaner.GetFolderSize(Objects.requireNonNull(getContext()).getCacheDir())
                + CacheCleaner.GetFolderSize(getContext().getExternalCacheDir());
        // Totals under 1024 bytes show as zero, so 800 bytes left after clearing look the same as
        // an empty cache.
        if (catchSize < 1024) {
            catchSize = 0;
        }
        clearCacheButton.setContentText(CacheCleaner.GetFormatFolderSize(catchSize));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as unhandled, so Handler.handleMessage also runs,
        // which does nothing for a plain Handler.
        presenter.handleMessage(msg);//交给Presenter去处理逻辑
        return false;
    }

    // 1秒内连续点击6次切换配置状态
    private void onConfigTextTapped() {
        // The array is null right after a toggle, so the history restarts from zeros.
        if (mHits == null) {
            mHits = new long[TAP_COUNT];
        }
        // Shifts every tap time one slot left, dropping the oldest, then stores now in the last
        // slot. After six taps, slot 0 holds the first of them: taps at 10000, 10150 and so on up
        // to 10750 ms give 10750 - 10000 = 750, which is at most 1000, so the mode toggles.
        // Unfilled slots hold 0, so fewer than six taps fall outside the window once uptime
        // exceeds a second.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= TAP_WINDOW_MS) {
            ClickTracker.configMode = !ClickTracker.configMode;
            updateConfigText();
            mHits = null;
        } else {
            LogUtil.e(TAG, "tvConfig invisible");

        }
    }

    private void updateConfigText() {
        // The null check covers calls made before onViewCreated has found the label.
        if (configText != null) {
            if (ClickTracker.configMode) {
                configText.setText("配置状态");
            } else {
                configText.setText("");
            }
        }
    }

    private void reportQTrackerConfig() {
        // Sends ClickTracker's collected vid and page lists as a JSON content field, along with
        // the lowercased key and a fixed platform name.
        String key = "PRODUCE".toLowerCase();
        String platform = "QUANOVAN_ANDROID_MJ_TRIBE";
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("platform", platform);
        QTrackerConfingContent qTrackerConfingContent = new QTrackerConfingContent();
        qTrackerConfingContent.vid_list = ClickTracker.vidList;
        qTrackerConfingContent.page_list = ClickTracker.pageList;
        map.put("content", JSON.toJSONString(qTrackerConfingContent));
        // The progress indicator shown on subscribe is dismissed in onComplete.
        HttpServiceFactory.create(CommonApi.class)
                .setQTrackerPointConfig(map)
                .compose(new DefaultTransformer<>(getActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();
                    }
                })
                .subscribe(new BaseObserver<BaseResponse<String>>(getActivity()) {

                    @Override
                    public void onNext(BaseResponse<String> userBeanBaseResponse) {
                        // The lists are cleared only on a successful response, so after a failure
                        // the same entries go out again with the next upload.
                        if (userBeanBaseResponse.getSuccess()) {
                            ClickTracker.vidList.clear();
                            ClickTracker.pageList.clear();

                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }
}
