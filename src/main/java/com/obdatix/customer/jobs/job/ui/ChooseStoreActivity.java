/*
 * Reads partJobTypeId, asks MultiStorePresenter for that job's stores and lists them as one radio
 * button per store. The checked button's id is used as an index into stores, so the chosen store
 * follows the list that was last shown. Submitting sends the chosen store's company and account
 * ids and the trimmed remark through signMultiStore. Its answer is packed into an
 * ApplyResponseEntity plus two ids and returned with RESULT_OK just before the activity closes.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.MultiStoreContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.MultiStoreEntity;
import com.obdatix.customer.jobs.job.presenter.MultiStorePresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Signing up at one store of a multi-store job (/jobs/choose_store; extra partJobTypeId). The
 * sign-up goes back to the job's detail page as the result: its "applyResponse" for the success
 * page.
 */
@Route(path = "/jobs/choose_store")
public class ChooseStoreActivity extends AbsBackActivity<MultiStoreContract.MultiStorePresenter>
        implements MultiStoreContract.MultiStoreView {

    /**
     * Zero means the extra was missing or could not be parsed; initView then finishes the activity
     * before any view is wired.
     */
    private long partJobTypeId;
    private RadioGroup storeGroup;
    private EditText remarkEdit;
    /**
     * Rebuilt on each showMultiStore call; a store's position in this list is the view id of its
     * radio button.
     */
    private final List<MultiStoreEntity.Store> stores = new ArrayList<>();
    /**
     * Null until the user checks a row; submit refuses to send while it is null, and
     * signMultiStoreResult reads it to fill the result.
     */
    private MultiStoreEntity.Store chosen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_store;
    }

    @Override
    protected void initView() {
        setTitle("选择门店");
        partJobTypeId = RouteParamParser.parse(getIntent().getExtras(), "partJobTypeId", 0L);
        if (partJobTypeId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        storeGroup = findViewById(R.id.rg_store);
        // This works only because showMultiStore gives row i the id i, so checking the row with id
        // 2 picks stores.get(2).
        storeGroup.setOnCheckedChangeListener((group, checkedId) -> chosen = stores.get(checkedId));
        remarkEdit = findViewById(R.id.et_remark);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        // The new object is not stored here; the next line relies on presenter being set as a
        // result of this construction.
        new MultiStorePresenter(this);
        presenter.getMultiStoreLocations(String.valueOf(partJobTypeId));
    }

    @Override
    public void showMultiStore(MultiStoreEntity multiStoreEntity) {
        ((TextView) findViewById(R.id.tv_store_title)).setText(multiStoreEntity.getTitle());
        // Cleared before adding so a later response replaces the list rather than appending to it;
        // a null store list leaves the group empty.
        stores.clear();
        if (multiStoreEntity.getStores() != null) {
            stores.addAll(multiStoreEntity.getStores());
        }
        storeGroup.removeAllViews();
        for (int i = 0; i < stores.size(); i++) {
            RadioButton row = new RadioButton(this);
            // the row's id is the store's index
            row.setId(i);
            row.setText(stores.get(i).getStoreName() + "\n" + stores.get(i).getAddress());
            storeGroup.addView(row);
        }
    }

    private void submit() {
        if (chosen == null) {
            ToastUtil.showShortStr("请选择门店");
            return;
        }
        String applySourceType = getIntent().getStringExtra("applySourceType");
        // A missing applySourceType falls back to OTHER; the fixed "0" and the two empty strings
        // are passed as they stand for the remaining parameters.
        presenter.signMultiStore(String.valueOf(partJobTypeId), remarkEdit.getText().toString().trim(),
                applySourceType == null ? "OTHER" : applySourceType, "0", String.valueOf(chosen.getCompanyId()),
                chosen.getAccountId(), "", "");
    }

    @Override
    public void signMultiStoreResult(ApplyResponseParam data) {
        // The success entry combines the chosen store's partJobId and name with the apply id and
        // contact details from the response.
        ApplyResponseEntity.PartJobList partJob = new ApplyResponseEntity.PartJobList(chosen.getPartJobId(),
                data.getPartJobApplyId(), chosen.getStoreName(), data.contactWay, data.contactNo);
        Bundle result = new Bundle();
        // applyResponse carries the entity for the success page, while mainPartJobId and
        // partJobApplyId let the caller read the store's job and the new sign-up without unpacking
        // it.
        result.putSerializable("applyResponse", new ApplyResponseEntity(partJob, data.tips));
        result.putLong("mainPartJobId", chosen.getPartJobId());
        result.putLong("partJobApplyId", data.getPartJobApplyId());
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }
}
