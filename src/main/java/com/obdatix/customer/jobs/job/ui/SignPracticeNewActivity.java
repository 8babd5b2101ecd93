/*
 * Shows the detail of one internship application, identified by the "partJobApplyId" extra.
 * initView checks that id and creates a presenter with it and any PushMessageBean extra. It then
 * binds the views, shows a placeholder logo and calls M.task(). updateUi later fills the status
 * texts, internship title, logo, company labels, benefit tags and a two-step progress bar, whose
 * icons and interview block depend on the status key. buildBrightSpotView wraps the benefit tags
 * into rows that fit the screen width, and tapping the practice back row calls M.toIntern().
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.PracticeApplyContract;
import com.obdatix.customer.jobs.job.entity.BrightSpotMode;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.customer.jobs.job.presenter.PracticeApplyPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

@Route(path = "/jobs/sign_practice")
public class SignPracticeNewActivity extends AbsBackActivity<PracticeApplyContract.PracticeApplyPresenter>
        implements PracticeApplyContract.PracticeApplyView {


    /**
     * Filled from the detail's status explanation and status description.
     */
    private TextView controlText, controlSessionText;                //控制状态信息
    private TextView practiceText, companyNameText, industryText, educationText, timeRequestText;
    private TextView interviewTime;                                //面试信息
    private TextView interviewAddress;
    private TextView interviewPerson;

    /**
     * Two-step progress bar. Every status case in updateUi draws step zero with the green delivery
     * icon; step one shows the interview icon or the end icon.
     */
    private ImageView stepZeroIcon, stepOneIcon;                //步骤信息
    private ImageView stepZeroLine;
    private TextView stepOneText;

    private LinearLayout interviewLayout, brightSpotLayout;
    private ImageView companyIcon;                                //公司图标logo
    /**
     * Its layout params are replaced with 95dp side margins once the application has ended.
     */
    private View statusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_practice;
    }

    @Override
    public void initView() {
        setTitle("报名单详情");
        // The title is still set, but the action bar is told not to show it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Stays 0 when there are no extras at all. In that case the presenter is still created
        // with 0 and a null message, because the zero check only runs inside the bundle branch.
        long partJobApplyId = 0;
        PushMessageBean messageBean = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Default 0; a result of 0 is treated as a parameter error.
            partJobApplyId = RouteParamParser.parse(bundle, "partJobApplyId", 0);
            if (partJobApplyId == 0) {
                ToastUtil.showShortStr("参数错误");
                finish();
                // The return is needed because finish() does not end initView; without it the
                // presenter and the view binding below would still run.
                return;
            }
            // getSerializable returns null when the extra is absent, and that null is passed to
            // the presenter as is.
            messageBean = (PushMessageBean) bundle.getSerializable("PushMessageBean");
        }

        // Created before the views are found; the reference is not kept here.
        new PracticeApplyPresenter(this, partJobApplyId, messageBean);

        companyIcon = findViewById(R.id.company_icon_iv);

        // Loads with an empty URL and the green circle placeholder; updateUi repeats the call with
        // the real logo when one exists.
        ImageLoaderProvider.getLoader().displayCircleWithBorderImage(companyIcon, "", 1,
                getResources().getColor(R.color.grayE),
                R.drawable.placeholder_green_circle,
                R.drawable.placeholder_green_circle);

        practiceText = findViewById(R.id.practice_tv);

        // The tip and post count views are hidden on this screen.
        findViewById(R.id.text_num_tip).setVisibility(View.GONE);
        findViewById(R.id.post_count_tv).setVisibility(View.GONE);
        companyNameText = findViewById(R.id.company_name);
        industryText = findViewById(R.id.industry_tv);
        educationText = findViewById(R.id.education_require_tv);
        timeRequestText = findViewById(R.id.time_request_tv);

        brightSpotLayout = findViewById(R.id.brightSpot_ll);

        controlText = findViewById(R.id.control_tv);
        controlSessionText = findViewById(R.id.control_session_tv);

        statusLayout = findViewById(R.id.status_rl);
        stepZeroIcon = findViewById(R.id.step0_iv);
        stepZeroLine = findViewById(R.id.step0_line_iv);
        stepOneIcon = findViewById(R.id.step1_iv);
        stepOneText = findViewById(R.id.step1_tv);

        interviewLayout = findViewById(R.id.interview_ll);
        interviewTime = findViewById(R.id.interview_time);
        interviewAddress = findViewById(R.id.interview_address);
        interviewPerson = findViewById(R.id.interview_person);

        // onInternClick, bound by method reference, is the only click handler set here.
        findViewById(R.id.layPracticeBack).setOnClickListener(this::onInternClick);

        // Called last, after every view field is assigned, since updateUi writes to them.
        M.task();
    }

    final void onInternClick(View view) {
        M.toIntern();
    }

    /**
     * @param practiceApplyDetail 显示报名单详情信息
     */
    @Override
    public void updateUi(PracticeApplyDetail practiceApplyDetail) {
        //状态描述与信息
        controlText.setText(practiceApplyDetail.getStatusExplain());
        controlSessionText.setText(practiceApplyDetail.getStatusDesc());

        //实习综合信息
        practiceText.setText(practiceApplyDetail.getPractice().getTitle());

        // The logo is only reloaded when non-empty; otherwise the placeholder from initView stays.
        if (!TextUtils.isEmpty(practiceApplyDetail.getPractice().getLogo())) {
            ImageLoaderProvider.getLoader().displayCircleWithBorderImage(companyIcon,
                    practiceApplyDetail.getPractice().getLogo(), 1,
                    getResources().getColor(R.color.grayE),
                    R.drawable.placeholder_green_circle,
                    R.drawable.placeholder_green_circle);
        }
        companyNameText.setText(practiceApplyDetail.getPractice().getCompanyName());
        // Each of these three labels keeps its layout text when the Chinese value is empty.
        // getIndustry(), getEducationRequire() and getWorkDays() are dereferenced directly, so the
        // detail must supply all three.
        if (!StringUtil.isEmpty(practiceApplyDetail.getPractice().getIndustry().getChinese())) {
            industryText.setText(practiceApplyDetail.getPractice().getIndustry().getChinese());
        }
        if (!StringUtil.isEmpty(practiceApplyDetail.getPractice().getEducationRequire().getChinese())) {
            educationText.setText(practiceApplyDetail.getPractice().getEducationRequire().getChinese());
        }
        if (!StringUtil.isEmpty(practiceApplyDetail.getPractice().getWorkDays().getChinese())) {
            timeRequestText.setText(practiceApplyDetail.getPractice().getWorkDays().getChinese());
        }

        // Old tags are removed before adding, so repeated updateUi calls do not stack rows; a null
        // list leaves the previous tags in place.
        if (practiceApplyDetail.getPractice().getBrightSpots() != null) {
            brightSpotLayout.removeAllViews();
            brightSpotLayout.addView(buildBrightSpotView(practiceApplyDetail.getPractice().getBrightSpots()));
        }
        // Status keys not listed here leave the step icons, line and interview block as they were.
        switch (practiceApplyDetail.getStatus().getKey()) {
            case "BE_VIEWED":
                stepZeroIcon.setImageResource(R.drawable.icon_delivery_green);
                stepOneIcon.setImageResource(R.drawable.icon_interview_grey);
                break;
            case "INTERVIEW":
                stepZeroIcon.setImageResource(R.drawable.icon_delivery_green);
                stepOneIcon.setImageResource(R.drawable.icon_interview_green);
                stepZeroLine.setImageResource(R.drawable.green_all);
                // Only this status shows the interview block. The contact line joins the contact
                // name and mobile with two spaces.
                interviewLayout.setVisibility(View.VISIBLE);
                interviewTime.setText("面试时间：" + practiceApplyDetail.getInterviewTime());
                interviewAddress.setText("面试地点：" + practiceApplyDetail.getInterviewAddress());
                interviewPerson.setText("联  系  人：" + practiceApplyDetail.getContacter() + "  " + practiceApplyDetail.getContactMobile());
                break;
            // Both fail keys, and the key handled next, draw the same ended state. Step one gets
            // the green end icon and its end text, and statusLayout gets 95dp left and right
            // margins and an 8dp top margin.
            case "AUTO_APPLY_FAIL"://自动报名失败
            case "CONPANY_APPLY_FAIL":
                stepZeroIcon.setImageResource(R.drawable.icon_delivery_green);
                stepOneIcon.setImageResource(R.drawable.icon_end_green);
                stepZeroLine.setImageResource(R.drawable.green_all);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The dp values are converted to pixels by screen density; e.g. 95dp on a
                // density-3 screen is 285px.
                lp.setMargins(DensityUtil.dp2px(this, 95),
                        DensityUtil.dp2px(this, 8),
                        DensityUtil.dp2px(this, 95), 0);
                statusLayout.setLayoutParams(lp);
                stepOneText.setText("结束");
                break;
            // Draws the same ended state as the two fail keys above.
            case "BE_VIEWED_AUTO_APPLY_FAIL":
                stepZeroIcon.setImageResource(R.drawable.icon_delivery_green);
                stepOneIcon.setImageResource(R.drawable.icon_end_green);
                stepZeroLine.setImageResource(R.drawable.green_all);
                LinearLayout.LayoutParams lam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lam.setMargins(DensityUtil.dp2px(this, 95),
                        DensityUtil.dp2px(this, 8),
                        DensityUtil.dp2px(this, 95), 0);
                statusLayout.setLayoutParams(lam);
                stepOneText.setText("结束");
                break;

        }
    }

    /**
     * 构建 福利待遇显示View
     */
    private View buildBrightSpotView(List<BrightSpotMode> brightSpots) {
        // Running width of the tags in the current row; it is reset to the width of the tag that
        // starts a new row.
        float tempWidth = 0;
        // atl is the vertical container of rows; atr is the horizontal row being filled.
        LinearLayout atl = new LinearLayout(this);
        atl.setOrientation(LinearLayout.VERTICAL);
        LinearLayout atr = new LinearLayout(this);
        // Width available to a row: screen width minus 75dp, e.g. a 1080px screen at density 3
        // gives 1080 - 225 = 855px.
        int lw = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 75);
        int index = 0;
        for (BrightSpotMode mode : brightSpots) {
            LinearLayout brightSpotView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.company_label_item, null);
            TextView brightSpotText = brightSpotView.findViewById(R.id.company_label_text);
            brightSpotText.setText(mode.getBrightSpotName());
            // Estimated tag width: the measured text width plus horizontal padding, plus (name
            // length - 1) times scaleX, plus the text view's left and right margins.
            float m = ClipboardUtil.GetAllTextViewWidth(brightSpotText) + brightSpotText.getPaddingLeft() + brightSpotText.getPaddingRight()
                    + (mode.getBrightSpotName().length() - 1) * brightSpotText.getScaleX()
                    + ((LinearLayout.LayoutParams) brightSpotText.getLayoutParams()).leftMargin
                    + ((LinearLayout.LayoutParams) brightSpotText.getLayoutParams()).rightMargin;
            tempWidth += m;
            // A tag fits while the running total stays within lw; otherwise the current row is
            // committed and a new row starts with this tag. Example: lw 855 and widths 400, 300,
            // 200 put the first two in one row (700); the third makes 900, so it opens a second
            // row and tempWidth becomes 200.
            if (lw >= tempWidth) {
                atr.addView(brightSpotView);
            } else {
                atl.addView(atr);
                atr = new LinearLayout(this);
                atr.addView(brightSpotView);
                tempWidth = m;
            }

            index++;
            // Rows are otherwise added only when they overflow, so the last row is added after the
            // final tag; an empty list returns atl with no rows.
            if (brightSpots.size() == index) {
                atl.addView(atr);
            }
        }
        return atl;
    }

    @Override
    public void showToast(String msg) {
        // Shows the presenter's message as a short toast.
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Overridden only to call the base implementation.
        super.showLoadingDialog(msg);
    }
}
