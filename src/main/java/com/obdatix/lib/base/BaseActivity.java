package com.obdatix.lib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Window;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity without a window action bar: onCreate sets getLayoutId() as the content view and then
 * calls initView(). Screens draw their own header, or use BaseBackActivity for the common one.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Runs once the content view is set.
     */
    protected abstract void initView();

    public Context getViewActivity() {
        return this;
    }

    /**
     * Shows a modal spinner with the message; a second call only changes the message.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoadingDialog(null);
    }

    public void showProgress(String msg) {
        showLoadingDialog(msg);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
