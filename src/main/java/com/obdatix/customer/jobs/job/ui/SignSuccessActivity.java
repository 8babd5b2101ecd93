/*
 * Shows the result page after a job application succeeds, and tracks which of its views users see
 * and tap. initView reads the extras, validates them and collects one JobIdBean per applied part
 * job. It then fills the title and text (showState), sets up the contact button (showButton) and
 * passes the first part job id to the two M calls; showRecommend later fills the recommended-job
 * list. The contact button and the recommendation adapter share viewAndDataMap with
 * refreshHandler. Scroll events and reShow post MSG_REFRESH_VIEW, and the handler reports a view
 * each time it newly enters the scroll container. hideView on pause clears the shown flags, so
 * visible views are reported again after the next reShow.
 */
package com.obdatix.customer.jobs.job.ui;

import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.PartJobListDialog;
import com.obdatix.customer.jobs.job.contract.SignSuccessContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.JobIdBean;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter2;
import com.obdatix.customer.jobs.job.popupwindow.SignPopupWindow;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.loglib.LogUtil;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

import static com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser.parse;

/**
 * 报名成功界面
 **/
@Route(path = "/jobs/sign_success")
public class SignSuccessActivity extends AbsBackActivity<SignSuccessContract.SignSuccessPresenter> implements SignSuccessContract.SignSuccessView {

    /**
     * Compared with the first part job's getContactWay() in showButton and
     * showContactConfirmDialog. The same value is also the third-level position for
     * registerViewTrack and statisticContactClick, which add 1000 to it, so CONTACT_WAY_QQ (1)
     * becomes the segment 1001.
     */
    public static final int CONTACT_WAY_NONE = 0;
    public static final int CONTACT_WAY_QQ = 1;
    public static final int CONTACT_WAY_WEIXIN = 2;
    public static final int CONTACT_WAY_QQ_GROUP = 3;
    public static final int CONTACT_WAY_OFFICIAL_ACCOUNT = 4;
    public static final int CONTACT_WAY_PHONE = 5;
    public static final int REQUEST_CODE_DETAIL = 100;
    public static final int REQUEST_CODE_EXTRA = 10001;

    /**
     * The only message refreshHandler acts on. It is sent on every scroll change, and 600 ms after
     * each reShow.
     */
    public static final int MSG_REFRESH_VIEW = 1000;

    private TextView signSuccessTitle, signSuccessContent;
    private Button btnContact;
    private TextView tvContact;
    private View contactLayout;
    private LinearLayout parentLayout;
    private LinearLayout recommendLayout;

    /**
     * Read from the "applyResponse" extra; it is null on the isIntern path. showState, showButton,
     * onBackPressed and the confirm dialog all branch on it, and most of them read only its first
     * part job.
     */
    private ApplyResponseEntity applyResponse;

    private NoScrollListView recommendListView;

    private WorkListAdapter2 recommendAdapter;
    /**
     * Replaced on each showRecommend result; onRecommendItemClick indexes it by the clicked list
     * position.
     */
    private List<WorkEntity> recommendJobs;

    private boolean isDialogShown = false;
    /**
     * Parsed from extras with default 0; used as the business id of every contact exposure and
     * contact click event.
     */
    private long mainPartJobId;
    private String companyUuid;

    private ChooseDialogInfoEntity chooseDialogInfo;

    /**
     * Built on the first multi-job contact click and reused for later clicks; reShow forwards to
     * it once it exists.
     */
    private PartJobListDialog contactDialog;

    //运维打点位置信息
    private TrackPositionIdEntity recommendPosition = new TrackPositionIdEntity(1083L, 1001L);
    /**
     * Only the first two levels of each position are fixed here; the third level is passed
     * separately to registerViewTrack and statisticContactClick.
     */
    private TrackPositionIdEntity contactPosition = new TrackPositionIdEntity(1083L, 1002L);
    private TrackPositionIdEntity pageViewPosition = new TrackPositionIdEntity(1083L, 1004L);


    /**
     * One entry per part job in applyResponse, in list order. Only the first entry's part job id
     * is passed to the M calls.
     */
    private List<JobIdBean> jobIdBeans = new ArrayList<>();


    private SignPopupWindow signPopup;

    /**
     * Set only by the positive button of showContactConfirmDialog when more than one application
     * succeeded.
     */
    private boolean isContactDialogShown = false;

    private NestedScrollView scrollContainer;

    /**
     * 存储需要计算曝光并且上报的Views
     */
    public Map<String, ViewAndDataEntity> viewAndDataMap = new ConcurrentHashMap<>();

