/*
 * Lets the user enter one address and hands it back to the caller. The screen starts filled from
 * the KEY_ADDRESS extra, and saving returns the trimmed text under the same key with RESULT_OK; an
 * empty entry keeps the screen open and shows a toast.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Edits one address: it opens with the address in KEY_ADDRESS and gives the edited one back
 * under the same key.
 */
public class EditAddressActivity extends BaseBackActivity {

    public static final String KEY_ADDRESS = "address";

    private EditText addressEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        setTitle("填写地址");
        addressEdit = findViewById(R.id.et_address);
        String address = getIntent().getStringExtra(KEY_ADDRESS);
        if (!TextUtils.isEmpty(address)) {
            addressEdit.setText(address);
            // Puts the cursor after the filled-in text, so typing continues at its end.
            addressEdit.setSelection(address.length());
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed first, so an entry of only spaces counts as empty and is refused.
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortStr("请输入地址");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_ADDRESS, address));
        finish();
    }
}
