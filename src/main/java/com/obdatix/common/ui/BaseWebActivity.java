/*
 * Hosts a WebView that loads the URL from the intent extras with JavaScript and DOM storage on,
 * and uses the page's title when no title extra was passed. After loading, it asks the skip
 * presenter about that URL, and showSkipButton reveals the skip view only for an answer about this
 * same URL. The share menu item, back navigation through page history and the optional jump to the
 * main screen on finish are all driven by fields read once in initView.
 */
package com.obdatix.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.contract.skip.SkipContractPresenter;
import com.obdatix.common.contract.skip.SkipContractView;
import com.obdatix.common.entity.WebEntity;
import com.obdatix.common.presenter.WebSkipPresenter;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * Web page screen (route /common/baseweb). Extras: "prdUrl" the page to load, "title" the screen
 * title (the page's own title when absent), "shareContent" the text of a share offered in the
 * title bar, "openmain" true to open the main screen when leaving (the page was opened from a
 * push while the app was not running). The server tells whether the page shows a skip button
 * (WebSkipPresenter); skipping leaves the page.
 */
@Route(path = "/common/baseweb")
public class BaseWebActivity extends AbsBackActivity<SkipContractPresenter> implements SkipContractView {

    private static final int MENU_SHARE = 1;

    protected WebView webView;
    private View skipView;
    private String url;
    private String title;
    private String shareContent;
    private boolean openMain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        skipView = findViewById(R.id.tv_skip);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when no title extra was given, so a title from the
                // extras is never overwritten.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        skipView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            finish();
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            shareContent = extras.getString("shareContent");
            openMain = extras.getBoolean("openmain", false);
            url = extras.getString("prdUrl");
        }
        setTitle(title);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            // The presenter is not kept here. The next line reaches it through the inherited
            // presenter field, so it must register itself there when built.
            new WebSkipPresenter(this);
            presenter.getSkipResult(url);
        }
    }

    @Override
    public void showSkipButton(WebEntity webEntity, String url) {
        // The answer counts only for the URL this screen loaded; any other URL, or show false,
        // hides the button.
        skipView.setVisibility(webEntity.show && url.equals(this.url) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(shareContent)) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SHARE) {
            // The share title falls back to the current screen title, which may have come from the
            // page itself.
            ShareUtil.showShare(this, null, TextUtils.isEmpty(title) ? getTitle().toString() : title,
                    shareContent, url, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        // Every exit that calls finish, including skip and back, runs this, so a page opened from
        // a push still leads into the main screen.
        if (openMain) {
            RouteBuilder.newInstance("/main/mainfragment").navigation(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the superclass teardown.
        webView.destroy();
        super.onDestroy();
    }
}
