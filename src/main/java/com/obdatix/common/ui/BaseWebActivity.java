package com.obdatix.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Web page screen (route /common/baseweb). Extras: "prdUrl" the page to load, "title" the
 * screen title, "openmain" true to open the main screen when leaving (the page was opened from
 * a push while the app was not running).
 */
public class BaseWebActivity extends Activity {

    private WebView webView;
    private boolean openMain;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            openMain = extras.getBoolean("openmain", false);
            String url = extras.getString("prdUrl");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Back goes back in the page's history first.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (openMain) {
            RouteBuilder.newInstance("/main/mainfragment").navigation(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
