/*
 * Presenter for the settings screen. It chooses the logged-in or logged-out view, clears image,
 * WebView and storage caches on an IO thread, logs out, and checks for an app update. The update
 * flow runs as follows: checkUpdate shows a dialog, and its buttons call startDownload or
 * dismissUpdateDialog through listener classes. DownloadApp then reports progress back through the
 * Handler into handleMessage. The update dialog, its detail adapter and a cache-clearing WebView
 * are kept in fields and reused across calls.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.entity.Progress;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.DownloadApp;
import com.obdatix.common.util.entity.QtsNotification;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.AppUpdateDetailAdapter;
import com.obdatix.customer.me.contract.SettingsContract;
import com.obdatix.customer.me.entity.VersionVo;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.util.CacheCleaner;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;
import com.obdatix.loglib.LogUtil;
import com.quanovan.qimageloader.ImageLoaderProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 设置presenter
 */

public class SettingsPresenter implements SettingsContract.Presenter {
    /**
     * Set in the constructor, which also calls withPresenter to register this presenter with the
     * view.
     */
    private SettingsContract.View2 view;
    private ApiService userService;

    private Dialog updateDialog;//更新dialog
    private AppUpdateDetailAdapter updateDetailAdapter; //更新详情adapter
    /**
     * Created only after a cache clear has freed space; any previous instance is destroyed before
     * it is replaced, and the current one is destroyed in onDestroy.
     */
    private WebView webView;
    //初始化apk 下载
    private DownloadApp downloadApp;

    public SettingsPresenter(SettingsContract.View2 view) {
        this.view = view;
        this.view.withPresenter(this);
        userService = HttpServiceFactory.create(ApiService.class);
    }


