package com.obdatix.customer.jobs.famouscompany.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

/**
 * The famous company's page opened by route or jump, with the company id as the long extra
 * "starJobId".
 */
@Route(path = "/jobs/famous_company_detail_new")
public class FamousCompanyDetailNewActivity extends CompanyDetailActivity {

    @Override
    protected String readCompanyId() {
        return String.valueOf(RouteParamParser.parse(getIntent().getExtras(), "starJobId", 0L));
    }
}
