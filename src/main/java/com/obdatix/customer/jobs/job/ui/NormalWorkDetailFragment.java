/*
 * Shows the detail page for one part-time job and drives its sign-up, booking reminder, favorite,
 * share and company-page actions. initViews reads a serialized WorkDetailEntity and ids from the
 * fragment arguments, then bindWorkDetail fills the views; jobs in buying mode go through
 * bindBuyingStatus instead of the plain sign button. Clicks meet in onClick and branch to sign,
 * booking, collect and to_company, whose choices depend on the string status in
 * partJobApplyStatus. The presenter returns recommendations, favorite state and multi-job data
 * through the view callbacks. Sign results come back in onActivityResultSelf under request code
 * 100, and a main-thread Handler reloads the page when the booking countdown ends.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkSecondClassEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.QtsCountdownView;
import com.obdatix.customer.jobs.job.adapter.RecommendWorkAdapter;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.contract.PartJobDetailContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailBaseContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailCommonContract;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.CompanyImage;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignUserEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.presenter.InternPresenter;
import com.obdatix.customer.jobs.job.receiver.AlarmNotificationReceiver;
import com.obdatix.customer.jobs.job.workdetail.CalendarReminder;
import com.obdatix.customer.jobs.job.workdetail.WorkDetailUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Handler callback for the booking-countdown message, its own click listener for
 * every clickable view, and the view side of the common work-detail contract.
 */
public class NormalWorkDetailFragment extends BaseWorkDetailFragment<WorkDetailCommonContract.WorkDetailCommonPresenter> implements Handler.Callback, View.OnClickListener, WorkDetailCommonContract.WorkDetailCommonView {
    /**
     * Value written to the "qts_alarm" preferences under the work id once a reminder is set;
     * bindBuyingStatus and booking both read it back to tell whether a reminder already exists.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_FOUR = 4;

    private TextView workDateTv;
    private TextView workDateDescTv;
    private TextView workTimeTv;
    private TextView workTimeDescTv;
    private TextView workBonusTv;
    private TextView workBonusDescTv;
    private TextView loadMoreTv;
    private TextView workExtraTv;
    private TextView workExtraDescTv;

    private View entryCountLayout;

    private ViewGroup contentPromptLayout;
    private TextView contentPromptTv;

    private LinearLayout galleryLayout;
    private View photoSectionView;
    private TextView entryCountTv;
    private TextView signButton;
    private RelativeLayout collectLayout;
    private QtsCountdownView countdownView;
    private TextView bookingTimeCountdownTv;
    private TextView bookingTimeTv;
    private TextView bookingAlarmTv;
    private ImageView bookingAlarmImage;
    private LinearLayout bookingLayout;
    private LinearLayout bookingClickLayout;

    /**
     * Classification data from the entity, kept only to be passed to ShareUtil in toShare.
     */
    private ShareContentClassifys shareClassifys;