    /**
     * Both views receive the same version label, built here from a fixed string; only the login
     * state decides which view is shown.
     */
    @Override
    public void task() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("1.0.0");
        if (LoginUtil.isLogout(view.getViewActivity())) {
            view.showLogoutView(stringBuilder.toString());
        } else {
            view.showLoginView(stringBuilder.toString());
        }
    }

    @Override
    public void clearCache() {
        // The work runs on an IO thread and the single message is delivered on the main thread.
        // Storage is cleared only when more than 1024 bytes of cache are counted. For example, a
        // 500-byte total only produces the message that the app is already clean.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            //清除图片缓存信息
            ImageLoaderProvider.getLoader().clearDiskCache(view.getViewActivity());
            //清除webView缓存信息
            CacheCleaner.clearWebViewCache(view.getViewActivity());
            //内部存储以及外部储蓄缓存
            long fileSize = CacheCleaner.GetFolderSize(view.getViewActivity().getCacheDir()) + CacheCleaner.GetFolderSize(view.getViewActivity().getExternalCacheDir());

            // Local zip files are cleared whatever the measured cache size, before the size test
            // below.
            LogUtil.clearZip();//清空本地的zip文件
            if (fileSize > 1024) {
                clearAppCache();
                emitter.onNext("已成功为您腾出" + CacheCleaner.GetFormatFolderSize(fileSize) + "空间");
                emitter.onComplete();
            } else {
                emitter.onNext("您的应用很干净");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .doOnSubscribe(subscription -> view.showProgress())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String str) {
                        ToastUtil.showShortStr(str);
                        view.showCacheTxt();
                        // The string is compared with the same literal that is emitted when
                        // nothing was cleared, so a WebView is rebuilt only after space has been
                        // freed.
                        if (!str.equals("您的应用很干净")) {
                            //清空webview缓存
                            if (webView != null) {
                                webView.destroy();
                            }
                            // The WebView is created here rather than inside the emitter because
                            // this callback runs on the main thread.
                            webView = new WebView(view.getViewActivity());
                            webView.clearCache(true);
                            webView.clearHistory();
                            webView.clearFormData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, progress is hidden here, since onComplete does not run after
                        // an error.
                        view.hideProgress();
                        ToastUtil.showShortStr("清理缓存失败");
                        view.showCacheTxt();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void logout() { //退出登录 并关闭界面
        userService.requestLogout().compose(new DefaultTransformer<BaseResponse>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(subscription -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The router call clears user data before the activity finishes; it runs
                        // only after the server has accepted the logout.
                        QtsRMethod.getInstance().call("clearAllUserByOver", view.getViewActivity());
                        ((Activity) view.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void checkUpdate(Handler handler) {
        userService.requestNeedUpdate()
                .compose(new DefaultTransformer<BaseResponse<VersionVo>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(subscription -> view.showProgress())
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<VersionVo>(view.getViewActivity()) {

                    @Override
                    public void onNext(VersionVo versionVo) {
                        // Skips the dialog when the activity is already finishing, so no dialog is
                        // shown on a closing window.
                        if ( !((Activity)view.getViewActivity()).isFinishing()){
                            showUpdateDialog(versionVo, handler);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Releases the WebView created by clearCache, if there is one.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The codes come from DownloadApp through the Handler given to startDownload, and each
        // msg.obj is a Progress. 22 registers a notification, 20 updates its progress, 21 reports
        // a failure and 23 finishes and installs.
        switch (msg.what) {

            case 22://初始化 下载
                Progress bean = (Progress) msg.obj;
                // addDownload may return null, in which case nothing is started for this message.
                QtsNotification app = downloadApp.addDownload(bean.key, bean.name);
                if (app != null) {
                    app.begin();
                }
                break;
            case 20://下载中
                Progress ug = (Progress) msg.obj;
                QtsNotification appInfo = downloadApp.getDownload(ug.name);
                if (appInfo != null) {
                    appInfo.downloading(ug.progress);
                }
                break;
            case 21: //下载失败
                Progress free = (Progress) msg.obj;

                final Context context = free.ctx;
                final QtsNotification application = downloadApp.getDownload(free.name);
                final File file = free.file;
                // The dialog cannot be cancelled, so it closes only through its button. That
                // button deletes the partial file and ends the notification when one was found.
                new AlertDialog.Builder(context, 3).setMessage("网络不给力，下载应用失败！").setCancelable(false)
                        .setPositiveButton("确定", new DeleteFileClickListener(file, application)).create()
                        .show();
                break;
            case 23:
                Progress end = (Progress) msg.obj;
                QtsNotification endApp = downloadApp.getDownload(end.name);
                if (endApp != null) {
                    endApp.end();
                }
                // The queue entry is removed before installApp is called with the same name.
                downloadApp.delDownload(end.name);
                downloadApp.installApp(end.name);
                break;
        }
    }

    private void clearAppCache() {
        // Storage is cleared only while the activity is still alive, because the cache work runs
        // off the main thread and may finish after the screen closes.
        if (null != view && view.getViewActivity() instanceof Activity) {
            Activity activity = (Activity) view.getViewActivity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                CacheCleaner.clearAllCache(view.getViewActivity());
            }
        }
    }

    private void showUpdateDialog(VersionVo versionVo, Handler handler) {
        View dialogView = ((Activity) view.getViewActivity()).getLayoutInflater()
                .inflate(R.layout.me_dialog_new_version, null);
        // The width is scaled from a 375-unit design width; for example, a 1080-pixel screen gives
        // 1080 * 278 / 375 = 800 pixels after integer division.
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(view.getViewActivity()) * 278 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView update_ok = dialogView.findViewById(R.id.download_ok);
        TextView update_cancel = dialogView.findViewById(R.id.download_cancel);
        NoScrollListView list_update_detail = dialogView.findViewById(R.id.list_update_detail);
        String detail = versionVo.getUpdateContent();
        // Each line of the update text becomes one row in the detail list.
        String[] split = detail.split("\n");
        // The adapter is created on the first call and reused afterwards, with new rows set each
        // time.
        if (updateDetailAdapter == null) {
            updateDetailAdapter = new AppUpdateDetailAdapter(view.getViewActivity());
        }
        list_update_detail.setAdapter(updateDetailAdapter);
        updateDetailAdapter.setData(split);
        // dialog为空 就实例化dialog
        if (updateDialog == null) {
            updateDialog = new Dialog(view.getViewActivity(), R.style.TranslucentDialog);
            Window dialogWindow = updateDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                // Moves the centred dialog up by 40dp and right by 4dp.
                lp.y = -DensityUtil.dp2px(view.getViewActivity(), 40); //y轴上移
                lp.x = DensityUtil.dp2px(view.getViewActivity(), 4); //x轴 右偏移
                dialogWindow.setAttributes(lp);
            }
            updateDialog.setCanceledOnTouchOutside(false);
        }
        updateDialog.setContentView(dialogView, mParams);
        // A forced update makes the dialog impossible to cancel with back. The cancel button is
        // made visible only for an optional update.
        if (versionVo.mustUpdate) { //强制更新 就不显示 取消按钮
            updateDialog.setCancelable(false);
        } else {      //非强制更新 就显示按钮
            update_cancel.setVisibility(View.VISIBLE);
        }
        updateDialog.show();
        // Both listeners are bound to the view inflated in this call, so every dialog shown gets
        // fresh buttons.
        update_ok.setOnClickListener(new UpdateClickListener(this, handler, versionVo, update_ok));
        update_cancel.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * 开始下载
     */
    void startDownload(Handler handler, VersionVo versionVo, TextView update_ok, View view) {
        ((Activity) this.view.getViewActivity()).runOnUiThread(() -> {
            // Runs on the UI thread because it touches dialog views and shows toasts. DownloadApp
            // comes from getInstance and receives the current context each time.
            downloadApp = DownloadApp.getInstance(this.view.getViewActivity(),handler);
            downloadApp.setmContext(this.view.getViewActivity());
            String sourceUrl = versionVo.sourceUrl;//版本下载地址
            // The local file name is the text after the last '/', so "a/b/app.apk" gives
            // "app.apk". With no '/', the index -1 + 1 gives the whole string.
            String fileName = sourceUrl.substring(sourceUrl.lastIndexOf('/') + 1);//下载后本地文件名
            // A name already present in mNotifyQueue means that download is in progress, so only a
            // toast is shown and no second download starts.
            if (!downloadApp.mNotifyQueue.containsKey(fileName)) {
                String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
                File file = new File(Environment.getExternalStorageDirectory() + File.separator +fileName);
                // The counter is increased before each new download and passed as that download's
                // notification number.
                downloadApp.mNotifyNum++;
                downloadApp.downloadAppX(sourceUrl, apkPath, file, downloadApp.mNotifyNum);
            } else {
                ToastUtil.showCustomizeToast(this.view.getViewActivity(), "正在下载中...");
            }
            // For an optional update the dialog closes; for a forced update it stays open and the
            // confirm button shows the download-in-progress text.
            if (!versionVo.mustUpdate) { // 1.不是强制更新就关闭 对话框
                updateDialog.dismiss();
            } else {        //强制更新
                update_ok.setText("正在下载中...");
            }

        });
    }

    /**
     * 关闭dialog
     */
    void dismissUpdateDialog(View view) {
        // Closes the dialog created in showUpdateDialog.
        updateDialog.dismiss();
    }


    /**
     * Called from DeleteFileClickListener. It deletes the file only if it exists and ends the
     * notification only when one was found.
     */
    static final void deleteDownloadFile(File file, QtsNotification application, DialogInterface dialog, int which) {
        if (file.exists()) {
            file.delete();
        }
        if (application != null)
            application.end();
    }

}
