/*
 * Collects a job applicant's name, gender, education level, school and birthday, then submits them
 * through the presenter and handles the reply. initView reads the launching extras (selected job
 * ids, an optional prefilled ApplyResponseParam, the WorkDetailEntity, source type) and fills the
 * form. The education choice sets isHighSchool, which decides whether the school is typed in place
 * or picked on a separate screen whose result arrives in onActivityResult. toCommit validates the
 * fields in a fixed order and calls signJob, and the reply lands in signResult. On code 4000
 * signResult broadcasts refreshes, reports success events for matched jobs and opens the success
 * screen.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.CommonBottomDialog;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.MaxTextLengthFilter;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.EducationPopupWindow;
import com.obdatix.customer.jobs.job.contract.JobApplyContract.JobApplyPresenter;
import com.obdatix.customer.jobs.job.contract.JobApplyContract.JobApplyView;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.SchoolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.event.JobSignedEvent;
import com.obdatix.customer.jobs.job.presenter.JobApplyPresenterImpl;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qeventbus.EventBusLocator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善简历-入职登记
 */
@Route(path = "/jobs/register_edit")
public class CompleteResumeActivity extends AbsBackActivity<JobApplyPresenter> implements View.OnClickListener, JobApplyView, EducationPopupWindow.OnSureClickListener {

    private EditText nameEdit;
    private EditText schoolEdit;
    private TextView eduView;
    private TextView sexView;
    private TextView birthdayView;
    private TextView agreementView;
    private TextView submitView;
    private ImageView schoolArrow;
    /**
     * Set true only by the birthday listener registered in initView; a prefilled birthday does not
     * set it.
     */
    private boolean birthdaySet;
    private boolean nameFilled;
    private LinearLayout rootLayout;
    private LinearLayout quickDegreeLayout;
    private LinearLayout schoolLayout;

    private StringBuilder textBuffer;
    private ApplyResponseParam applyParam;
    private WorkDetailEntity detail;
    private EducationPopupWindow eduPop;
    public SelectDayPop selectDayPop;
    private NameWarnPopupWindow nameWarnPopup;
    private CommonBottomDialog genderDialog;
    private Context context;
    /**
     * Request code for the school picker; onActivityResult reads extras only for results carrying
     * this code.
     */
    private final int schoolRequestCode = 5;
    private String birthdayText;
    private String schoolType;
    private int partJobCount;
    private String remark;

    /**
     * Keys are positions and values are job ids. initView replaces this with the launching extra,
     * which may be null. signResult compares the entries at keys 0, 1 and 2 as strings with
     * returned job ids.
     */
    private SparseArray jobList = new SparseArray();
    /**
     * Comma-terminated id list built in initView: entries "11" and "12" give "11,12,". It stays
     * empty when no list is passed.
     */
    private String jobIds = "";
    private String chooseJobIds;
    private String unChooseJobIds;
    private final int defaultValue = 0;
    /**
     * Gender labels offered by the dialog. toCommit maps the shown text back to "1" or "2" only
     * when it equals one of these two fields.
     */
    private final String maleLabel = "\u7537\u751f";
    private final String femaleLabel = "\u5973\u751f";

    private int schoolId;
    /**
     * Education code sent with signJob. It defaults to "4" (shown with the bachelor label) unless
     * applyParam overrides it, and onClickSure updates it.
     */
    private String educationType = "4";
    private String name;
    private String sex;

    /**
     * Defaults apply when the extras omit these keys; getInt also yields 0 for a missing key.
     */
    private String applySourceType = "OTHER";
    private int applyTypeId = 0;

    //区县编码
    private int schoolTownId;

    /**
     * Called by onDayPopConfirm with the picked date; initView registers the lambda that displays
     * it.
     */
    OnBirthdaySetListener birthdayListener;

    /**
     * Must be non-empty for toCommit to proceed; filled from the prefill or from the date picker.
     */
    String birthday = "";

    /**
     * Callback through which a confirmed date reaches the form.
     */
    public interface OnBirthdaySetListener {
        void setBirthDay(String day);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jobs_activity_complete_resume;
    }

