/*
 * Fills the "mine" tab with the user's avatar, name, school, balance and counts of applications
 * and tasks, and routes taps to other screens. The view is inflated once and cached in
 * contentView; later onCreateView calls detach it from any old parent and reuse it. A presenter
 * created in onCreate supplies the data by calling back the show* methods. The fragment asks it to
 * refresh on each view creation and whenever it is shown again, sets up a broadcast on resume, and
 * unregisters it on destroy. Actions that need an account go through redirectToLoginIfLoggedOut,
 * which opens the login route and reports true when the user is logged out.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.UserCenterContract;
import com.obdatix.customer.me.entity.TaskEntity;
import com.obdatix.customer.me.entity.UserApplyStatisticBean;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.entity.UserTaskApplyStatisticBean;
import com.obdatix.customer.me.entity.ZhiMaResp;
import com.obdatix.customer.me.presenter.MePresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * 我的页面
 */
public class MineFragment extends AbsFragment<UserCenterContract.Presenter> implements View.OnClickListener, UserCenterContract.View2 {
    /**
     * Request code matched in onActivityResult to reload the user info.
     */
    private static final int REQUEST_USER_INFO = 0xC8;
    /**
     * Root view kept across onCreateView calls so the layout is inflated and bound only once per
     * fragment instance.
     */
    private View contentView;
    private ImageView avatarView;//头像
    private TextView nicknameView;//昵称
    private TextView collegeView;//大学
    private TextView loginHintView;
    private TextView collectCertView;
    private TextView userAgreementView;//用户协议
    private TextView feedbackView;//意见反馈
    private TextView applyCountView;
    private TextView applyOngoingView;
    private TextView applyDoneView;
    private TextView submitCountView;
    private TextView auditCountView;
    private TextView doneCountView;
    private TextView balanceView;
    private TextView withdrawalView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onCreateView calls task and refresh. The
        // instance is not kept here; later calls go through the inherited presenter field.
        new MePresenter(MineFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, binding and presenter.task run only the first time. Later calls reuse the
        // bound views.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.me_mine_layout, container, false);
            bindViews(contentView);
            presenter.task();
        }
        // A View can have only one parent, and adding the cached view while it is still attached
        // to the old container throws IllegalStateException.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Runs on every view creation, including when the cached view is reused.
        presenter.refresh();
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The matching unregisterReceiver call happens only in onDestroy.
        presenter.initBroadcast();
        presenter.requestRewardShow();
    }


    @Override
    public void onDestroy() {
        // The receiver is unregistered before the superclass tears the fragment down.
        presenter.unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide get no new onCreateView call, so data is refreshed
        // here when the fragment becomes visible again.
        if (!hidden) {
            presenter.refresh();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showAvatar(Uri uri) {
        // avatarView is set only in bindViews, so a callback arriving before onCreateView is
        // ignored. The logged-out avatar drawable is passed twice as the fallback images.
        if (avatarView != null) {
            ImageLoaderProvider.getLoader().displayCircleWithBorderImage(
                    avatarView,
                    uri,
                    1f,
                    getResources().getColor(R.color.c_line),
                    R.drawable.me_avatar_unlogin,
                    R.drawable.me_avatar_unlogin
            );
        }
    }

    @Override
    public void showUnLogin(String nickName, String resume, String school) {
        // The nickname text is set but hidden, and resume and school are not used. The application
        // and task counts are left as they were.
        nicknameView.setText(nickName);
        nicknameView.setVisibility(View.GONE);
        loginHintView.setVisibility(View.VISIBLE);
        collegeView.setVisibility(View.GONE);
        balanceView.setText(R.string.me_zero_balance);
        withdrawalView.setVisibility(View.GONE);
    }

    @Override
    public void showUserInfo(UserEntity user) {
        // An empty name shows the placeholder string. Otherwise the trimmed name is shown, so a
        // name of only spaces, "  ", ends up as empty text.
        if (TextUtils.isEmpty(user.getName())) {
            nicknameView.setText(R.string.me_un_nickname);
        } else {
            nicknameView.setText(user.getName().trim());
        }
        nicknameView.setVisibility(View.VISIBLE);
        loginHintView.setVisibility(View.GONE);
        withdrawalView.setVisibility(View.VISIBLE);

        String school = user.getSchoolName();
        // The school line is hidden when there is no school, rather than shown blank.
        if (StringUtil.isEmpty(school)) {
            collegeView.setVisibility(View.GONE);
        } else {
            collegeView.setText(school);
            collegeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOtherInfo(UserEntity user) {
        //余额
        if (!TextUtils.isEmpty(user.getMoney())) {
            // The money string is shown as received, with no formatting. An empty or null value
            // falls back to the zero-balance resource.
            balanceView.setText(user.getMoney());
        } else {
            balanceView.setText(R.string.me_zero_balance);
        }
        //报名统计
        UserApplyStatisticBean sta = user.getUserApplyStatistics();
        // Missing statistics show "0" in all three views. Otherwise each count is printed in
        // decimal, for example an applySuccessCount of 5 shows "5".
        if(sta!=null){
            applyCountView.setText(String.valueOf(sta.hasApplyCount));
            applyOngoingView.setText(String.valueOf(sta.applyOngoingCount));
            applyDoneView.setText(String.valueOf(sta.applySuccessCount));
        } else {
            applyCountView.setText("0");
            applyOngoingView.setText("0");
            applyDoneView.setText("0");
        }
        //任务统计
        UserTaskApplyStatisticBean tSta = user.getUserTaskApplyStatistics();
        // The running, audit and done counts go to the submit, audit and done views. Missing
        // statistics reset all three to "0".
        if(tSta!=null){
            submitCountView.setText(String.valueOf(tSta.runningCount));
            auditCountView.setText(String.valueOf(tSta.auditCount));
            doneCountView.setText(String.valueOf(tSta.doneCount));
        }else {
            submitCountView.setText("0");
            auditCountView.setText("0");
            doneCountView.setText("0");
        }

    }

    @Override
    public void showCredit(String credit) {
    }

    @Override
    public void showHealthCert(String msg) {
    }

    @Override
    public void showMyResume(String percent, String msg) {
    }

    @Override
    public void showYunRead(UserEntity.IntTask yun) {
    }

    @Override
    public void showTasks(List<TaskEntity> tasks) {
    }

    @Override
    public void showCommander(UserEntity.IntTask commander) {
    }

    @Override
    public void showRewardBean(boolean isSignValue) {

    }

    @Override
    public void showUserCredit(int credit) {

    }

    @Override
    public void showZhiMa(ZhiMaResp zhiMaResp) {

    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        // Dispatch by view id. Every id tested here must be registered in bindViews, or its branch
        // is never reached.
        if (R.id.btn_collect_cert == id) {
            collectCert();
        } else if (R.id.btn_setting == id) {
            RouteBuilder.newInstance("/me/setting").navigation(getActivity());
        } else if (R.id.avatar == id || R.id.tv_click_to_login == id) {
            // Both the avatar and the login hint only redirect when logged out. For a logged-in
            // user the tap does nothing.
            redirectToLoginIfLoggedOut();
        } else if (R.id.btn_mine_sign == id) {
            // The sign header opens tab 0, and the three rows below open tabs 1 to 3 in order.
            gotoSignArchive(0);
        } else if (R.id.ll_sign == id) {
            gotoSignArchive(1);
        } else if (R.id.ll_doing == id) {
            gotoSignArchive(2);
        } else if (R.id.ll_done == id) {
            gotoSignArchive(3);
        } else if (R.id.btn_user_agreement == id) {
            //打开用户协议
            RouteBuilder.newInstance("/common/baseweb")
                    .withString("prdUrl", "https://static.example/agreement/20200324.html")
                    .withString("title", "悦享用户协议、隐私政策")
                    .navigation(getContext());

        } else if (R.id.withdrawal == id) {
            // Withdrawal, feedback and task records all check login before opening anything.
            openAccountBalance();
        } else if (R.id.btn_feedback == id) {
            openFeedback();
        } else if (R.id.btn_task_sign == id || R.id.ll_task_unsubmit == id) {
            // The task header and the unsubmitted row both open tab 0. The audit and done rows
            // open tabs 1 and 2.
            gotoTaskRecord(0);
        } else if (R.id.ll_task_unaudit == id) {
            gotoTaskRecord(1);
        } else if (R.id.ll_task_done == id) {
            gotoTaskRecord(2);
        }
    }

    /**
     * Looks up every view and registers this fragment as click listener on each tappable one.
     */
    private void bindViews(View view) {
        avatarView = view.findViewById(R.id.avatar);
        // Starts with the logged-out avatar until showAvatar loads one.
        avatarView.setImageResource(R.drawable.me_avatar_unlogin);
        nicknameView = view.findViewById(R.id.nickname);
        collegeView = view.findViewById(R.id.college);
        View signView = view.findViewById(R.id.btn_mine_sign);
        View taskSignView = view.findViewById(R.id.btn_task_sign);
        View settingView = view.findViewById(R.id.btn_setting);
        collectCertView = view.findViewById(R.id.btn_collect_cert);
        userAgreementView = view.findViewById(R.id.btn_user_agreement);
        loginHintView = view.findViewById(R.id.tv_click_to_login);
        balanceView = view.findViewById(R.id.balance);
        withdrawalView = view.findViewById(R.id.withdrawal);
        feedbackView = view.findViewById(R.id.btn_feedback);
        applyCountView = view.findViewById(R.id.tv_has_apply);
        applyOngoingView = view.findViewById(R.id.tv_apply_ongoing);
        applyDoneView = view.findViewById(R.id.tv_apply_done);
        submitCountView = view.findViewById(R.id.tv_submit_count);
        auditCountView = view.findViewById(R.id.tv_audit_count);
        doneCountView = view.findViewById(R.id.tv_done_count);
        feedbackView.setOnClickListener(this);
        signView.setOnClickListener(this);
        collectCertView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        taskSignView.setOnClickListener(this);
        view.findViewById(R.id.ll_sign).setOnClickListener(this);
        view.findViewById(R.id.ll_doing).setOnClickListener(this);
        view.findViewById(R.id.ll_done).setOnClickListener(this);
        view.findViewById(R.id.ll_task_unsubmit).setOnClickListener(this);
        view.findViewById(R.id.ll_task_unaudit).setOnClickListener(this);
        view.findViewById(R.id.ll_task_done).setOnClickListener(this);
        loginHintView.setOnClickListener(this);
        withdrawalView.setOnClickListener(this);
    }

    private void collectCert() {
        //点击收藏证书
        boolean isLog = redirectToLoginIfLoggedOut();
        // gotoCollect is called only when no redirect happened, that is, when the user is logged
        // in.
        if (!isLog) {
            //已经登录
            presenter.gotoCollect();
        }
    }

    /**
     * Login state is read at tap time, not cached. It returns true after starting the login route,
     * and callers continue only on false.
     */
    private boolean redirectToLoginIfLoggedOut() {
        if (LoginUtil.isLogout(getActivity())) {
            RouteBuilder.newInstance("/me/login").navigation(getActivity());
            return true;
        }
        return false;
    }

    private void gotoSignArchive(int selectedIndex) {
        Bundle bundle = new Bundle();
        // The tab index is passed in a Bundle under the key selectedIndex.
        bundle.putInt("selectedIndex", selectedIndex);
        RouteBuilder.newInstance("/jobs/sign_archive").withBundle(bundle).navigation(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any return with code 111 reloads the credit score, and
        // any return with REQUEST_USER_INFO reloads the user info. Other codes are ignored.
        if (111 == requestCode) {
            presenter.getCreditScore();
        }else if(REQUEST_USER_INFO == requestCode){
            presenter.requestUserInfo();
        }
    }

    private void openAccountBalance() {
        if (!redirectToLoginIfLoggedOut()) {
            presenter.gotoAccountBalance();
        }
    }

    private void openFeedback() {
        if (!redirectToLoginIfLoggedOut()) {
            // Navigates without passing a context, unlike the other routes here.
            RouteBuilder.newInstance("/me/feedback").navigation();
        }
    }

    private void gotoTaskRecord(int selectedIndex) {
        if (!redirectToLoginIfLoggedOut()) {
            // Passes the index with withInt rather than a Bundle, under the same selectedIndex key
            // that gotoSignArchive uses.
            RouteBuilder.newInstance("/task/record").withInt("selectedIndex", selectedIndex).navigation(getActivity());
        }
    }
}
