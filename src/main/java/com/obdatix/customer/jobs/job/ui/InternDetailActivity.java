/*
 * Shows one internship and lets the user favourite, share and apply to it. initView builds
 * PracticeDetailPresenter from the intent extras, wires the three buttons to it and starts it with
 * task(). The presenter calls back into the view: setData fills the page, setCollection and
 * onPracticeApplay restyle the two buttons, and the dialog methods answer an apply attempt.
 * Applying ends in showSuccessDialog, whose confirm button hands the open dialog to
 * setPracticeApplay. The blacklist, resume and daily-limit dialogs are the other answers. A
 * finished login with REQUEST_LOGIN reloads through getData().
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.PracticeDetailContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.BrightSpotMode;
import com.obdatix.customer.jobs.job.entity.PracticeDetailMode;
import com.obdatix.customer.jobs.job.presenter.PracticeDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.qimageloader.ImageLoaderProvider;

/**
 * An internship's detail (/jobs/interdetail, extra practiceId): the internship and its company,
 * favourite, share, and sending the resume after the requirement check and a confirmation.
 */
@Route(path = "/jobs/interdetail")
public class InternDetailActivity extends AbsBackActivity<PracticeDetailContract.PracticeDetailPresenter>
        implements PracticeDetailContract.PracticeDetailView {

    /** The login page opened by sign() when the user is signed out. */
    private static final int REQUEST_LOGIN = 101;

    private TextView titleText;
    private TextView salaryText;
    private TextView requireText;
    private TextView brightSpotText;
    private ImageView logoView;
    private TextView companyText;
    private TextView industryText;
    private TextView addressText;
    private TextView descText;
    private TextView collectView;
    private TextView applyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intern_detail;
    }

    @Override
    protected void initView() {
        setTitle("实习详情");
        titleText = findViewById(R.id.tv_intern_title);
        salaryText = findViewById(R.id.tv_intern_salary);
        requireText = findViewById(R.id.tv_intern_require);
        brightSpotText = findViewById(R.id.tv_intern_bright_spots);
        logoView = findViewById(R.id.iv_intern_logo);
        companyText = findViewById(R.id.tv_intern_company);
        industryText = findViewById(R.id.tv_intern_industry);
        addressText = findViewById(R.id.tv_intern_address);
        descText = findViewById(R.id.tv_intern_desc);
        collectView = findViewById(R.id.tv_intern_collect);
        applyView = findViewById(R.id.tv_intern_apply);

        // The new presenter is not kept in a local, yet presenter is read on the next line, so
        // this constructor is what fills the activity's presenter field.
        new PracticeDetailPresenter(this, getIntent().getExtras());
        // the presenter has shown why when the arguments are missing
        if (presenter.isDestroyed()) {
            finish();
            return;
        }
        // The listeners and task() come only after the destroyed check, so an activity that is
        // finishing never wires a click or starts a load.
        collectView.setOnClickListener(v -> presenter.doCollect());
        findViewById(R.id.tv_intern_share).setOnClickListener(v -> presenter.toShare());
        applyView.setOnClickListener(v -> presenter.sign());
        presenter.task();
    }

    @Override
    public void setData(PracticeDetailMode data, long practiceId, boolean isFavorite, boolean hasApply) {
        titleText.setText(data.getTitle());
        salaryText.setText(data.getSalary());
        // The requirement line joins four values with " | " and puts 实习 before the cycle. For
        // example, values A, B, C and D give "A | B | 实习C | D".
        requireText.setText(data.getTownName() + " | " + data.getWeekWorkDays() + " | 实习" + data.getPracticeCycle()
                + " | " + data.getEducation());
        StringBuilder spots = new StringBuilder();
        if (data.getBrightSpots() != null) {
            for (BrightSpotMode spot : data.getBrightSpots()) {
                // The two spaces go only between names. Spots X, Y and Z give "X  Y  Z". With no
                // spots, or a null list, the view is set to empty text.
                spots.append(spots.length() == 0 ? "" : "  ").append(spot.getBrightSpotName());
            }
        }
        brightSpotText.setText(spots);
        // With no logo URL, no load is started and the image view keeps what the layout gave it.
        if (!TextUtils.isEmpty(data.getLogo())) {
            ImageLoaderProvider.getLoader().displayImage(logoView, data.getLogo());
        }
        companyText.setText(data.getCompanyName());
        industryText.setText(data.getIndustry());
        addressText.setText(data.getAddress());
        descText.setText(data.getPracticeDesc());
        // The same two methods the presenter calls alone, so the favourite and apply looks are set
        // in one place for both the first fill and later changes.
        setCollection(isFavorite);
        onPracticeApplay(hasApply);
    }

    @Override
    public void setCollection(boolean isFavorite) {
        collectView.setText(isFavorite ? "已收藏" : "收藏");
        // Only the left drawable is set; a 0 in the other three positions means no drawable there.
        collectView.setCompoundDrawablesWithIntrinsicBounds(isFavorite ? R.drawable.collect_do : R.drawable.collect_none, 0, 0, 0);
    }

    /**
     * show: the resume is sent, so the apply button turns into a grey "已投递".
     */
    @Override
    public void onPracticeApplay(boolean show) {
        applyView.setText(show ? "已投递" : "投递简历");
        applyView.setBackgroundResource(show ? R.color.c_9c9c9c : R.color.green_v46);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void showBlackListAlert(String msg) {
        // A single-button notice; the text comes from the presenter.
        new QtsDialog.Builder(this)
                .withTitle("提示")
                .withContent(msg)
                .withPositive("我知道了")
                .withSinglePositive(true)
                .show();
    }

    @Override
    public void showPerfectResumeDialog() {
        // The positive button only opens the resume page; nothing here waits for its result.
        new QtsDialog.Builder(this)
                .withTitle("完善简历")
                .withContent("完善简历后才能投递实习，企业更愿意录用简历完整的同学哦")
                .withPositive("去完善")
                .withNegative("取消")
                .withOnPositiveClickListener((v, dialog) -> RouteBuilder.newInstance("/me/resume_step_one").navigation(this))
                .show();
    }

    /**
     * The requirement check passed: the user confirms before the resume is sent.
     */
    @Override
    public void showSuccessDialog() {
        // The last step before sending.
        new QtsDialog.Builder(this)
                .withTitle("投递简历")
                .withContent("确认将你的简历投递给该企业吗？")
                .withPositive("确认投递")
                .withNegative("取消")
                .withOnPositiveClickListener((v, dialog) -> presenter.setPracticeApplay((Dialog) dialog))
                .show();
    }

    @Override
    public void showNoApplyNumber(ApplyResponseParam applyResponseParam) {
        // Fixed title and text, with one button that only closes the dialog.
        new QtsDialog.Builder(this)
                .withTitle("今日投递次数已用完")
                .withContent("每天可投递的实习次数有限，明天再来投递吧")
                .withPositive("我知道了")
                .withSinglePositive(true)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signed in: reload, so the favourite and the application are the user's
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            presenter.getData();
        }
    }
}