    @Override
    protected void initView() {
        // Kept for the tracking calls, the date picker and the broadcasts.
        context = this;
        Bundle extras = getIntent().getExtras();
        // Without extras nothing can be loaded, so the screen reports cancellation and closes; the
        // return skips all view setup.
        if (extras == null) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        jobList = extras.getSparseParcelableArray("jobList");
        if (jobList != null && jobList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            if (jobList != null && jobList.size() > 0) {
                // Walks by index and reads by key because SparseArray keys need not be contiguous;
                // null values are skipped and add no comma.
                for (int i = 0; i < jobList.size(); i++) {
                    int key = jobList.keyAt(i);
                    // get the object by the key.
                    if (jobList.get(key) != null) {
                        buffer.append(jobList.get(key) + ",");
                    }
                }
            }
            jobIds = buffer != null ? buffer.toString() : "";
        }

        // These default to empty strings and are forwarded unchanged to signJob.
        chooseJobIds = extras.getString("chooseJobIds", "");
        unChooseJobIds = extras.getString("unChooseJobIds", "");
        // applyParam may be null; then educationType keeps its default and no field is prefilled.
        applyParam = (ApplyResponseParam) extras.getSerializable("info");
        detail = (WorkDetailEntity) extras.getSerializable("detail");
        applySourceType = extras.getString("applySourceType", "OTHER");
        applyTypeId = extras.getInt("applyTypeId");
        remark = extras.getString("qtsRemark", "");
        trackPartJobEvent("P0270001");
        partJobCount = 1;
        ImageView mCloseButton = (ImageView) findViewById(R.id.choose_store_sign_close_iv);
        nameEdit = (EditText) findViewById(R.id.name);
        schoolEdit = (EditText) findViewById(R.id.school);
        eduView = (TextView) findViewById(R.id.tv_sign_edu);
        rootLayout = (LinearLayout) findViewById(R.id.lay_register_root);
        birthdayView = (TextView) findViewById(R.id.tv_choose_birthday);
        sexView = (TextView) findViewById(R.id.tv_choose_sex);
        submitView = (TextView) findViewById(R.id.tv_submit);
        quickDegreeLayout = (LinearLayout) findViewById(R.id.lay_quick_degree);
        schoolLayout = findViewById(R.id.ll_school);
        schoolArrow = findViewById(R.id.iv_school);
        // Converted to a string so the switch below can match the codes.
        educationType = applyParam != null ? String.valueOf(applyParam.getEducationType()) : educationType;
        agreementView = (TextView) findViewById(R.id.tvAgreeSignProtocol);
        String protocol = getResources().getString(R.string.sign_protocol);
        ClipboardUtil.setAgreementText(this, agreementView, "报名表示您已同意" + protocol, 8);

        // Maps the code to a label and to the school mode. Unknown codes leave the label empty and
        // isHighSchool at false, so this method does not reveal the school row.
        switch (educationType) {
            case "7":
                eduView.setText(R.string.doctor);
                isHighSchool = false;
                break;
            case "6":
                eduView.setText(R.string.master);
                isHighSchool = false;
                break;
            case "4":
                eduView.setText(R.string.bachelor);
                isHighSchool = false;
                break;
            case "3":
                eduView.setText(R.string.college);
                isHighSchool = false;
                break;
            case "2":
                eduView.setText(R.string.high_school);
                isHighSchool = true;
                break;
            default:
                break;
        }
        // Must follow the switch so the school hint, arrow and focus match the chosen level.
        refreshSchoolField();
        if (!TextUtils.isEmpty(eduView.getText().toString())) {
            schoolLayout.setVisibility(View.VISIBLE);
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit looks active only when both name and school hold text. The alpha is only
                // visual: clicks still reach toCommit, which does the real checks.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(schoolEdit.getText())) {
                    submitView.setAlpha(1f);
                } else {
                    submitView.setAlpha(0.5f);
                }
                nameEdit.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Registered here so onDayPopConfirm, which calls birthdayListener directly, has a target
        // once the picker exists.
        setOnSetBirthdayListener(day -> {
            birthdayView.setText(day);
            birthday = day;
            birthdaySet = true;
        });
        // School text is capped at 30 characters.
        schoolEdit.setFilters(
                new InputFilter[]{new MaxTextLengthFilter(30)});
        schoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the name watcher, this also requires the school field to be enabled.
                if (schoolEdit.isEnabled() && !TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(nameEdit.getText())) {
                    submitView.setAlpha(1f);
                } else {
                    submitView.setAlpha(0.5f);
                }

            }
        });
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Tracks the close, then finishes without setting a result.
                trackPartJobEvent("C0270002");
                finish();
            }
        });

        if (applyParam != null) {
            //预加载信息
            boolean canSubmit = false;
            boolean schoolCanSubmit = false;
            // Prefill step. canSubmit and schoolCanSubmit only drive the button's alpha.
            if (!TextUtils.isEmpty(applyParam.getName())) {
                nameEdit.setText(applyParam.getName());
                nameEdit.setSelection(nameEdit.getText().toString().length());//将光标移至文字末尾
                canSubmit = true;
            }
            SchoolEntity schoolEntity = applyParam.getSchool();
            // The school is prefilled only when it has both a name and a non-zero id. Its type and
            // town id are kept so that a resubmission sends them unchanged.
            if (schoolEntity != null && !TextUtils.isEmpty(schoolEntity.getSchoolName()) && schoolEntity.getSchoolId() != 0) {
                schoolEdit.setText(schoolEntity.getSchoolName());
                schoolId = schoolEntity.getSchoolId();
                schoolType = schoolEntity.getSchoolType();
                schoolTownId = schoolEntity.getSchoolTownId();
                schoolCanSubmit = true;
            }
            if (canSubmit && schoolCanSubmit) {
                submitView.setAlpha(1f);
            } else {
                submitView.setAlpha(0.5f);
            }
            //此时为1了  gender
            if (applyParam.getUserSex() == 1) {
                sexView.setText("男生");
            }
            //此时为2了  gender
            if (applyParam.getUserSex() == 2) {
                sexView.setText("女生");
            }
            if (!TextUtils.isEmpty(applyParam.getBirthday())) {
                birthdayView.setText(applyParam.getBirthday());
                birthday = applyParam.getBirthday();
            }
        }
        schoolEdit.setOnClickListener(this);
        eduView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);

        // Built with this activity as its view; the sign-up reply returns through signResult.
        new JobApplyPresenterImpl(this);
        if (detail != null) {
            // Exposure event with action 1, also sent by onResume after a pause; toCommit sends
            // the same code with 2.
            EventTracker.statisticNewEventAction(detail.getPartJobId(), 1, "106510011001", 1, remark);
        }

    }

    /**
     * 下面部分是入职登记流程的Part
     */
    private Boolean isHighSchool = false;

    /**
     * Does nothing when detail is null, so tracking never touches a missing job.
     */
    private void trackPartJobEvent(String eventCode) {
        if (detail != null) {
            StatisticsUtil.simpleStatisticsPartJobIdAction(context, eventCode, detail.getPartJobId());
        }
    }

    /**
     * In picker mode the field cannot take focus, so a tap goes to onClick, which opens the
     * picker. In typed mode it gains focus immediately.
     */
    private void refreshSchoolField() {
        if (isHighSchool) {
            schoolEdit.setHint("请填写您的学校");
            schoolArrow.setVisibility(View.GONE);
            schoolEdit.setFocusableInTouchMode(true);
            schoolEdit.setFocusable(true);
            schoolEdit.requestFocus();
        } else {
            schoolEdit.setHint("请选择您的学校");
            schoolArrow.setVisibility(View.VISIBLE);
            schoolEdit.setFocusable(false);
            schoolEdit.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        if (view == schoolEdit) {
            //弹出窗口
            if (!isHighSchool) {
                ClipboardUtil.hideSoftInput(this);
                RouteBuilder.newInstance("/common/registerSelectSchool").navigation(this, schoolRequestCode);
            }
        } else if (view == eduView) {
            ClipboardUtil.hideSoftInput(this);
            // The popup is created once and reused, so its initial selection comes from the label
            // shown at first creation.
            if (eduPop == null) {
                eduPop = new EducationPopupWindow(this, eduView.getText().toString());
                eduPop.setListener(this);
            }
            eduPop.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        } else if (view == submitView) {
            toCommit();
        } else if (view == sexView) {
            if (genderDialog == null) {
                genderDialog = new CommonBottomDialog(view.getContext());
            }
            // The dialog is reused, but its title, items and listener are set again on each click.
            genderDialog.setTitle("请选择你的性别");
            genderDialog.setDateSet(new String[]{maleLabel, femaleLabel});
            genderDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
                @Override
                public void onComplete(String choos) {

                    sexView.setText(choos);

                }
            });
            // Preselects after showing: the male label selects index 0, and any other non-empty
            // text selects index 1.
            if (!genderDialog.isShowing()) {
                genderDialog.show();
                String gender = sexView.getText().toString();
                if (!TextUtils.isEmpty(gender)) {
                    if (maleLabel.equals(gender)) {
                        genderDialog.setChoosItem(0);
                    } else {
                        genderDialog.setChoosItem(1);
                    }
                }
            }
        } else if (view == birthdayView) {
            // The date picker is created lazily on first tap and then reused.
            if (selectDayPop == null) {
                initDayPop();
            }
            selectDayPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }


    public void initDayPop() {
        selectDayPop = new SelectDayPop(context, true);
        selectDayPop.setClickListener(this::onDayPopCancel, this::onDayPopConfirm);
    }

    final void onDayPopCancel(View view) {
        selectDayPop.dismiss();
    }

    /**
     * Reads the picked date, pushes it through the listener to update the view, and closes the
     * picker.
     */
    final void onDayPopConfirm(View view) {
        birthday = selectDayPop.getDateString();
        birthdayListener.setBirthDay(birthday);
        selectDayPop.dismiss();
    }

    /**
     * Checks name, gender, education, school and birthday in that order. It stops at the first
     * failure with a toast, and only a full pass reaches signJob.
     */
    public void toCommit() {
        ClipboardUtil.hideSoftInput(this);
        nameEdit.clearFocus();
        // All spaces are removed before the checks, so "Li Lei" becomes "LiLei" (5 characters),
        // and that stripped form is what gets sent.
        name = nameEdit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortStr("请输入姓名");
            return;
        }
        // Length is counted after stripping spaces: 1 character or 11 or more is rejected before
        // the character check runs.
        if (name.length() >= 2 && name.length() <= 10) {
            if (!isValidName(name)) {
                ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
                return;
            }
        } else {
            ToastUtil.showShortStr("姓名限制在2~10个字之间");
            return;
        }
        if (TextUtils.isEmpty(sexView.getText().toString())) {
            ToastUtil.showShortStr("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(eduView.getText().toString())) {
            ToastUtil.showShortStr("请选择您的学历");
            return;
        }
        if (TextUtils.isEmpty(schoolEdit.getText())) {
            ToastUtil.showShortStr("请选择大学或地区");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtil.showShortStr("请选择生日");
            return;
        }
        //做数据转换
        if (maleLabel.equals(sexView.getText().toString())) {
            sex = "1";
        } else if (femaleLabel.equals(sexView.getText().toString())) {
            sex = "2";
        }

        trackPartJobEvent("C0270001");
        EventTracker.statisticNewEventAction(detail.getPartJobId(), 1, "106510011001", 2, remark);
        // In typed mode the school id is sent as 0; the school is then identified by the field
        // text passed near the end of the call.
        if (isHighSchool) {
            schoolId = 0;
        }
        // Arguments are positional. The education-required flag is false when applyParam is
        // missing.
        mPresenter.signJob(String.valueOf(detail.getActivityId()), String.valueOf(detail.getPartJobId()), jobIds, String.valueOf(schoolId), birthday, applySourceType,
                String.valueOf(applyTypeId), educationType, sex, true, name, applyParam != null && applyParam.isEducationRequire(), schoolType, String.valueOf(schoolTownId), schoolEdit.getText().toString(), chooseJobIds, unChooseJobIds);
    }

    /**
     * Maps the picked label to a code and school mode. An unmatched label keeps the previous code
     * and flag but is still displayed.
     */
    @Override
    public void onClickSure(String content) {
        if (getString(R.string.high_school).equalsIgnoreCase(content)) {
            //高中
            educationType = "2";
            isHighSchool = true;
        } else if (getString(R.string.college).equalsIgnoreCase(content)) {
            educationType = "3";
            isHighSchool = false;
        } else if (getString(R.string.bachelor).equalsIgnoreCase(content)) {
            educationType = "4";
            isHighSchool = false;
        } else if (getString(R.string.master).equalsIgnoreCase(content)) {
            educationType = "6";
            isHighSchool = false;
        } else if (getString(R.string.doctor).equalsIgnoreCase(content)) {
            educationType = "7";
            isHighSchool = false;
        } else if ("其他".equalsIgnoreCase(content)) {
            educationType = "0";//其他
            isHighSchool = true;
        }
        // Refreshed before the school row is shown so the hint and focus match the new level.
        // Existing school text is not cleared.
        refreshSchoolField();
        eduView.setText(content);
        schoolLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results carrying the school request code are read.
        if (resultCode == RESULT_OK) {
            if (requestCode == schoolRequestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    schoolId = bundle.getInt("school_id");
                    schoolType = bundle.getString("schoolType");
                    schoolTownId = bundle.getInt("schoolTownId");
                    // A "HIGH_SCHOOL" type gets a suffix appended to the displayed name. That
                    // suffixed text is also what toCommit sends as the school text.
                    if (schoolType.equals("HIGH_SCHOOL")) {
                        schoolEdit.setText(bundle.getString("school_name") + "-高中生");
                    } else {
                        schoolEdit.setText(bundle.getString("school_name"));
                    }
                    if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(schoolEdit.getText())) {
                        submitView.setAlpha(1f);
                    } else {
                        submitView.setAlpha(0.5f);
                    }
                }
            }
        }
    }


    /**
     * A null reply is treated as a connection failure: a toast is shown and the screen closes.
     */
    @Override
    public void signResult(BaseResponse<ApplyResponseEntity> data) {
        if (data == null) {
            ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
            finish();
            return;
        }
        // Code 4000 is the success path; every other code only shows the server message.
        if (data.getCode() == 4000) {
            //报名成功
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The id falls back to 0 when detail is null.
            bundle.putLong("mainPartJobId", detail == null ? 0 : detail.getPartJobId());
            bundle.putBoolean("fromSign", true);
            ApplyResponseEntity applyResponseEntity = data.getData();
            if (applyResponseEntity != null) {
                applyResponseEntity.setTips(data.getMsg());
            }
            bundle.putSerializable("applyResponse", applyResponseEntity);
            // Asks the other screens to reload their data; the second broadcast carries the same
            // bundle used for the success screen.
            BroadcastUtil.sendBroad(context, "UPDATE_SIGN_FRAGMENT_DATA", null);
            bundle.putBoolean("refreshNum", true);
            bundle.putBoolean("refreshUserInfo", true);
            BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
            intent.putExtras(bundle);
            if (applyResponseEntity != null && applyResponseEntity.getPartJobList() != null && applyResponseEntity.getPartJobList().size() > 0) {
                for (ApplyResponseEntity.PartJobList job : applyResponseEntity.getPartJobList()) {
                    if (jobList == null || job == null) {
                        continue;
                    }
                    // Job ids are matched as strings. Key 0 reports with the main job's id; keys 1
                    // and 2 pass their position. For example, jobList {0:"11", 1:"12"} and a
                    // returned job 12 give uploadSignSuccessEvent(12, 1).
                    if (jobList.get(0) != null && jobList.get(0).equals(String.valueOf(job.getPartJobId()))) {
                        SignSuccessActivity.uploadSignSuccessEvent(detail.getPartJobId());
                    }
                    if (jobList.get(1) != null && jobList.get(1).equals(String.valueOf(job.getPartJobId()))) {
                        SignSuccessActivity.uploadSignSuccessEvent(job.getPartJobId(), 1);
                    }
                    if (jobList.get(2) != null && jobList.get(2).equals(String.valueOf(job.getPartJobId()))) {
                        SignSuccessActivity.uploadSignSuccessEvent(job.getPartJobId(), 2);
                    }
                }
            }

            // Opens the success screen with request code 102, then sets result 102 so the caller
            // can tell that the sign-up finished.
            RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(this, 102);
            EventBusLocator.getEventBus().post(new JobSignedEvent());
            setResult(102);
            finish();
        } else {
            Intent intent = new Intent();
            // Codes 4015, 4009 and 4046 show the message as a long toast, and other codes as a
            // short one. The screen stays open so the user can retry.
            if (data.getCode() == 4015) {
                ToastUtil.showLongStr(data.getMsg());
            } else if (data.getCode() == 4009) {
                ToastUtil.showLongStr(data.getMsg());
            } else if (data.getCode() == 4046) {
                ToastUtil.showLongStr(data.getMsg());
            } else {
                ToastUtil.showShortStr(data.getMsg());
            }
        }
    }

    /**
     * Matches only when the whole name is ASCII letters or ideographs in the range U+4E00 to
     * U+9FA5; digits, dots or other symbols fail.
     */
    private boolean isValidName(String name) {
        Pattern p = Pattern.compile("[a-zA-Z\u4E00-\u9FA5]+");
        Matcher m = p.matcher(name);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Message 101 dismisses the name warning popup if one exists; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 101:
                    if (nameWarnPopup != null) {
                        nameWarnPopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setOnSetBirthdayListener(OnBirthdaySetListener listener) {
        this.birthdayListener = listener;
    }

    /**
     * Set by onPause so that onResume repeats the exposure event only when returning to the
     * screen. The first exposure is sent by initView.
     */
    private boolean wasPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused && detail != null) {
            EventTracker.statisticNewEventAction(detail.getPartJobId(), 1, "106510011001", 1, remark);
            wasPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }
}