    /**
     * Job title, captured during binding and reused as the share title and in every sign-related
     * bundle.
     */
    private String shareTitle;//标题，分享
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking position pairs: the show pair builds the exposure key in showRecommendJob and
        // goes to the recommend adapter; the click pair goes to the job info dialog.
        trackPositionShow=new TrackPositionIdEntity(1062L,1002L);
        trackPositionClick=new TrackPositionIdEntity(1062L,1004L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container. The Handler is built here on
        // the UI thread with this fragment as callback, so delayed messages run handleMessage on
        // the main looper.
        rootView = inflater.inflate(R.layout.activity_jianzhi_detail_v2, container, false);
        mHandler = new Handler(this);
        Log.e("TAG","NormalWorkDetailFragment");
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before initViews, because bindWorkDetail may call presenter.noticeTimer() and
        // initViews itself calls presenter.task().
        new InternPresenter(this);
        initViews(savedInstanceState);
        // Runs after initViews because workDetail is only read from the arguments, or replaced by
        // an empty entity, inside initViews; the list comes back through showRecommendJob.
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));

    }

    private void initViews(Bundle savedInstanceState) {
        NestedScrollView scrollView=rootView.findViewById(R.id.nsv_container);
        addTrackerScrollListener(scrollView);
        // Assigned before anything else here, since every dp2px conversion and inflation below
        // uses this context.
        activityContext = getActivity();

        // Square 136dp photo size with a 12dp left margin, plus an 8dp corner radius that
        // createPhotoView later uses for rounded job photos.
        int imageSize = DensityUtil.dp2px(activityContext, 136);
        imageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageLayoutParams.setMargins(DensityUtil.dp2px(activityContext, 12), 0, 0, 0);
        imageCornerRadius = DensityUtil.dp2px(activityContext, 8);
        // Tapping the whole booking area runs onClick, which calls booking(); for any status other
        // than "5", booking falls back to sign().
        bookingClickLayout = (LinearLayout) rootView.findViewById(R.id.lay_workdetail_booking);
        bookingClickLayout.setOnClickListener(this);

        notificationLayout = rootView.findViewById(R.id.ll_notification);
        workNameTv = (TextView) rootView.findViewById(R.id.work_name);
        workNameTv.setFocusableInTouchMode(true);
        workNameTv.requestFocus();
        detailsTv = (TextView) rootView.findViewById(R.id.details);

        couponLayout = (LinearLayout) rootView.findViewById(R.id.work_detail_coupon_item);
        couponTipTv = (TextView) rootView.findViewById(R.id.detail_coupon_tip);
        interviewLayout = (LinearLayout) rootView.findViewById(R.id.work_detail_interview_item);
        interviewTimeTv = (TextView) rootView.findViewById(R.id.interview_time);
        interviewAddressTv = (TextView) rootView.findViewById(R.id.interview_address);
        demandLayout = (LinearLayout) rootView.findViewById(R.id.work_detail_demand_item);
        sexHeightLayout = (ViewGroup) rootView.findViewById(R.id.work_detail_sex_height_item);
        sexTv = (TextView) rootView.findViewById(R.id.tv_sex);
        heightTv = (TextView) rootView.findViewById(R.id.tv_height);
        healthTv = (TextView) rootView.findViewById(R.id.need_health_text);
        //概览
        photoSectionView = rootView.findViewById(R.id.relayout1);
        galleryLayout = (LinearLayout) rootView.findViewById(R.id.ll_gallery);
        entryCountLayout = rootView.findViewById(R.id.layout_entryCount);
        signUserLayout = (LinearLayout) rootView.findViewById(R.id.hlistview_signuser);
        entryCountTv = (TextView) rootView.findViewById(R.id.tv_entryCount);
        collectIconIv = (ImageView) rootView.findViewById(R.id.work_collect_icon);
        collectLayout = (RelativeLayout) rootView.findViewById(R.id.work_detail_collect_rl);
        signButton = (TextView) rootView.findViewById(R.id.to_sign);
        //预约
        bookingLayout = (LinearLayout) rootView.findViewById(R.id.booking_layout);
        bookingTimeCountdownTv = (TextView) rootView.findViewById(R.id.booking_time_countdown);
        bookingTimeTv = (TextView) rootView.findViewById(R.id.booking_time);
        countdownView=rootView.findViewById(R.id.cv_time);
        bookingAlarmImage = (ImageView) rootView.findViewById(R.id.booking_alarm_image);
        bookingAlarmTv = (TextView) rootView.findViewById(R.id.booking_alarm_text);
        //教育
        educationTv = (TextView) rootView.findViewById(R.id.tv_education);
        salaryTv = (TextView) rootView.findViewById(R.id.tv_work_salary);
        salaryUnitTv = (TextView) rootView.findViewById(R.id.tv_work_salary_unit);
        workDateTv = (TextView) rootView.findViewById(R.id.tv_work_date);
        workDateDescTv = (TextView) rootView.findViewById(R.id.tv_work_date_desc);
        workTimeTv = (TextView) rootView.findViewById(R.id.tv_work_time);
        workTimeDescTv = (TextView) rootView.findViewById(R.id.tv_work_time_desc);
        workBonusTv = (TextView) rootView.findViewById(R.id.tv_work_bonus);
        workBonusDescTv = (TextView) rootView.findViewById(R.id.tv_work_bonus_desc);
        workExtraTv = (TextView) rootView.findViewById(R.id.tv_work_extra);
        workExtraDescTv = (TextView) rootView.findViewById(R.id.tv_work_extra_desc);
        protocolView = rootView.findViewById(R.id.iv_work_protocol);

        companyLogoIv = (ImageView) rootView.findViewById(R.id.iv_company_logo);
        companyTitleTv = (TextView) rootView.findViewById(R.id.tv_company_title);
        loadMoreTv = (TextView) rootView.findViewById(R.id.tv_load_more);
        companyAuthView = rootView.findViewById(R.id.tv_company_auth);

        rootLayout = (ViewGroup) rootView.findViewById(R.id.lay_work_root);

        recommendTitleTv = (TextView) rootView.findViewById(R.id.tvRecommend);
        recommendRecycler = (RecyclerView) rootView.findViewById(R.id.rvRecommend);
        workInfoTv = (TextView) rootView.findViewById(R.id.tv_work_info);
        personalAuthView = rootView.findViewById(R.id.iv_p_auth);
        loadMoreLayout = rootView.findViewById(R.id.layout_load_more);

        contentPromptLayout = (ViewGroup) rootView.findViewById(R.id.ll_prompt);
        contentPromptTv = (TextView) rootView.findViewById(R.id.tv_prompt);

        // The load-more row toggles the job date description between four lines and full height;
        // its Boolean tag, set in setupDescToggle, records which way the next tap goes.
        loadMoreLayout.setOnClickListener(this);
        // The recommendation list sits inside a NestedScrollView, so nested scrolling is turned
        // off and auto-measure is on, letting the outer scroll view do all scrolling while the
        // list takes its full height.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recommendRecycler.setLayoutManager(manager);
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setNestedScrollingEnabled(false);

        // Bundle.getLong returns 0 for a missing key, so partJobTypeId and workId become 0 when
        // absent; qtsRemark falls back to an empty string.
        Bundle arguments = getArguments();
        if (arguments != null) {
            partJobTypeId = arguments.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) arguments.getSerializable("workDetailBean");
            workId = arguments.getLong("id");
            qtsRemark=arguments.getString("qtsRemark","");
        }
        // Gives the binding code below a non-null entity even when the arguments carry none;
        // fields inside it can still be null.
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }

        // Each routed id falls back to 0; a nonzero channelId marks an entry from a notification
        // and shows the notification banner.
        activityId = RouteParamParser.parse(arguments,"activityId",0);
        applyTypeId = RouteParamParser.parse(arguments,"applyTypeId",0);
        channelId = RouteParamParser.parse(arguments,"channelId",0);//通知进来的id
        if (channelId == 0) {

            notificationLayout.setVisibility(View.GONE);
        } else {

            notificationLayout.setVisibility(View.VISIBLE);
        }
        // A nonzero partJobTypeId hides the favorite button; the same check runs again after
        // binding.
        if (partJobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }

        // All views are looked up before bindWorkDetail, because binding writes into nearly every
        // field assigned above.
        companyLayout = (LinearLayout) rootView.findViewById(R.id.lay_workdetail_company);
        bindWorkDetail();

        //底部按钮
        signButton.setOnClickListener(this);
        if (partJobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }

        companyAuthView.setOnClickListener(this);


        presenter.task();
        // Set up after binding so the first pre-draw pass measures the job date text that
        // bindWorkDetail just filled in.
        setupDescToggle();

        drawableUp = getResources().getDrawable(R.drawable.load_more_up);
        drawableDown = getResources().getDrawable(R.drawable.load_more_down);
        // Bounds must be set by hand because onClick uses setCompoundDrawables, which draws
        // nothing for a drawable whose bounds are empty.
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getIntrinsicHeight());
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getIntrinsicHeight());
    }


    /**
     * Lets the job date description show fully for one frame so its real line count can be read,
     * then collapses it. With six lines, the first pre-draw sets max lines to 4 and shows the
     * load-more row; with three lines the row is hidden. The Boolean tag true means the next tap
     * expands.
     */
    private void setupDescToggle() {
        workDateDescTv.setMaxLines(500);
        firstDraw = true;
        loadMoreLayout.setTag(true);
        // 首次绘制时超过4行则折叠并显示展开按钮
        workDateDescTv.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (firstDraw) {
                firstDraw = false;
                if (workDateDescTv.getLineCount() > 4) {
                    workDateDescTv.setMaxLines(4);
                    loadMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }
            return true;
        });

    }

    private Drawable drawableUp, drawableDown;
    private boolean firstDraw;


    /**
     * Copies the entity into the views and the share fields; it runs from initViews and again from
     * onResume when needRefresh is set. Every section is hidden when its data is empty, so a
     * second call rebinds to the current entity.
     */
    private void bindWorkDetail() {

        //title
        shareTitle = workDetail.getTitle();

        //分享头部 数据 在分享的时候调用

        jobContent = "工作日期：" + workDetail.getJobDateDesc() + "\n" +
                "工作时间：" + workDetail.getJobTime() + "\n" +
                "工作地点:" + workDetail.getAddressBuilding();

        shareClassifys = workDetail.getShareContentClassifys();
        //分享用的数据

        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            companyLogo = workDetail.getCompany().getLogo();
        } else {
            companyLogo = workDetail.getPartJobLogo();
        }
        // A fixed fallback share URL is used when the entity has none, so toShare and the sign
        // bundles always have a target.
        if (StringUtil.isEmpty(workDetail.getShareUrl())) {//有可能拿不到，默认值重新赋值
            shareUrl = "http://www.jobsite.example";

        } else {
            shareUrl = workDetail.getShareUrl();
        }
        // When the entity has no mini-app share value, the field keeps its earlier value, starting
        // from the empty string.
        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {//依然会存在拿不到的情况
            miniAppShare = workDetail.getMiniAppShare();
        }

        //收藏状态 初始化
        favoriteId = workDetail.getPartJobFavoriteId();
        // The filled icon needs both the favorite flag and a positive favorite id; a flag with id
        // 0 shows the empty icon.
        if (workDetail.isHasFavorite() && favoriteId > 0) {
            collectIconIv.setImageResource(R.drawable.collect_do);
        } else {
            collectIconIv.setImageResource(R.drawable.collect_none);
        }

        //底部按钮和预约逻辑处理
        //正常体验包会有预约功能
        if (workDetail.isBuyingPatterns()) {
            bindBuyingStatus();
        } else {
            String newStatus = workDetail.getButtonStatus() != null ? workDetail.getButtonStatus() : workDetail.getPartJobApplyStatus();
            WorkDetailUtil.setWorkDetailSignButtonStatus(newStatus, signButton);
            signButton.setVisibility(View.VISIBLE);
            bookingLayout.setVisibility(View.GONE);
            if (newStatus != null && newStatus.equals("6")) {
                presenter.noticeTimer();
            }
        }

        collectLayout.setOnClickListener(this);

        bindTitleInfo();
        //薪酬
        if (workDetail.getSalaryVO() != null) {
            salaryTv.setText(workDetail.getSalaryVO().getScalar());
            if (workDetail.getSalaryVO().getType() == 1) {
                salaryUnitTv.setText("元/" + workDetail.getSalaryVO().getUnit());
            } else {
                salaryUnitTv.setText("青豆");
            }
        }

         protocolView.setVisibility(View.GONE);

        if (workDetail.getCompany() != null) {
            ImageLoaderProvider.getLoader().displayImage(companyLogoIv, workDetail.getCompany().getLogo());
        }
        // Exactly one of the two auth badges appears for company type keys "2" and "1"; any other
        // key, or a missing type, hides both.
        if (workDetail.getCompanyType() != null && workDetail.getCompanyType().getKey().equals("2")) {//企业信息 0--定制商家，1--企业，2--个人用户
            personalAuthView.setVisibility(View.VISIBLE);
            companyAuthView.setVisibility(View.GONE);
        } else if (workDetail.getCompanyType() != null && workDetail.getCompanyType().getKey().equals("1")) {
            personalAuthView.setVisibility(View.GONE);
            companyAuthView.setVisibility(View.VISIBLE);
        } else {
            personalAuthView.setVisibility(View.GONE);
            companyAuthView.setVisibility(View.GONE);
        }
        if (channelId == 1) {
        }
        personalAuthView.setOnClickListener(this);

        if (workDetail.getCompany() != null) {
            companyTitleTv.setText(workDetail.getCompany().getName());
        }

        // When a date exists, bindJobDate fills the text. The next block sets visibility again
        // from the same check, so both views end up visible even when bindJobDate returned early
        // for a missing cycle type.
        if (StringUtil.isEmpty(workDetail.getJobDate())) {
            workDateDescTv.setVisibility(View.GONE);
            workDateTv.setVisibility(View.GONE);
        } else {
            bindJobDate();
        }

        if (StringUtil.isEmpty(workDetail.getJobDate())) {
            workDateDescTv.setVisibility(View.GONE);
            workDateTv.setVisibility(View.GONE);
        } else {
            workDateDescTv.setVisibility(View.VISIBLE);
            workDateTv.setVisibility(View.VISIBLE);
        }


        if (StringUtil.isEmpty(workDetail.getJobTime())) {
            workTimeTv.setVisibility(View.GONE);
            workTimeDescTv.setVisibility(View.GONE);
        } else {
            workTimeDescTv.setVisibility(View.VISIBLE);
            workTimeTv.setVisibility(View.VISIBLE);
            workTimeDescTv.setText(workDetail.getJobTime());
        }
        String detailsContent = workDetail.getJobDesc();
        if (!TextUtils.isEmpty(detailsContent)) {
            // One fixed phrase in the description is swapped for another before display; an empty
            // description leaves the layout's default text in place.
            String content = detailsContent.replace("乐聘社", "赚钱团");
            detailsTv.setText(content);
        }
        if (!StringUtil.isEmpty(workDetail.getBonus())) {
            workBonusTv.setVisibility(View.VISIBLE);
            workBonusDescTv.setVisibility(View.VISIBLE);
            workBonusDescTv.setText(workDetail.getBonus());
        } else {
            workBonusDescTv.setVisibility(View.GONE);
            workBonusTv.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(workDetail.getWelfare())) {
            workExtraTv.setVisibility(View.VISIBLE);
            workExtraDescTv.setText(workDetail.getWelfare());
            workExtraDescTv.setVisibility(View.VISIBLE);
        } else {
            workExtraDescTv.setVisibility(View.GONE);
            workExtraTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(workDetail.getSalaryTicketDesc())) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponTipTv.setText(workDetail.getSalaryTicketDesc());
            couponLayout.setVisibility(View.VISIBLE);
        }
        // The interview section is hidden only when both time and address are empty; otherwise
        // each line is shown or hidden on its own, so one filled field shows just that line.
        if (StringUtil.isEmpty(workDetail.getInterviewAddress()) && StringUtil.isEmpty(workDetail.getInterviewTime())) {
            interviewLayout.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(workDetail.getInterviewTime())) {
                interviewTimeTv.setVisibility(View.GONE);
            } else {
                interviewTimeTv.setVisibility(View.VISIBLE);
                interviewTimeTv.setText("面试时间：" + workDetail.getInterviewTime());
            }

            if (StringUtil.isEmpty(workDetail.getInterviewAddress())) {
                interviewAddressTv.setVisibility(View.GONE);
            } else {
                interviewAddressTv.setVisibility(View.VISIBLE);
                interviewAddressTv.setText("面试地点：" + workDetail.getInterviewAddress());
            }
            interviewLayout.setVisibility(View.VISIBLE);
        }
        //职位要求
        boolean needDiploma = false;

        // Any nonzero diploma counts as a requirement, but only codes 2, 3, 4, 6 and 7 have text;
        // for example code 5 still shows the requirement section while educationTv stays hidden.
        if (workDetail.getDiploma() != 0) {
            needDiploma = true;
        }
        // The outer check includes the health certificate while the inner one leaves it out, so a
        // health-only job shows demandLayout with healthTv but hides the sex, height and education
        // row.
        if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) || workDetail.isNeedHeight() || workDetail.isNeedHealth() || needDiploma) {

            if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) || workDetail.isNeedHeight() || needDiploma) {
                if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0"))) {
                    sexTv.setVisibility(View.VISIBLE);
                    // Key "2" shows female only and "1" male only; any other nonzero key leaves
                    // sexTv visible with its layout text.
                    if (workDetail.getSexRequire().getKey().equals("2")) {
                        sexTv.setText("仅限女生");
                    } else if (workDetail.getSexRequire().getKey().equals("1")) {
                        sexTv.setText("仅限男生");
                    }
                } else {
                    sexTv.setVisibility(View.GONE);
                }
                if (workDetail.isNeedHeight()) {
                    heightTv.setVisibility(View.VISIBLE);
                    heightTv.setText(workDetail.getHeightRequire());
                } else {
                    heightTv.setVisibility(View.GONE);
                }

                if (workDetail.getDiploma() == 2) {

                    showDiplomaText(R.string.partime_detail_diploma_high);
                } else if (workDetail.getDiploma() == 3) {

                    showDiplomaText(R.string.partime_detail_diploma_college);
                } else if (workDetail.getDiploma() == 4) {

                    showDiplomaText(R.string.partime_detail_diploma_undergraduate);
                } else if (workDetail.getDiploma() == 6) {

                    showDiplomaText(R.string.partime_detail_diploma_master);
                } else if (workDetail.getDiploma() == 7) {

                    showDiplomaText(R.string.partime_detail_diploma_phd);
                } else {
                    educationTv.setVisibility(View.GONE);
                }
                sexHeightLayout.setVisibility(View.VISIBLE);

            } else {
                sexHeightLayout.setVisibility(View.GONE);
            }

            if (workDetail.isNeedHealth()) {
                healthTv.setVisibility(View.VISIBLE);
            } else {
                healthTv.setVisibility(View.GONE);
            }

            demandLayout.setVisibility(View.VISIBLE);
        } else {
            demandLayout.setVisibility(View.GONE);
        }

        //报名情况
        List<SignUserEntity> userEntityList = workDetail.getUsers();//报名用户信息

        if (!CollectionUtil.isEmpty(userEntityList)) {

            // The count text uses entryCount from the entity, which can differ from the number of
            // user entries returned.
            entryCountTv.setText(workDetail.getEntryCount() + "人已报名");
            entryCountLayout.setVisibility(View.VISIBLE);

            int perWidth = DensityUtil.getScreenWidth(activityContext);
            int layoutPadding = DensityUtil.dp2px(activityContext, 24);

            // Number of 38dp avatar slots that fit in the screen width minus 24dp padding. At
            // density 3 on a 1080px screen: (1080 − 72) / 114 = 8 slots.
            int maxNum = (perWidth - layoutPadding) / DensityUtil.dp2px(activityContext, 38);//算出一共能放多少头像

            // With fewer users than slots all are shown and frontNum stays 0. Otherwise frontNum =
            // entryCount − maxNum + 1, counting the hidden users plus the slot the "..." marker
            // takes; for entryCount 20 and 8 slots it is 13. Only whether it is nonzero matters
            // later.
            int frontNum = 0;
            if (userEntityList.size() < maxNum) {
                maxNum = userEntityList.size();
            } else {
                frontNum = workDetail.getEntryCount() - maxNum;
                frontNum++;
            }

            // Cleared first so a second bind from onResume does not append a second row of
            // avatars.
            signUserLayout.removeAllViews();

            // Only the last slot gets moreFlag, and it becomes the "..." marker only when frontNum
            // is nonzero; with 8 users in 8 slots but an entryCount of 7, frontNum is 0 and all
            // eight avatars show.
            boolean moreFlag = false;
            for (int imageIndex = 0; imageIndex < maxNum; imageIndex++) {
                if (imageIndex == maxNum - 1) {
                    moreFlag = true;
                }
                View signVIew = createSignUserAvatar(userEntityList.get(imageIndex).getLogo(), userEntityList.get(imageIndex).getName(), moreFlag, frontNum);
                signUserLayout.addView(signVIew);
            }
            StatisticsUtil.simpleStatisticsPartJobIdAction(activityContext, "P0240002", workDetail.getPartJobId());

        } else {
            entryCountLayout.setVisibility(View.GONE);
        }

        //工作图片
        if (!CollectionUtil.isEmpty(workDetail.getJobPhotos())) {
            if (workDetail.getJobPhotos().size() > 0) {

                // Cleared before refilling for the same reason as the avatar row; each photo view
                // gets its index so a tap opens the preview at that image.
                galleryLayout.removeAllViews();
                for (int imageIndex = 0; imageIndex < workDetail.getJobPhotos().size(); imageIndex++) {
                    // The photo list elements are cast to CompanyImage; the thumbnail URL is shown
                    // here, while previewPhotos uses the large URL.
                    View workPhotoView = createPhotoView(((CompanyImage) workDetail.getJobPhotos().get(imageIndex)).getImageMin(), imageIndex);
                    galleryLayout.addView(workPhotoView);
                }
            } else {
                photoSectionView.setVisibility(View.GONE);
            }
        } else {
            photoSectionView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(workDetail.getContentPrompt())) {
            contentPromptLayout.setVisibility(View.GONE);
        } else {
            contentPromptLayout.setVisibility(View.VISIBLE);
            contentPromptTv.setText(workDetail.getContentPrompt());
        }


    }



    /**
     * Builds one summary line of head count, clearing form and address joined by "   |   "; for
     * example a count of 5 and no clearing form or address gives "招聘人数：5人" alone.
     */
    private void bindTitleInfo() {
        workNameTv.setText(workDetail.getTitle());//兼职名称
        StringBuilder workInfoTvStringBuilder = new StringBuilder("招聘人数：" + workDetail.getJobCount() + "人");
        if (workDetail.getClearingForm() != null) {
            workInfoTvStringBuilder.append("   |   ").append(workDetail.getClearingForm().getValue());//支付形式
        }
        //工作地点
        if (!StringUtil.isEmpty(workDetail.getAddressDetail())) {

            workInfoTvStringBuilder.append("   |   ").append(workDetail.getAddressDetail());
        }
        workInfoTv.setText(workInfoTvStringBuilder);

    }



    /**
     * Shows the education requirement from a string resource; used for each known diploma code.
     */
    private void showDiplomaText(int stringId) {
        educationTv.setVisibility(View.VISIBLE);
        educationTv.setText(getString(stringId));
    }

    /**
     * Lays out the bottom bar for buying-mode jobs from partJobApplyStatus. Branches that break
     * reach the end, which hides favorite and sign and shows the booking layout. Statuses "3", "4"
     * and "2" return early with only the sign button shown, and "2" also hides favorite.
     */
    private void bindBuyingStatus() {
        switch (workDetail.getPartJobApplyStatus()) {
            case "5": //预约
                bookingTimeCountdownTv.setText("即将开始");
                bookingTimeTv.setText(workDetail.getBeginTime());
                bookingTimeTv.setVisibility(View.VISIBLE);
                // alarmPrefs is assigned only on this path; booking() reads it after checking that
                // the status is still "5".
                alarmPrefs = activityContext.getSharedPreferences("qts_alarm", Context.MODE_MULTI_PROCESS);
                // A stored FLAG_ONE marks an existing reminder; otherwise a countdown under 180
                // seconds changes the label to say the rush starts now, and at 180 seconds or more
                // the layout's label stays.
                if (alarmPrefs.getInt(String.valueOf(workId), 0) == FLAG_ONE) //是否已经设置了提醒
                {
                    bookingAlarmTv.setText("已设置提醒");
                } else if (workDetail.getApplyCountdown() < 180L) {
                    bookingAlarmTv.setText("马上开抢");
                }
                calendarTimeType = TimeUtil.getTimeType(workDetail.getApplyBeginTime(), false);

                // Posts ALARM_TIMER_COMPLETE after the apply countdown, in seconds turned to
                // milliseconds; a countdown of 600 posts after 600000 ms, and handleMessage then
                // asks the host activity to reload.
                mHandler.sendEmptyMessageDelayed(ALARM_TIMER_COMPLETE, workDetail.getApplyCountdown() * 1000L);

                break;
            case "6":
            case "7": //报名倒计时
                countdownView.setVisibility(View.VISIBLE);
                bookingAlarmTv.setText("立即报名");
                bookingTimeCountdownTv.setText("报名截止");
                bookingTimeTv.setVisibility(View.GONE);
                bookingAlarmImage.setVisibility(View.GONE);
                // The timer is built once per fragment; when it already exists the case returns
                // without the shared visibility lines at the end of the method.
                if (entryCountdownTimer == null) {
                    // Counts down the entry window in one-second ticks; each tick reuses one
                    // builder to format the remaining milliseconds through TimeUtil.convertSecond
                    // for the countdown view.
                    entryCountdownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {

                        private StringBuilder countdownSb = new StringBuilder();

                        @Override
                        public void onTick(long millisUntilFinished) {
                            countdownSb.setLength(0);
                            countdownSb.append(TimeUtil.convertSecond(millisUntilFinished));
                            countdownView.setTime(countdownSb.toString());
                        }

                        @Override
                        public void onFinish() {
                            signButton.setVisibility(View.VISIBLE);
                            bookingLayout.setVisibility(View.GONE);
                            workDetail.setPartJobApplyStatus("3");
                            signButton.setText("已结束");
                            signButton.setBackgroundResource(R.color.grayC);
                        }
                    };
                    entryCountdownTimer.start();
                    break;
                }
                return;
            case "3": //已结束
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            case "4": //已暂停
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            case "2":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                return;
            default:
                break;
        }
        collectLayout.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Cycle type "1" means jobDate is a comma-separated date list, condensed by getSimpleDate;
     * other cycle types show the server's date description as is. A null cycle type leaves the
     * text unchanged.
     */
    private void bindJobDate() {
        if (workDetail == null || workDetail.getCycleType() == null) return;
        if ("1".equals(workDetail.getCycleType().getKey())) {
            String[] dates = workDetail.getJobDate().split(",");
            String dateDesc = getSimpleDate(dates);
            workDateDescTv.setVisibility(View.VISIBLE);
            workDateTv.setVisibility(View.VISIBLE);
            workDateDescTv.setText(dateDesc);
        } else {
            workDateTv.setVisibility(View.VISIBLE);
            workDateDescTv.setVisibility(View.VISIBLE);
            workDateDescTv.setText(workDetail.getJobDateDesc());
        }

    }

    /**
     * Builds one avatar cell in three forms: the "..." overflow marker when isNumTv is set and
     * frontNum is nonzero, a one-character name badge when the URL is empty, or the loaded image.
     */
    private View createSignUserAvatar(String url, String userName, boolean isNumTv, int frontNum) {
        View avatarView = LayoutInflater.from(activityContext).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView userAvatar = (MyCircleImageView) (avatarView.findViewById(R.id.img_userface));
        TextView signNumTv = (TextView) (avatarView.findViewById(R.id.sub_name_tv));
        if (isNumTv && frontNum != 0) {

            signNumTv.setVisibility(View.VISIBLE);
            userAvatar.setVisibility(View.GONE);
            signNumTv.setText("...");
            signNumTv.setTextColor(activityContext.getResources().getColor(R.color.gray9));
            signNumTv.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);

        } else {
            if (StringUtil.isEmpty(url)) {

                signNumTv.setVisibility(View.VISIBLE);
                userAvatar.setVisibility(View.GONE);
                // Uses the first char of the name, or a fixed single character when the name is
                // empty.
                signNumTv.setText(StringUtil.isEmpty(userName) ? "侠" : userName.substring(0, 1));
            } else {
                // A URL that matches the default avatar image is replaced by a fixed image URL
                // before loading.
                if ("https://image.jobsite.example/default-avatar20170707.png-100".equals(url) || url.contains("default-avatar20170707.png")) {
                    url = "https://image.jobsite.example/1573546543109_816.png-100";
                }
                signNumTv.setVisibility(View.GONE);
                userAvatar.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayImageWithoutTransition(userAvatar, url);
            }
        }
        return avatarView;
    }

    /**
     * 创建工作图片视图
     */
    private View createPhotoView(String url, int position) {
        ImageView photoView = new ImageView(activityContext);
        if (!StringUtil.isEmpty(url)) {
            ImageLoaderProvider.getLoader().displayRoundCornersImage(photoView, url, (int) imageCornerRadius, R.drawable.placeholder_green_2dp, 0);

        } else {
            photoView.setImageResource(R.drawable.placeholder_green_2dp);
        }

        photoView.setOnClickListener(v -> previewPhotos(position, photoView, v));
        return photoView;
    }

    /**
     * 预览兼职图片
     */
    final void previewPhotos(int position, ImageView imageView, View rootView) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < workDetail.getJobPhotos().size(); i++) {
            list.add(((CompanyImage) workDetail.getJobPhotos().get(i)).getImageMax());
        }
        ImagePreviewBuilder.with(getContext())
                .images(list)
                .index(position)
                .show(imageView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ALARM_TIMER_COMPLETE) {
            ((PartJobDetailContract.PartJobDetailView) getActivity()).getData();
        }
        return false;
    }

    /**
     * 公共点击事件
     */
    @Override
    public void onClick(View v) {
        // The click is reported to ClickTracker before dispatch, so every branch below is tracked.
        ClickTracker.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.work_detail_collect_rl) {
            collect();
        } else if (viewId == R.id.to_sign) {
            sign();
        } else if (viewId == R.id.lay_workdetail_booking) {
            booking(v);
        } else if (viewId == R.id.iv_work_protocol) {
            BaseWebRouter.routeToBaseWebActivity(getActivity(), workDetail.getQingtuanbaoProctionUrl());
        } else if (viewId == R.id.tv_company_auth || viewId == R.id.iv_p_auth) {
            to_company(v);
        } else if (viewId == R.id.layout_load_more) {
            // Tag true expands to 500 lines with the collapse label and up arrow; false collapses
            // back to 4 lines with the expand label and down arrow. The tag is flipped after each
            // tap.
            boolean isUp = (boolean) v.getTag();
            if (isUp) {
                workDateDescTv.setMaxLines(500);
                loadMoreTv.setText("点击收起");
                loadMoreTv.setCompoundDrawables(null, null, drawableUp, null);
                loadMoreTv.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 8));
            } else {
                workDateDescTv.setMaxLines(4);
                loadMoreTv.setText("点击展开");
                loadMoreTv.setCompoundDrawables(null, null, drawableDown, null);
                loadMoreTv.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 8));
            }
            v.setTag(!isUp);
        }
    }

    /**
     * Opens the publisher's company page. A channelId of 1 disables it, no network shows a toast,
     * personal publishers (type key "2") do nothing, and a missing company or company id 0 shows
     * the extras error toast.
     */
    public void to_company(View view) {
        if (channelId == 1) {
            return;
        }
        if (!NetworkUtil.isNetWork(activityContext)) {
            showToast(getString(R.string.net_work_msg));
            return;
        }

        if (workDetail != null) {
            if (workDetail.getCompanyType() == null || !workDetail.getCompanyType().getKey().equals("2")) {//个人用户点击之后没有链接
                if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyId() != 0) {

                    StatisticsUtil.simpleStatisticsPartJobIdAction(activityContext, "C0070002", workDetail.getPartJobId());
                    RouteBuilder.newInstance("/jobs/company_home")
                            .withLong("companyId", workDetail.getCompany().getCompanyId())
                            .withString("companyAccountId",workDetail.getCompany().getCompanyUuid()).navigation(activityContext);

                } else {
                    showToast(getString(R.string.extras_error));
                }

            }
        }
    }

    /**
     * Main sign-up entry, reached from the sign button or from booking() for non-booking statuses.
     * Buying-mode status "2" opens the sign-success page, "3" and "4" toast, and other statuses
     * fall through to the common path below. For normal jobs only status "2" is handled early, by
     * opening the sign-detail page.
     */
    public void sign() {
        if (workDetail != null) {
            hideNoticePop();
            if (workDetail.isBuyingPatterns()) { //体验包
                switch (workDetail.getPartJobApplyStatus()) {
                    case "2": //直接跳转
                        // Carries the share content, company details and the "after" share picture
                        // to the sign-success page, matching what onActivityResultSelf sends after
                        // a new sign-up.
                        Bundle bundle = new Bundle();
                        ApplyResponseParam param = new ApplyResponseParam();
                        param.setAnnouncedTime(workDetail.getAnnouncedTime());
                        param.setShareDesc(workDetail.getShareDesc());
                        param.setShareToast(workDetail.getShareToast());
                        bundle.putSerializable("hotWorkSign", param);
                        bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                        bundle.putLong("partJobId", workDetail.getPartJobId());
                        bundle.putString("title", shareTitle);
                        bundle.putString("jobContent", jobContent);
                        bundle.putString("targetUrl", shareUrl);
                        bundle.putString("miniAppShare", miniAppShare);
                        bundle.putString("iconUrl", companyLogo);
                        bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        bundle.putString("sharePicture", workDetail.getShareImgAfter());//体验包跳转相关信息到报名成功 分享所需要的数据
                        if (workDetail.getCompany() != null) {
                            bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                            bundle.putString("companyName", workDetail.getCompany().getName());
                            bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                        }

                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());

                        RouteBuilder.newInstance("/jobs/sign_success")
                                .withBundle(bundle)
                                .navigation(activityContext);
                        return;
                    case "3":
                        showToast("该岗位已结束，看看其他岗位吧");
                        return;
                    case "4":
                        showToast("该岗位已暂停，看看其他岗位吧");
                        return;
                    default:
                        break;
                }
            } else {
                if (workDetail.getPartJobApplyStatus().equals("2")) {
                    Bundle bundle = new Bundle();
                    //已报名点击展示的信息
                    bundle.putString("title", shareTitle);
                    bundle.putString("jobContent", jobContent);
                    bundle.putString("targetUrl", shareUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", companyLogo);
                    bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                    RouteBuilder.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(activityContext);
                    return;
                }
            }
            // Common path: the routed activity id is stamped onto the entity before it is put in
            // the bundle that may go to getMultiJobItems.
            workDetail.setActivityId(activityId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", workDetail);
            bundle.putString("applySourceType", applySource);
            // Status "1" goes to login when there is no token, else opens store selection with
            // request code 100, whose result is read in onActivityResultSelf; the loading dialog
            // is shown and dismissed around these navigation calls.
            if ("1".equals(workDetail.getPartJobApplyStatus())) {
                showLoadingDialog();
                if (StringUtil.isEmpty(DBUtil.getToken(activityContext))) {//未登录
                    RouteBuilder.newInstance("/me/login").navigation(activityContext);
                } else {
                    bundle.putLong("partJobTypeId", partJobTypeId);
                    RouteBuilder.newInstance("/jobs/choose_store")
                            .withLong("partJobTypeId", partJobTypeId)
                            .navigation((Activity) activityContext, 100);
                }
                dismissLoadingDialog();

            } else if (workDetail.getPartJobApplyStatus().equals("3")) {
                showToast("该岗位已结束，看看其他岗位吧");
            } else if (workDetail.getPartJobApplyStatus().equals("4")) {
                showToast("该岗位已暂停，看看其他岗位吧");
            } else if (StringUtil.isEmpty(DBUtil.getToken(activityContext))) {//未登录
                Activity activity=getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    RouteBuilder.newInstance("/me/login").navigation(getActivity(),1);
                }
                statisticsClickEvent(1001L,1001L);
            } else {
                // Jobs classified as 10223 or 10197 go straight to the location check with their
                // own id at key 0; all others ask the presenter for multi-job items, and the job
                // info dialog later uses multiJobRecommend set through setMultiJobItems.
                if(!isClassificationRestricted(workDetail.getClassification())){
                    SparseArray<String> partJobs=new SparseArray<>();
                    partJobs.put(0,String.valueOf(workDetail.getPartJobId()));
                    checkLocation(workDetail,partJobs,null, SPUtil.getLocationCity(getContext()),presenter);//检查定位
                }else{
                    presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), bundle);
                }
                statisticsClickEvent(1001L,1001L);
            }
        }
    }

    /**
     * Sets a reminder before a buying-mode job opens. Statuses other than "5" defer to sign();
     * under 180 seconds left or an existing reminder only shows a toast. Otherwise an alarm fires
     * 180 seconds before opening and a calendar event is added.
     */
    public void booking(View view) {
        if (workDetail == null) {
            showToast(getString(R.string.extras_error));
            return;
        }
        if (!workDetail.getPartJobApplyStatus().equals("5")) {
            sign();
            return;
        }

        if (workDetail.getApplyCountdown() < 180L)//开始
        {
            showToast("即将开始");
            return;
        }
        if (alarmPrefs.getInt(String.valueOf(workId), 0) == FLAG_ONE) //是否已经设置了提醒
        {
            showToast("已设置过提醒");
            return;
        }

        Intent intent = new Intent(activityContext, AlarmNotificationReceiver.class);
        intent.putExtra("WORK_DETAIL", workDetail);
        intent.putExtra("WORK_ID", workId);
        // The work id, cast to int, is the request code and FLAG_UPDATE_CURRENT refreshes the
        // extras, so setting a reminder again for one job updates its pending intent.
        PendingIntent sender = PendingIntent.getBroadcast(activityContext, (int) workId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmCalendar = Calendar.getInstance();
        alarmCalendar.setTimeInMillis(System.currentTimeMillis());
        // Alarm time is now plus the countdown minus 180 seconds; a countdown of 600 fires 420
        // seconds from now.
        alarmCalendar.add(Calendar.SECOND, (int) workDetail.getApplyCountdown() - 180);

        AlarmManager am = (AlarmManager) activityContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set before the calendar permission is checked, so it is scheduled even when
        // permission is then requested with code 102 and the preference is not written here.
        am.set(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), sender);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_CALENDAR);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_CALENDAR},
                        102);
            } else {
                setAlarmPreferences(alarmPrefs);
            }
        } else {
            setAlarmPreferences(alarmPrefs);
        }

    }


    /**
     * Adds the calendar event, then writes FLAG_ONE with commit, which returns whether the write
     * succeeded. Only on success does it toast, change the label and report through the presenter.
     */
    public void setAlarmPreferences(SharedPreferences alarmPrefs) {
        CalendarReminder.addCalendarEvent(activityContext, workDetail, calendarTimeType, alarmCalendar);

        SharedPreferences.Editor editor = alarmPrefs.edit();
        editor.putInt(String.valueOf(workId), FLAG_ONE);
        if (editor.commit()) {
            showToast("设置提醒成功，团团将在开抢前3分钟提醒你");
            bookingAlarmTv.setText("已设置提醒");
            if (presenter != null) {
                presenter.jobFlashFocus();//点击预约按钮上报埋点
            }
        }
    }


    /**
     * The view and click events use a third id of 1001 before adding a favorite and 1002 when one
     * exists; the presenter's result comes back through setCollection.
     */
    public void collect() {
        if (!workDetail.isHasFavorite()) {
            statisticsViewEvent(1003L,1001L);
            statisticsClickEvent(1003L,1001L);
        } else {
            statisticsViewEvent(1003L,1002L);
            statisticsClickEvent(1003L,1002L);
        }
        presenter.collect(workDetail, workId);
    }

    public void toShare() {
        if (workDetail != null) {
            String iconUrl = companyLogo;
            // For buying-mode jobs the switch below overrides this choice: status "5" shares the
            // "before" image, every other status the "after" image. Normal jobs share
            // sharePicture.
            String pictureUrl = workDetail.isBuyingPatterns() ? workDetail.getShareImgBefore() : workDetail.getSharePicture();
            if (workDetail.isBuyingPatterns()) { //体验包
                switch (workDetail.getPartJobApplyStatus()) {
                    case "5": //预约
                        pictureUrl = workDetail.getShareImgBefore();
                        break;
                    default:
                        pictureUrl = workDetail.getShareImgAfter();
                        break;
                }
            }
            // The share body joins title and salary with " , "; a null salary becomes the text
            // "null" by string concatenation.
            String content = shareTitle + " , " + workDetail.getSalary();
            ShareUtil.showShareMoney(getActivity(), iconUrl, content, jobContent, shareUrl, miniAppShare, workDetail.isBuyingPatterns(), pictureUrl, workDetail.getShareToast(), workId, shareClassifys, !workDetail.isBuyingPatterns(),false);
            // The event id is the string "1140" + "1001" + "1001", that is "114010011001", sent
            // with type 2 as in statisticsClickEvent.
            EventTracker.statisticNewEventAction(workDetail.getPartJobId(),1,String.valueOf(1140L)+"1001"+String.valueOf(1001L),2,qtsRemark);
        }
    }

    /**
     * Opens the multi-job dialog with the recommendation stored by setMultiJobItems, which may be
     * null; on submit the chosen items and changed cities go through the same location check as a
     * single-job sign-up.
     */
    private void showJobInfo(Bundle bundle) {
        workDetail.getAddressDetail();
        showJobInfoDialog(rootLayout, workDetail.getPartJobId(),
                multiJobRecommend == null ? null : multiJobRecommend,
                buildJobBaseInfo(workDetail),
                new JobInfoDialog.OnSubmitListener() {
                    @Override
                    public void submit(SparseArray items, Map<String, Boolean> changeCities) {
                        checkLocation(workDetail,items,changeCities, SPUtil.getLocationCity(getContext()),(WorkDetailBaseContract.WorkDetailBasePresenter) presenter);
                    }
                },
                trackPositionClick);
    }


    /**
     * Adds location, the date text now on screen, and a requirement list to extras. Every
     * requirement ends with a comma; a female-only job needing a health certificate gives
     * "女,健康证,". sexRequire must be non-null here.
     */
    void fillSignExtras(final Bundle extras) {
        extras.putString("Location", workDetail.getAddressDetail());
        extras.putString("Time", workDateDescTv.getText().toString());

        StringBuilder request = new StringBuilder();
        if (workDetail.getSexRequire().getKey().equals("2")) {
            request.append("女,");
        } else if (workDetail.getSexRequire().getKey().equals("1")) {
            request.append("男,");
        }
        if (workDetail.getDiploma() == 2) {
            request.append(getString(R.string.partime_detail_diploma_high));
            request.append(",");
        } else if (workDetail.getDiploma() == 3) {
            request.append(getString(R.string.partime_detail_diploma_college));
            request.append(",");
        } else if (workDetail.getDiploma() == 4) {
            request.append(getString(R.string.partime_detail_diploma_undergraduate));
            request.append(",");
        } else if (workDetail.getDiploma() == 6) {
            request.append(getString(R.string.partime_detail_diploma_master));
            request.append(",");
        } else if (workDetail.getDiploma() == 7) {
            request.append(getString(R.string.partime_detail_diploma_phd));
            request.append(",");
        }
        if (workDetail.isNeedHeight()) {
            request.append(workDetail.getHeightRequire());
            request.append(",");
        }
        if (workDetail.isNeedHealth()) {
            request.append("健康证,");
        }
        extras.putString("Request", request.toString());
    }

    private QTSimpleDialog simpleDialog;

    /**
     * The dialog is built on first use and kept, so later complaints only change its message.
     */
    @Override
    public void showOnComplaint(String message) {
        if (simpleDialog == null) {
            simpleDialog = new QTSimpleDialog(getContext());
            simpleDialog.setPositiveText("知道了");
            simpleDialog.setTitle("提示");
            simpleDialog.hideCancel();
        }
        simpleDialog.setMsg(message);
        simpleDialog.show();
    }

    @Override
    public void setDialogEnabled(String buttonText, boolean enable) {
        setMultiDialogEnabled(buttonText, enable);
    }

    @Override
    public void setDialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Explains that the apply quota is used up and offers more chances through resume and
     * real-name auth. The dialog is 269/375 of screen width, 774px on a 1080px screen, and sits
     * 40dp above center.
     */
    private void showApplyUseOutDialog() {

        Dialog dialog = new Dialog(activityContext, R.style.TranslucentDialog);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(activityContext) * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        View layoutView = LayoutInflater.from(activityContext).inflate(R.layout.pop_apply_use_out, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowLp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            windowLp.y = -DensityUtil.dp2px(activityContext, 40);
            window.setAttributes(windowLp);
        }

        dialog.setContentView(layoutView, lp);

        TextView addChanceTitleTv = (TextView) layoutView.findViewById(R.id.add_chance_title);

        RelativeLayout resumeItem = (RelativeLayout) layoutView.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authItem = (RelativeLayout) layoutView.findViewById(R.id.apply_out_auth_item);

        TextView resumeApplyTipTv = (TextView) layoutView.findViewById(R.id.apply_out_resume_text);
        TextView authApplyTipTv = (TextView) layoutView.findViewById(R.id.apply_out_auth_text);
        TextView resumeLinkTv = (TextView) layoutView.findViewById(R.id.go_resume_tv);
        TextView authLinkTv = (TextView) layoutView.findViewById(R.id.go_auth_tv);
        TextView sureTv = (TextView) layoutView.findViewById(R.id.sure_tv);


        // Default bonus counts used when there is no apply response; a count of 0 or less leaves
        // the layout's tip text.
        int resumeApplyTime = 2;
        int authApplyTime = 2;
        if (applyResponse != null) {
            resumeApplyTime = applyResponse.getResumrApply();
            authApplyTime = applyResponse.getAuthApply();
        }

        boolean perfectResume = SPUtil.getPerfectResume(activityContext);
        String authStatus = SPUtil.getAuthStatus(activityContext);
        // The title is hidden only when the resume is complete and auth succeeded; each item below
        // is hidden on its own condition.
        if (perfectResume && authStatus.equalsIgnoreCase("SUCCESS")) { //简历填写并已经实名认证
            addChanceTitleTv.setVisibility(View.GONE);
        }

        if (perfectResume) {
            resumeItem.setVisibility(View.GONE);
        } else {
            if (resumeApplyTime > 0) {
                resumeApplyTipTv.setText("完善简历 +" + resumeApplyTime + " 次");
            }

            resumeItem.setVisibility(View.VISIBLE);
        }

        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            authItem.setVisibility(View.GONE);
        } else {
            if (authApplyTime > 0) {
                authApplyTipTv.setText("实名认证 +" + authApplyTime + " 次");
            }
            authItem.setVisibility(View.VISIBLE);

        }
        // The resume and auth links navigate elsewhere without closing this dialog; only the
        // confirm button dismisses it.
        resumeLinkTv.setOnClickListener(v -> openResume(v));


        authLinkTv.setOnClickListener(v -> openAuthCredit(v));
        sureTv.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    /**
     * Without a token this opens login and finishes the host activity; otherwise it opens the
     * first resume step.
     */
    final void openResume(View v) {

        if (TextUtils.isEmpty(DBUtil.getToken(activityContext))) {
            RouteBuilder.newInstance("/me/login").navigation(activityContext);
            getActivity().finish();
        } else {
            RouteBuilder.newInstance("/me/resume_step_one").navigation(activityContext);
        }

    }

    /**
     * Opens the auth web page whose URL is the configured value, or ApiConfig.authUrl as fallback,
     * with the token appended. Request code 500 is not 100, so its result takes the share branch
     * of onActivityResultSelf.
     */
    final void openAuthCredit(View v) {
        if (TextUtils.isEmpty(DBUtil.getToken(activityContext))) {
            RouteBuilder.newInstance("/me/login").navigation(activityContext);
            getActivity().finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("prdUrl", ConfigCenter.getValue("AuthCredit", ApiConfig.authUrl) + DBUtil.getToken(activityContext));
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) activityContext, 500);
        }
    }

    final static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Only RESULT_OK is handled. For code 100 the flags are checked in order: blocked shows the
     * complaint dialog, sexual limit a toast, a present apply response the quota dialog, missing
     * user info the register form, and otherwise success. Any other request code goes to
     * UMShareAPI.
     */
    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100)
            {
                Bundle bundle = data.getExtras();
                if (bundle != null) {

                    boolean blocked = bundle.getBoolean("blocked", false);
                    boolean sexualLimited = bundle.getBoolean("sexualLimited", false);
                    boolean userInfoNotFilled = bundle.getBoolean("userInfoNotFilled", false);
                    applyResponse = (ApplyResponseParam) bundle.getSerializable("param");
                    if (blocked) {
                        String message = bundle.getString("message", "报名受限");
                        showOnComplaint(message);
                    } else if (sexualLimited) {
                        String message = bundle.getString("message");
                        ToastUtil.showCustomizeToast(activityContext, message);
                    } else if (applyResponse != null) {
                        showApplyUseOutDialog();
                    } else if (userInfoNotFilled) {
                        bundle = new Bundle();
                        ApplyResponseParam param = new ApplyResponseParam();
                        param.setName(DBUtil.getName(activityContext));
                        bundle.putSerializable("info", param);
                        bundle.putSerializable("detail", workDetail);
                        RouteBuilder.newInstance("/jobs/register_edit").withBundle(bundle).navigation(activityContext);
                    } else {
                        bundle.putString("title", shareTitle);
                        bundle.putString("jobContent", jobContent);
                        bundle.putString("targetUrl", shareUrl);
                        bundle.putString("miniAppShare", miniAppShare);
                        bundle.putString("iconUrl", companyLogo);

                        if (workDetail != null) {
                            bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                            switch (workDetail.getPartJobApplyStatus()) {
                                case "5":
                                    bundle.putString("sharePicture", workDetail.getShareImgBefore());
                                    break;
                                default:
                                    bundle.putString("sharePicture", workDetail.getShareImgAfter());
                                    break;
                            }
                            bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                            if (workDetail.getCompany() != null) {
                                bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                                bundle.putString("companyName", workDetail.getCompany().getName());
                                bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                            }
                        }

                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(activityContext);
                    }
                }
            } else {
                UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
            }
        }


    }


    public interface DataCallback {
        void getData();
    }

    /**
     * The presenter is released, the countdown stopped and every pending Handler message removed,
     * so no timer tick or reload runs against views that are gone.
     */
    @Override
    public void onDestroyView() {
        presenter.destroy();
        if (entryCountdownTimer != null) {
            entryCountdownTimer.cancel();
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        hideNoticePop();
        super.onDestroyView();
    }

    /**
     * 操作结果提示
     */
    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }


    @Override
    public void setCollection(boolean isCollection) {
        if (isCollection) {
            collectIconIv.setImageResource(R.drawable.collect_do);
        } else {
            collectIconIv.setImageResource(R.drawable.collect_none);
        }
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> list) {
        if (!CollectionUtil.isEmpty(list)) {
            recommendTitleTv.setVisibility(View.VISIBLE);
            recommendRecycler.setVisibility(View.VISIBLE);
            if(computerMap!=null){
                JumpEntity jumpEntity=new JumpEntity();
                jumpEntity.businessType=1;
                if(list.size()>0){
                    RecommendWorkEntity jobEntity=list.get(0);
                    jumpEntity.businessId=jobEntity.partJobId;
                    jumpEntity.distance=jobEntity.distance;
                    jumpEntity.qtsRemark=jobEntity.qtsRemark;
                }
                String key= String.valueOf(trackPositionShow.positionFir)+trackPositionShow.positionSec+"1001";
                computerMap.put(key,new ViewAndDataEntity(trackPositionShow,1L,recommendRecycler,jumpEntity));
            }
            if(recommendAdapter==null){
                recommendAdapter =new RecommendWorkAdapter(list,trackPositionShow);
                recommendAdapter.setComputerMap(computerMap);
                recommendRecycler.setAdapter(recommendAdapter);
            }

        } else {
            recommendTitleTv.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        }
    }


    //抢单通知
    private LinearLayout notificationLayout;
    private PopupWindow noticePopup;
    PartJobRecommend multiJobRecommend;

    @Override
    public void showNotice() {
    }

    @Override
    public void hideNoticePop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && workDetail != null) {
            bindWorkDetail();
            dismissLoadingDialog();
        }
        needRefresh = false;
        if (workDetail != null) {
            statisticsViewEvent(1001L, 1001L);
            if (workDetail.isHasFavorite() && favoriteId > 0) {
                statisticsViewEvent(1003L, 1002L);
            } else {
                statisticsViewEvent(1003L, 1001L);
            }
        }
    }

    // 曝光埋点
    private void statisticsViewEvent(long positionSec, long positionThi) {
        if (workDetail != null) {
            EventTracker.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + positionSec + positionThi, 1, qtsRemark);
        }
    }

    // 点击埋点
    private void statisticsClickEvent(long positionSec, long positionThi) {
        if (workDetail != null) {
            EventTracker.statisticNewEventAction(workDetail.getPartJobId(), 1, "1062" + positionSec + positionThi, 2, qtsRemark);
        }
    }

    @Override
    public void setMultiJobItems(PartJobRecommend recommend) {
        this.multiJobRecommend = recommend;
    }

    @Override
    public void checkApplyStatus(Bundle bundle) {
        showJobInfo(bundle);
    }

    // 分类为空或不属于 10223、10197 时返回 true
    private boolean isClassificationRestricted(WorkSecondClassEntity classification) {
        return classification == null || classification.getClassificationId() != 10223 && classification.getClassificationId() != 10197;
    }


    /**
     * Message code for the booking-countdown reload, posted in bindBuyingStatus and checked in
     * handleMessage.
     */
    private final static int ALARM_TIMER_COMPLETE = 6;

    private LinearLayout companyLayout;
    private LinearLayout signUserLayout;
    private ImageView collectIconIv;

    /**
     * Share fields start as empty strings so the bundles never carry null before binding sets
     * them.
     */
    private String companyLogo = "";

    private String shareUrl = "";
    private String miniAppShare = "";
    private Context activityContext;
    private WorkDetailEntity workDetail;
    private long activityId;
    private int favoriteId;
    /**
     * Sent as applySourceType in the sign bundle; nothing in this class changes it.
     */
    private String applySource = "OTHER";
    private int applyTypeId;
    /**
     * Nonzero when opened from a notification; 1 also turns off navigation to the company page.
     */
    private int channelId = 0;
    /**
     * Filled in booking() and then read by setAlarmPreferences for the calendar event.
     */
    private Calendar alarmCalendar;
    private CountDownTimer entryCountdownTimer;
    /**
     * Time-type map from TimeUtil for the apply start time, set in bindBuyingStatus status "5" and
     * passed to CalendarReminder.
     */
    private Map<String, String[]> calendarTimeType;
    private long workId;
    /**
     * Only assigned on the status "5" path of bindBuyingStatus.
     */
    private SharedPreferences alarmPrefs;
    private Handler mHandler;
    private ApplyResponseParam applyResponse;
    private long partJobTypeId;
    /**
     * Read and cleared in onResume; while true, the next resume rebinds the whole entity.
     */
    private boolean needRefresh;

    private TrackPositionIdEntity trackPositionShow,trackPositionClick;
    private String jobContent;

    private LinearLayout.LayoutParams imageLayoutParams;
    private float imageCornerRadius;
    private TextView workNameTv;
    private ImageView companyLogoIv;
    private TextView companyTitleTv;
    private View companyAuthView;
    private ViewGroup rootLayout;
    private TextView recommendTitleTv;
    private RecyclerView recommendRecycler;
    private RecommendWorkAdapter recommendAdapter;
    private String qtsRemark;

    private LinearLayout couponLayout;
    private TextView couponTipTv;
    private LinearLayout interviewLayout;//面试
    private TextView interviewAddressTv;
    private TextView interviewTimeTv;
    private LinearLayout demandLayout;//职位要求
    private ViewGroup sexHeightLayout;
    private TextView sexTv;
    private TextView heightTv;
    private TextView healthTv;
    private TextView educationTv;
    private TextView salaryTv;
    private TextView salaryUnitTv;
    private TextView detailsTv;
    private TextView workInfoTv;
    private View personalAuthView;
    private View loadMoreLayout;


    private View protocolView;

}
