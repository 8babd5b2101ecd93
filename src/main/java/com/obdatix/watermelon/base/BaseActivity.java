package com.obdatix.watermelon.base;

import android.os.Bundle;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity that builds its screen in setupUI(savedInstanceState), called from onCreate. The title
 * shows in the theme's action bar. Registered with AppManagerProvider while it exists.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerProvider.getAppManager().addActivity(this);
        setupUI(savedInstanceState);
    }

    protected abstract void setupUI(Bundle savedInstanceState);

    protected void setTitleText(String title) {
        setTitle(title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        AppManagerProvider.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
