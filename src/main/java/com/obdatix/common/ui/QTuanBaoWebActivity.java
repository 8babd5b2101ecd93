package com.obdatix.common.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The QTuanBao (青团宝) pages (route /common/qtuanbao): a web page whose title bar shows only when
 * extra "visible" is true, since the pages draw their own header.
 */
@Route(path = "/common/qtuanbao")
public class QTuanBaoWebActivity extends BaseWebActivity {

    @Override
    protected void initView() {
        super.initView();
        boolean visible = getIntent().getBooleanExtra("visible", false);
        if (getSupportActionBar() != null && !visible) {
            getSupportActionBar().hide();
            setTitleDividerVisible(false);
        }
    }
}
