/*
 * Collects a new user's name, sex and education into a UserEduBean and sends it through the
 * presenter, which answers through the EducationView callbacks. initView creates the presenter and
 * asks for the existing education record, and displayData then replaces the bean and fills the
 * form. Each picker (school type, degree, year, location dialog, school screen) writes both the
 * bean and its text view, so submit validates and sends the bean. Name, sex and major are the
 * exceptions and are read from their widgets. The school type decides which of the two layouts
 * shows and which fields are required.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.edituesredu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ProvinceVO;
import com.obdatix.common.entity.TownVO;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.watermelon.R;
import com.obdatix.watermelon.customer.homepage.newpeople.contract.EducationContract;
import com.obdatix.watermelon.customer.homepage.newpeople.dialog.NewPeopleAwardDialog;
import com.obdatix.watermelon.customer.homepage.newpeople.presenter.EducationPresenterImpl;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The new user's resume task (/newuser/fillresume): name, sex and education. A college student
 * picks the school (/common/registerSelectSchool), degree, major and year; a high-school student
 * picks the school's town and the year. Extra "awardTxt" is the task's award, shown when the form
 * is saved.
 */
@Route(path = "/newuser/fillresume")
public class NewPeopleEditUserEduActivity extends AbsBackActivity<EducationContract.EducationPresenter>
        implements EducationContract.EducationView {

    /**
     * Request code for the school picker, matched again in onActivityResult.
     */
    static final int REQUEST_SCHOOL = 5;
    static final String COLLEGE = "COLLEGE";
    static final String HIGH_SCHOOL = "HIGH_SCHOOL";

    /**
     * Parallel arrays: the dialog lists SCHOOL_TYPE_TEXTS and the chosen index picks the key from
     * SCHOOL_TYPE_KEYS, so both must keep the same order.
     */
    private static final String[] SCHOOL_TYPE_KEYS = {COLLEGE, HIGH_SCHOOL};
    private static final String[] SCHOOL_TYPE_TEXTS = {"大学", "高中"};
    /**
     * The chosen degree text is stored in bean.educationType exactly as shown.
     */
    private static final String[] DEGREES = {"大专", "本科", "硕士", "博士"};

    private EditText nameEdit;
    private RadioGroup sexGroup;
    private TextView schoolTypeView;
    private View collegeLayout;
    private View highLayout;
    private TextView schoolView;
    private TextView degreeView;
    private EditText majorEdit;
    private TextView collDateView;
    private TextView locationView;
    private TextView highDateView;

    /**
     * Starts empty so pickers can write to it before displayData arrives; displayData then
     * replaces it with the loaded record.
     */
    private UserEduBean bean = new UserEduBean();
    private AlertDialog locationDialog;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> townAdapter;
    private List<ProvinceVO> provinces = new ArrayList<>();
    private List<TownVO> towns = new ArrayList<>();
    /**
     * Name of the last clicked province, kept to label the town chosen after it.
     */
    private String provinceName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_people_edit_edu;
    }

    @Override
    protected void initView() {
        setTitle("完善资料");
        nameEdit = findViewById(R.id.et_name);
        sexGroup = findViewById(R.id.rg_sex);
        schoolTypeView = findViewById(R.id.tv_school_type);
        collegeLayout = findViewById(R.id.ll_college);
        highLayout = findViewById(R.id.ll_high);
        schoolView = findViewById(R.id.tv_school);
        degreeView = findViewById(R.id.tv_degree);
        majorEdit = findViewById(R.id.et_major);
        collDateView = findViewById(R.id.tv_coll_date);
        locationView = findViewById(R.id.tv_school_location);
        highDateView = findViewById(R.id.tv_high_date);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            submit();
        });
        // The name starts from the locally stored value; loaded education data does not change it.
        nameEdit.setText(DBUtil.getName(this));

        new EducationPresenterImpl(this);
        presenter.getEduTask();
    }

    @Override
    public void displayData(UserEduBean data) {
        // With no saved record the form keeps its empty bean and stays as laid out.
        if (data == null) {
            return;
        }
        bean = data;
        showSchoolType();
        schoolView.setText(bean.schoolName);
        degreeView.setText(bean.educationType);
        majorEdit.setText(bean.major);
        // Both year views get the same startYear because the bean has one year field; only the one
        // in the visible layout is seen.
        collDateView.setText(bean.startYear);
        highDateView.setText(bean.startYear);
    }

    private void showSchoolType() {
        String key = bean.schoolType;
        // A null or unknown type clears the text and hides both layouts.
        schoolTypeView.setText(COLLEGE.equals(key) ? SCHOOL_TYPE_TEXTS[0] : HIGH_SCHOOL.equals(key) ? SCHOOL_TYPE_TEXTS[1] : null);
        collegeLayout.setVisibility(COLLEGE.equals(key) ? View.VISIBLE : View.GONE);
        highLayout.setVisibility(HIGH_SCHOOL.equals(key) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void to_select(View view) {
        new AlertDialog.Builder(this).setTitle("学校类型").setItems(SCHOOL_TYPE_TEXTS, (dialog, which) -> {
            // A different type drops the school and town picked before, so submit does not send a
            // school chosen under the other type; picking the same type again keeps them, and
            // degree, major and year always stay.
            if (!SCHOOL_TYPE_KEYS[which].equals(bean.schoolType)) {
                bean.schoolId = null;
                bean.schoolName = null;
                bean.schoolTownId = null;
                schoolView.setText(null);
                locationView.setText(null);
            }
            bean.schoolType = SCHOOL_TYPE_KEYS[which];
            showSchoolType();
        }).show();
    }

    @Override
    public void to_selectColl(View view) {
        // Opens the school picker for a result; the choice comes back in onActivityResult under
        // REQUEST_SCHOOL.
        RouteBuilder.newInstance("/common/registerSelectSchool").navigation(this, REQUEST_SCHOOL);
    }

    @Override
    public void to_degree(View view) {
        new AlertDialog.Builder(this).setTitle("学历").setItems(DEGREES, (dialog, which) -> {
            bean.educationType = DEGREES[which];
            degreeView.setText(DEGREES[which]);
        }).show();
    }

    @Override
    public void to_colldate(View view) {
        pickYear(collDateView);
    }

    @Override
    public void to_highdate(View view) {
        pickYear(highDateView);
    }

    private void pickYear(TextView target) {
        // Offers the current year and the seven before it, newest first: a current year Y gives Y,
        // Y-1 … Y-7.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[8];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year - i);
        }
        new AlertDialog.Builder(this).setTitle("入学年份").setItems(years, (dialog, which) -> {
            // Both layouts share bean.startYear, so a choice in one also sets the value the other
            // would send.
            bean.startYear = years[which];
            target.setText(years[which]);
        }).show();
    }

    @Override
    public void to_school_location(View view) {
        // The dialog and its two lists are built once and reused; provinces are requested only on
        // this first opening, so later openings show the lists as last loaded.
        if (locationDialog == null) {
            provinceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            townAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            ListView provinceList = new ListView(this);
            ListView townList = new ListView(this);
            provinceList.setAdapter(provinceAdapter);
            townList.setAdapter(townAdapter);
            provinceList.setOnItemClickListener((parent, v, position, id) -> {
                // A province click only loads its towns through updateRightListView; nothing goes
                // into the bean until a town is chosen.
                provinceName = provinces.get(position).getProvinceName();
                presenter.getCityByProvinceId(provinces.get(position).getProvinceId());
            });
            townList.setOnItemClickListener((parent, v, position, id) -> {
                TownVO town = towns.get(position);
                // Only the town id goes into the bean; the shown location joins the town with the
                // remembered province name.
                bean.schoolTownId = String.valueOf(town.getTownId());
                locationView.setText(provinceName + " " + town.getTownName());
                locationDialog.dismiss();
            });
            LinearLayout lists = new LinearLayout(this);
            lists.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            lists.addView(townList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            locationDialog = new AlertDialog.Builder(this).setTitle("学校所在地").setView(lists).create();
            presenter.getAllProvince();
        }
        locationDialog.show();
    }

    @Override
    public void updateLeftListView(List<ProvinceVO> list) {
        // A null list counts as empty; the adapter is cleared first so a reload does not append
        // duplicates, and it exists here because getAllProvince is only called after the dialog is
        // built.
        provinces = list != null ? list : new ArrayList<>();
        provinceAdapter.clear();
        for (ProvinceVO province : provinces) {
            provinceAdapter.add(province.getProvinceName());
        }
    }

    @Override
    public void updateRightListView(List<TownVO> list) {
        // Replaces the previous province's towns; the click handler indexes this list, so it must
        // match the adapter's rows.
        towns = list != null ? list : new ArrayList<>();
        townAdapter.clear();
        for (TownVO town : towns) {
            townAdapter.add(town.getTownName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no extras is ignored; the picked school's ids
        // arrive as ints and are stored as strings.
        if (requestCode == REQUEST_SCHOOL && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            bean.schoolId = String.valueOf(extras.getInt("school_id"));
            bean.schoolName = extras.getString("school_name");
            // The school's town comes with it, so the college path also sets schoolTownId.
            bean.schoolTownId = String.valueOf(extras.getInt("schoolTownId"));
            schoolView.setText(bean.schoolName);
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        // If neither radio button is checked, sex stays null and the checks below stop the submit.
        String sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_male ? "MALE"
                : sexGroup.getCheckedRadioButtonId() == R.id.rb_female ? "FEMALE" : null;
        String schoolType = bean.schoolType;
        // Checks run in order and only the first gap is shown; e.g. a college entry with a school
        // but no degree gets "请选择学历" even if the year is missing too. Major is optional, and the
        // year is required for both types.
        String missing = TextUtils.isEmpty(name) ? "请填写姓名"
                : sex == null ? "请选择性别"
                : schoolType == null ? "请选择学校类型"
                : COLLEGE.equals(schoolType) && TextUtils.isEmpty(bean.schoolId) ? "请选择学校"
                : COLLEGE.equals(schoolType) && TextUtils.isEmpty(bean.educationType) ? "请选择学历"
                : HIGH_SCHOOL.equals(schoolType) && TextUtils.isEmpty(bean.schoolTownId) ? "请选择学校所在地"
                : TextUtils.isEmpty(bean.startYear) ? "请选择入学年份"
                : null;
        if (missing != null) {
            ToastUtil.showShortStr(missing);
            return;
        }
        // Major is read only for college; a high-school bean keeps whatever major it was loaded
        // with.
        if (COLLEGE.equals(schoolType)) {
            bean.major = majorEdit.getText().toString().trim();
        }
        // Name and sex go in their own request, sent alongside the education request; progress
        // shows until dissmiss1 or onError hides it.
        presenter.updateBaseInfoTask(name, sex);
        showProgress();
        // A record id from displayData means the education entry already exists and is modified;
        // otherwise a new one is added.
        if (TextUtils.isEmpty(bean.userEducationId)) {
            presenter.addEduTask(bean);
        } else {
            presenter.modifyEduTask(bean);
        }
    }

    @Override
    public void submitFinish() {
        // With no award text the screen just closes; otherwise the award dialog is shown over the
        // root scroll view and the activity stays open.
        String awardTxt = RouteParamParser.parse(getIntent().getExtras(), "awardTxt", "");
        if (TextUtils.isEmpty(awardTxt)) {
            finish();
        } else {
            NewPeopleAwardDialog.showNewPeopleRedTaskAwardDialog(this, findViewById(R.id.sv_root), awardTxt);
        }
    }

    @Override
    public void dissmiss1() {
        hideProgress();
    }

    @Override
    public void onError() {
        hideProgress();
    }
}
