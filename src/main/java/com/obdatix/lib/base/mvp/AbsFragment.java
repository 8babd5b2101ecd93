package com.obdatix.lib.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.base.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that holds a presenter. The presenter's constructor calls withPresenter, which stores
 * it as presenter, M and mPresenter. Also gives the view helpers of MvpView (loading dialog,
 * toast) and runtime permission requests.
 */
public abstract class AbsFragment<P> extends BaseFragment {

    private static final int PERMISSION_REQUEST_CODE = 1;

    protected P presenter;
    protected P M;
    protected P mPresenter;

    private ProgressDialog loadingDialog;
    private PermissionListener permissionListener;
    private List<String> requestedPermissions;

    public void withPresenter(P presenter) {
        this.presenter = presenter;
        this.M = presenter;
        this.mPresenter = presenter;
    }

    public Context getViewActivity() {
        return getActivity();
    }

    public void showProgress() {
        showProgress(null);
    }

    /**
     * Shows a modal spinner with the message; a second call only changes the message.
     */
    public void showProgress(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls listener.onGranted() at once when every permission is already held; otherwise asks
     * for the missing ones and reports the answer to the listener.
     */
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        permissionListener = listener;
        requestedPermissions = missing;
        requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionListener == null) {
            return;
        }
        // An interrupted request comes back with empty arrays and counts as refused.
        List<String> denied = new ArrayList<>(requestedPermissions);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                denied.remove(permissions[i]);
            }
        }
        PermissionListener listener = permissionListener;
        permissionListener = null;
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
