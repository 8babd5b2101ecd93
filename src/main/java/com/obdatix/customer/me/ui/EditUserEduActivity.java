/*
 * Edits one education entry: three text fields shown as list rows, each edited in a dialog, and a
 * degree list whose tap saves. EducationPresenter loads the existing entry into the fields through
 * getEduSuccess. A save goes to addEdu when no entry was loaded, or to modifyEdu with the loaded
 * entry's other values. Success on either closes the screen with RESULT_OK, while a failure shows
 * the message and keeps the form open.
 */
package com.obdatix.customer.me.ui;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.EducationContract;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.presenter.EducationPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's education: school, major and start year (tap a row to edit it); picking the degree
 * saves the entry.
 */
public class EditUserEduActivity extends AbsBackActivity<EducationContract.Presenter> implements EducationContract.View2 {

    /**
     * The order matches the degree list's rows, so a tapped position maps straight to its label.
     */
    private static final String[] DEGREES = {"大专", "本科", "硕士", "博士"};

    /**
     * Null until a loaded entry arrives; on save it decides between adding and modifying.
     */
    private UserEduBean edu;
    private String schoolName;
    private String major;
    private String startYear;
    private ArrayAdapter<String> fieldsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_edit_edu;
    }

    @Override
    protected void initView() {
        new EducationPresenter(this);
        setTitle("教育经历");
        ListView fieldsList = findViewById(R.id.lv_edu_fields);
        fieldsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        fieldsList.setAdapter(fieldsAdapter);
        fieldsList.setOnItemClickListener(new EditUserEduItemClickListener(this));
        ListView degreeList = findViewById(R.id.lv_edu_degrees);
        degreeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DEGREES));
        degreeList.setOnItemClickListener(new EditUserEduSubmitListener(this));
        // Drawn before the load returns, so the rows show their placeholders at once.
        showFields();
        presenter.getEdu();
    }

    private void showFields() {
        List<String> rows = new ArrayList<>();
        // Only null shows the placeholder; a field saved as empty text shows nothing after the
        // colon.
        rows.add("学校：" + (schoolName == null ? "请填写" : schoolName));
        rows.add("专业：" + (major == null ? "请填写" : major));
        rows.add("入学年份：" + (startYear == null ? "请填写" : startYear));
        fieldsAdapter.clear();
        fieldsAdapter.addAll(rows);
    }

    /**
     * Edits the school (0), the major (1) or the start year (2).
     */
    final void onEduItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText input = new EditText(this);
        String[] titles = {"学校", "专业", "入学年份"};
        // Positions 0 to 2 match the three rows showFields builds; for example, tapping row 2
        // edits startYear with a number keypad.
        String[] values = {schoolName, major, startYear};
        input.setText(values[position]);
        if (position == 2) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        new AlertDialog.Builder(this)
                .setTitle(titles[position])
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The lambda keeps position, so the field chosen at tap time is the one
                    // written.
                    String value = input.getText().toString().trim();
                    if (position == 0) {
                        schoolName = value;
                    } else if (position == 1) {
                        major = value;
                    } else {
                        startYear = value;
                    }
                    showFields();
                })
                .show();
    }

    /**
     * The degree picked: saves the entry (adds it, or updates the one there is).
     */
    final void onEduSubmitItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the school is required; major and start year may still be null when sent.
        if (schoolName == null || schoolName.isEmpty()) {
            ToastUtil.showShortStr("请填写学校");
            return;
        }
        String degree = DEGREES[position];
        // No loaded entry means a new one; for example, picking row 1 with no entry calls addEdu
        // with degree "本科" and the other unedited arguments null.
        if (edu == null) {
            presenter.addEdu(null, null, major, startYear, degree, null, schoolName);
        } else {
            // Passes the loaded entry's own values for everything the form does not edit.
            presenter.modifyEdu(edu.schoolType, edu.schoolId, major, startYear, degree, edu.userEducationId,
                    edu.schoolTownId, schoolName);
        }
    }

    @Override
    public void getEduSuccess(UserEduBean edu) {
        this.edu = edu;
        // A null entry leaves the fields as they are and edu null, so saving will add. A non-null
        // entry overwrites anything typed before it arrived.
        if (edu != null) {
            schoolName = edu.schoolName;
            major = edu.major;
            startYear = edu.startYear;
            showFields();
        }
    }

    @Override
    public void addEduSuccess(UserEduBean edu) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void modifyEduSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showModifyEduFail(String msg) {
        ToastUtil.showShortStr(msg);
    }
}