    /**
     * Set by hideView.
     */
    boolean isHidden = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_success;
    }

    @Override
    protected void initView() {
        // The presenter is created with this view before any callback below, and the instance is
        // not kept in this class.
        new com.obdatix.customer.jobs.job.presenter.SignSuccessPresenter(this);
        setTitle("报名成功");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // A missing key leaves mainPartJobId at 0 and companyUuid empty. A parse failure
                // or a bad cast of the serializable extras shows a toast and finishes before any
                // view is looked up.
                mainPartJobId = parse(extras,"mainPartJobId",0);
                companyUuid = parse(extras,"companyUuid","");
                applyResponse = (ApplyResponseEntity) extras.getSerializable("applyResponse");
                chooseDialogInfo = (ChooseDialogInfoEntity) extras.getSerializable("dialogInfo");

            } catch (Exception e) {
                ToastUtil.showShortStr(getString(R.string.extras_error));
                finish();
                return;
            }

            // A missing response or an empty part job list finishes the page without a toast,
            // because every later branch reads the first part job; an internship's application
            // (isIntern) brings no response and shows the page without the job parts.
            if (!extras.getBoolean("isIntern") && (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().size() == 0)) {
                finish();
                return;
            }
            StringBuilder totalStringBuilder = new StringBuilder();
            StringBuilder partJobStringBuilder = new StringBuilder();
            // On the isIntern path with no response this loops over an empty list, so jobIdBeans
            // stays empty and the M calls below are skipped.
            for (ApplyResponseEntity.PartJobList entity : applyResponse == null ? new ArrayList<ApplyResponseEntity.PartJobList>() : applyResponse.getPartJobList()) {
                JobIdBean jobIdBean = new JobIdBean();
                jobIdBean.setPartJobId(entity.getPartJobId());
                jobIdBean.setPartJobApplyId(entity.getPartJobApplyId());
                jobIdBeans.add(jobIdBean);
                totalStringBuilder.append(entity.getPartJobApplyId()).append(",");
                partJobStringBuilder.append(jobIdBean.getPartJobId());

            }
            // Drops the trailing comma: apply ids 11 and 12 build "11,12," and become "11,12".
            if (totalStringBuilder.length() > 0) {
                totalStringBuilder.deleteCharAt(totalStringBuilder.length()-1);
            }
            LogUtil.d(totalStringBuilder.toString());
            applyIds = totalStringBuilder.toString();

            if (totalStringBuilder.length() > 0) {
                totalStringBuilder.deleteCharAt(totalStringBuilder.length()-1);
                partJobIds = partJobStringBuilder.toString();
            }


        } else {
            // With no extras at all, the page shows the same error toast and finishes.
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }

        // View lookups follow validation because every failure path above returns before reaching
        // them.
        scrollContainer = findViewById(R.id.sv_container);
        btnContact = findViewById(R.id.btn_contact);

        contactLayout = findViewById(R.id.contact_layout);
        tvContact = findViewById(R.id.tv_contact);

        signSuccessTitle = findViewById(R.id.sign_success_title);
        signSuccessContent = findViewById(R.id.sign_success_content);

        parentLayout = findViewById(R.id.layContainerParent);

        recommendLayout = findViewById(R.id.recommend_item);
        ((TextView) findViewById(R.id.recommend_title)).setText(R.string.sign_success_related_suggestion);
        // The recommendation block shows only the list, without a show-more link.
        findViewById(R.id.recommend_show_more_tv).setVisibility(View.GONE);
        recommendListView = findViewById(R.id.recommend_jianzhi_list);

        recommendListView.setOnItemClickListener(new RecommendItemClickListener(this));


        // Order matters: showButton may overwrite the text showState just set. For example, a
        // single success with a QQ contact replaces it with the add tips.
        showState();
        showButton();

        // Guards the index 0 read; jobIdBeans is empty on the isIntern path.
        if (jobIdBeans.size() >0) {
            M.getChooseDailogInfo(jobIdBeans.get(0).getPartJobId());
            M.getSuccessPageInfo(jobIdBeans.get(0).getPartJobId());  //获取推荐兼职页的数据
        }

        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll change re-checks every registered view, not just the ones that
                // moved.
                refreshHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
            }
        });


        // Pulses the button to 90% and back over 3000 ms with linear timing. A repeat count of 1
        // makes it run twice, about 6 s in all, then stop.
        if (btnContact != null) {
            PropertyValuesHolder pvhXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f);
            PropertyValuesHolder pvhYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f);
            ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(btnContact, pvhXHolder, pvhYHolder);
            animator.setDuration(3000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(1);
            animator.start();
        }

    }


    /**
     * The position i indexes recommendJobs directly. The click is reported before routing to the
     * detail page with the job id, clickList "recommend" and its qtsRemark; a null entry does
     * nothing.
     */
    final void onRecommendItemClick(AdapterView parent, View view, int i, long id) {
        WorkEntity entity = recommendJobs.get(i);
        if (entity != null) {
            statisticRecommendClick(entity,i);
            RouteBuilder.newInstance("/jobs/workdetail")
                    .withLong("partJobId", entity.getPartJobId())
                    .withString("clickList", "recommend")
                    .withString("qtsRemark", entity.qtsRemark)
                    .navigation(SignSuccessActivity.this);
        }
    }

    /**
     * Only one popup is kept, since the previous one is dismissed first. Showing waits until the
     * main queue is idle, and returning false removes the idle handler after one run. The handler
     * reads signPopup when it runs, so it shows whichever popup is current at that moment.
     */
    private void showContactPopup(String content, String phone, View.OnClickListener listener) {
        //先取消之前的popup，如果有的话。
        if (signPopup != null) {
            signPopup.dismiss();
        }
        signPopup = new SignPopupWindow(this, content, phone);
        signPopup.setPopOnClickListener(listener);
        //延时，防止view还没渲染出来就做展示popup
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                signPopup.showAtLocation(parentLayout, Gravity.TOP, 0, 0);
                return false;
            }
        });

    }

    @Override
    public void showResumeDialog(boolean isCompleteResume) {
        // With false, nothing is shown.
        if (isCompleteResume) {
            showCompleteResumeDialog();
        }
    }

    @Override
    public void showButton() {
        // With no response (the isIntern path), the contact layout keeps its visibility from the
        // layout file.
        if (applyResponse != null) {
            contactLayout.setVisibility(View.VISIBLE);
            // More than one success: the button opens a list of all applied part jobs. It is
            // tracked under third-level position 8, which gives key segment 1008.
            if (applyResponse.getSuccessCount() > 1) {
                tvContact.setText("联系商家");
                btnContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        if (contactDialog == null) {
                            contactDialog = new PartJobListDialog(v.getContext(), applyResponse.getPartJobList());
                        }
                        contactDialog.show();
                        statisticContactClick(contactPosition, 8);
                    }
                });
                registerViewTrack(contactPosition, 8, btnContact);
            } else {
                // A queued application hides the contact block and shows the queue count text
                // instead.
                if (applyResponse.getQueueCount() > 0) {
                    signSuccessContent.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));
                    contactLayout.setVisibility(View.GONE);
                } else if (applyResponse.getPartJobList().size() > 0 && applyResponse.getPartJobList().get(0) != null) {
                    final ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
                    int contactWay = partJob.getContactWay();
                    final String contactNo = partJob.getContactNo();
                    boolean whiteCompany = partJob.isWhiteCompany();
                    if (contactWay == CONTACT_WAY_QQ) {
                        String tips = getString(R.string.contact_add_tips, "QQ");
                        String content = "复制QQ号：" + contactNo;
                        signSuccessContent.setText(tips);
                        tvContact.setText(content);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickTracker.onClick(v);
                                // isClick marks the job as contacted; onBackPressed reads this
                                // flag.
                                partJob.isClick = true;
                                ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                                ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                                AppUtil.launchQQ(v.getContext());
                                statisticContactClick(contactPosition, CONTACT_WAY_QQ);
                            }
                        };
                        btnContact.setOnClickListener(listener);
                        showContactPopup(tips, content, listener);
                        registerViewTrack(contactPosition, CONTACT_WAY_QQ, btnContact);
                    } else if (contactWay == CONTACT_WAY_WEIXIN) {
                        String tips = getString(R.string.contact_add_tips, "微信");
                        String content = "复制微信号：" + contactNo;
                        signSuccessContent.setText(tips);
                        tvContact.setText(content);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickTracker.onClick(v);
                                partJob.isClick = true;
                                ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                                ToastUtil.showShortStr("微信号复制成功，即将打开微信");
                                AppUtil.launchWeixin(v.getContext());
                                statisticContactClick(contactPosition, CONTACT_WAY_WEIXIN);
                            }
                        };
                        btnContact.setOnClickListener(listener);
                        showContactPopup(tips, content, listener);
                        registerViewTrack(contactPosition, CONTACT_WAY_WEIXIN, btnContact);
                    } else if (contactWay == CONTACT_WAY_QQ_GROUP) {
                        String tips = getString(R.string.contact_add_tips, "QQ群");
                        String content = "复制QQ群号：" + contactNo;
                        signSuccessContent.setText(tips);
                        tvContact.setText(content);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickTracker.onClick(v);
                                partJob.isClick = true;
                                ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                                ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
                                AppUtil.launchQQ(v.getContext());
                                statisticContactClick(contactPosition, CONTACT_WAY_QQ_GROUP);
                            }
                        };
                        btnContact.setOnClickListener(listener);
                        showContactPopup(tips, content, listener);
                        registerViewTrack(contactPosition, CONTACT_WAY_QQ_GROUP, btnContact);
                    } else if (contactWay == CONTACT_WAY_OFFICIAL_ACCOUNT) {
                        String content = "复制公众号：" + contactNo;
                        signSuccessContent.setText("请关注商家微信公众号");
                        tvContact.setText(content);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickTracker.onClick(v);
                                partJob.isClick = true;
                                ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                                ToastUtil.showShortStr("公众号复制成功，即将打开微信");
                                AppUtil.launchWeixin(v.getContext());
                                statisticContactClick(contactPosition, CONTACT_WAY_OFFICIAL_ACCOUNT);
                            }
                        };
                        btnContact.setOnClickListener(listener);
                        showContactPopup("请关注商家微信公众号", content, listener);
                        registerViewTrack(contactPosition, CONTACT_WAY_OFFICIAL_ACCOUNT, btnContact);
                    } else {
                        // The phone option is offered only to non-whitelisted companies whose way
                        // is CONTACT_WAY_PHONE. Whitelisted companies and any other value, such as
                        // CONTACT_WAY_NONE, fall through to the hidden-contact message.
                        if (!whiteCompany && contactWay == CONTACT_WAY_PHONE) {
                            //非白名单，显示电话
                            signSuccessContent.setText("主动联系商家，更有机会被录用哦");
                            tvContact.setText("电话联系商家");
                            View.OnClickListener listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickTracker.onClick(v);
                                    partJob.isClick = true;
                                    AppUtil.launchPhone(v.getContext(), contactNo);
                                    statisticContactClick(contactPosition, CONTACT_WAY_PHONE);
                                }
                            };
                            btnContact.setOnClickListener(listener);
                            showContactPopup("主动联系商家，更有机会被录用哦", "电话联系商家", listener);
                        } else {
                            // Marked as clicked even though no contact was shown, so the back
                            // check treats the job as handled.
                            partJob.isClick = true;
                            //白名单或其他联系方式，隐藏联系方式
                            signSuccessContent.setText("商家将在一周内联系你，注意接听电话消息哦");
                            contactLayout.setVisibility(View.GONE);
                        }
                        // Both sub-branches register the button under the phone position (segment
                        // 1005), whatever the actual contact way.
                        registerViewTrack(contactPosition, CONTACT_WAY_PHONE, btnContact);
                    }
                } else {
                    // Reached when the part job list is empty or its first entry is null.
                    contactLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showRecommend(SignSuccessPageEntity entity) {
        if (entity != null) {
            recommendJobs = entity.getPartJobs();
            if (recommendJobs != null && recommendJobs.size() > 0) {
                if (recommendAdapter == null) {
                    recommendAdapter = new WorkListAdapter2(SignSuccessActivity.this, recommendJobs);
                    recommendAdapter.setPositionIdEntity(recommendPosition);
                    recommendAdapter.setComputerMap(viewAndDataMap);
                    recommendListView.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.notifyDataSetChanged();
                }
                recommendLayout.setVisibility(View.VISIBLE);
                reShow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup window does not outlive the activity.
        if (signPopup != null) {
            signPopup.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showState() {
        // The queue text takes precedence over the multi-success text. With a single success and
        // no queue, the content keeps its layout default until showButton sets it.
        if (applyResponse != null) {
            signSuccessTitle.setText(applyResponse.getTips());
            if (applyResponse.getQueueCount() > 0) {
                signSuccessContent.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));
            } else if (applyResponse.getSuccessCount() > 1) {
                signSuccessContent.setText("主动联系商家，更有机会被录用哦");
            }
        }
    }

    /**
     * 上报报名成功事件
     */
    public static void uploadSignSuccessEvent(long businessId) {
        // The position id is the plain string join "1084" + "1001" + "1001", sent with business
        // type 1 and event type 2.
        EventTracker.statisticNewEventAction(businessId, 1, String.valueOf(1084) + "1001" + String.valueOf(1001), 2, "");
    }

    /**
     * 上报报名成功事件，tabType 为1或2时改用对应的位置ID
     */
    public static void uploadSignSuccessEvent(long businessId, int tabType) {
        // Builds the same event through EventBuider, adding the current page id. Example: tabType
        // 2 ends with positions 1067/1004/1102, while tabType 0 keeps 1084/1001/1001.
        EventEntity entity = new EventEntity.EventBuider()
                .setThreePositionId(1084, 1001, 1001)
                .setEventType(2)
                .setCurrentId(QTracker.getCurrentPageId())
                .setBusinessType(1)
                .setBusinessId(businessId)
                .builder(false);
        if (tabType == 1) {
            entity.setPositionIdFir(String.valueOf(1067));
            entity.setPositionIdSec(String.valueOf(1004));
            entity.setPositionIdThi(String.valueOf(1101));
        } else if (tabType == 2) {
            entity.setPositionIdFir(String.valueOf(1067));
            entity.setPositionIdSec(String.valueOf(1004));
            entity.setPositionIdThi(String.valueOf(1102));
        }
        EventTracker.addEvent(entity);
    }

    @Override
    public void showChooseDialog(List<SignChooseInfoEntity> groupList) {
    }

    /**
     * Positive button: with more than one success it opens the part job list. With exactly one, it
     * copies the number, opens the matching app if it is installed, or toasts otherwise, and then
     * leaves. Negative button: leaves at once.
     */
    private void showContactConfirmDialog() {
        final ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
        new QtsDialog.Builder(this).withTitle("确认消息")
                .withContent("请确认已联系商家")
                .withPositive("立即联系")
                .withNegative("我已联系")
                .withOnPositiveClickListener(new QtsDialog.DialogClickListener() {
                    @Override
                    public void onClick(@Nullable View view, @Nullable AlertDialog dialog) {
                        if (applyResponse.getSuccessCount() > 1) {
                            isContactDialogShown = true;
                            new PartJobListDialog(view.getContext(), applyResponse.getPartJobList()).show();
                        } else if (applyResponse.getSuccessCount() == 1 && applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0 && applyResponse.getPartJobList().get(0) != null) {
                            ClipboardUtil.copyToCutBoard(SignSuccessActivity.this, partJob.getContactNo());
                            if (partJob.getContactWay() == CONTACT_WAY_QQ || partJob.getContactWay() == CONTACT_WAY_QQ_GROUP) {
                                if (AppUtil.isQQClientAvailable(SignSuccessActivity.this)) {
                                    AppUtil.launchQQ(SignSuccessActivity.this);
                                    ToastUtil.showShortStr("复制成功");
                                } else {
                                    ToastUtil.showShortStr("请先安装QQ");
                                }
                            } else if (partJob.getContactWay() == CONTACT_WAY_WEIXIN || partJob.getContactWay() == CONTACT_WAY_OFFICIAL_ACCOUNT) {
                                if (AppUtil.isWeixinAvilible(SignSuccessActivity.this)) {
                                    AppUtil.launchWeixin(SignSuccessActivity.this);
                                    ToastUtil.showShortStr("复制成功");
                                } else {
                                    ToastUtil.showShortStr("请先安装微信");
                                }
                            } else if (partJob.getContactWay() == CONTACT_WAY_PHONE) {
                                if (!TextUtils.isEmpty(partJob.getContactNo())) {
                                    AppUtil.launchPhone(SignSuccessActivity.this, partJob.getContactNo());
                                } else {
                                    ToastUtil.showShortStr("获取联系方式失败");
                                }
                            }
                            // Calls the superclass directly, so this class's onBackPressed
                            // override does not run again.
                            SignSuccessActivity.super.onBackPressed();
                        } else {
                            SignSuccessActivity.super.onBackPressed();
                        }
                    }
                })
                .withOnNegativeClickListener(new QtsDialog.DialogClickListener() {
                    @Override
                    public void onClick(@Nullable View view, @Nullable AlertDialog dialog) {
                        SignSuccessActivity.super.onBackPressed();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        if (applyResponse != null) {
            if (applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
                for (ApplyResponseEntity.PartJobList partJob : applyResponse.getPartJobList()) {
                    if (!partJob.isWhiteCompany()) {
                        if (!partJob.isClick && applyResponse.getQueueCount() <= 0) {
                            //非白,未点击跳转,非等待名单
                            break;
                        }
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Cannot be dismissed by touching outside. Positive closes it and routes to the first resume
     * step; negative only closes it.
     */
    private void showCompleteResumeDialog() {
        new QtsDialog.Builder(this)
                .withContent("很抱歉，你的简历并没有填写微信号/QQ， 请前往填写")
                .withTitle("提示")
                .withPositive("完善简历")
                .withNegative("取消")
                .withCanceledOnTouchOutside(false)
                .withOnNegativeClickListener((v, dialog) -> dialog.dismiss())
                .withOnPositiveClickListener((v, dialog) -> {
                    dialog.dismiss();
                    RouteBuilder.newInstance("/me/resume_step_one").navigation();
                }).show();
    }

    /**
     * Both are filled in initView from the response's part jobs.
     */
    private String partJobIds;
    private String applyIds;

    private void statisticRecommendClick(WorkEntity entity, int pos) {
        // Locale.US keeps the padded number in ASCII digits: position 0 gives "C0150001" and
        // position 11 gives "C0150012". The second event uses the 1-based position too.
        StatisticsUtil.simpleStatisticsPartJobIdAction(this, "C015" + String.format(Locale.US, "%04d", pos + 1), entity.getPartJobId());
        EventTracker.statisticPatimeNewEventActionC(recommendPosition, pos + 1, entity.getPartJobId(), entity.qtsRemark, entity.getDistance());
    }

    /**
     * 注册需要曝光统计的View
     *
     * @param entity
     * @param positionThi
     * @param view        需要曝光统计的View
     */
    private void registerViewTrack(TrackPositionIdEntity entity, long positionThi, View view) {
        // Entries with the same key replace each other, so registering the contact button again
        // overwrites its earlier entry instead of adding one.
        JumpEntity jump = new JumpEntity();
        jump.businessType = 1;
        jump.businessId = mainPartJobId;// key使用位置三级不重复即可
        // Joins first level, second level and third level + 1000. For contactPosition with third
        // level 1, the key is "108310021001".
        String key = String.valueOf(entity.positionFir) + String.valueOf(entity.positionSec) + String.valueOf(+positionThi + 1000);
        viewAndDataMap.put(key, new ViewAndDataEntity(entity, positionThi, view, jump));
    }

    private void statisticContactClick(TrackPositionIdEntity entity, long positionThi) {
        // The position string is built exactly like the registerViewTrack key, so a click and an
        // exposure of one button share the same id.
        EventTracker.statisticNewEventAction(mainPartJobId, 1, String.valueOf(entity.positionFir) + String.valueOf(entity.positionSec) + String.valueOf(+positionThi + 1000), 2, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules a fresh exposure pass; after hideView has cleared the flags, views still on
        // screen are reported again.
        reShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every shown flag so exposures count again after the page returns.
        hideView();

    }

    /**
     * 收到刷新位置消息
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        // Reports only the change from hidden to visible, then stores the new state. A button
        // scrolled out and back in is reported twice; one that stays visible across many scroll
        // events is reported once. Iterating the ConcurrentHashMap tolerates puts from the adapter
        // during the loop.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_VIEW) {
                if (viewAndDataMap != null && viewAndDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewAndDataMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity entity = entry.getValue();
                            boolean isInView = ViewUtil.isInView(entity.view, scrollContainer);
                            if (entity.isShow != isInView) {
                                if (isInView) {
                                    EventTracker.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                                }
                                entity.isShow = isInView;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 重新显示后，刷新一遍位置
     */
    public void reShow() {
        // The check runs 600 ms later rather than at once, giving newly added views time to be
        // laid out before they are measured.
        if (scrollContainer != null && refreshHandler != null) {
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIEW, 600);
            if (contactDialog != null) {
                contactDialog.onReshow();
            }
        }
    }

    /**
     * 挂起当前页面，相当于view都被影藏
     */
    public void hideView() {
        isHidden = true;
        // Runs on the calling (main) thread, ordered with reShow's exposure check, and only resets
        // flags; nothing observes the result, so the subscription is not kept.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Only the isShow flags are reset and entries stay registered, so the next refresh
                // treats every visible view as newly shown.
                if (viewAndDataMap != null && viewAndDataMap.size() > 0) {
                    Iterator<Map.Entry<String, ViewAndDataEntity>> iterator = viewAndDataMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        ViewAndDataEntity entity = iterator.next().getValue();
                        entity.isShow = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.trampoline()).subscribe();

    }
}
