/*
 * Backs an AdapterView with a list of SignBean sign-ups, binding each row's title, salary, date,
 * address, logo and a status-dependent set of action buttons. getView reuses rows through
 * SignViewHolder, restores default visibility, then bindStatus hides or shows actions from the
 * status and second status codes. Row buttons get small listener objects that call back into
 * package-level handlers here, which open a shared contact popup, a shared confirmation dialog,
 * SignHandleActivity or a route. Confirmed reminders are posted to JobService and their outcome is
 * toasted. Each bound row also reports an exposure event while the visible flag is set.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.InterpolatorWithAnim;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.bitmap.PhoneSmsHost;
import com.obdatix.customer.jobs.job.contract.SignContract;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.SignBean;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignHandleActivity;
import com.obdatix.customer.jobs.job.ui.WorkEvalActivity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ResourceType")
public class SignAdapter extends BaseAdapter {

    /**
     * View cache stored as the tag of each inflated row, so recycled rows skip findViewById.
     */
    class SignViewHolder {
        ImageView logo;
        TextView title;
        TextView salary;
        TextView date;

        TextView statusText;

        TextView contactCompany;
        TextView cancel;
        TextView warnSellerPay;
        TextView warnSeller;
        TextView seeInterview;
        TextView recommit;

        RelativeLayout bottomLayout;

        LinearLayout partRl;
        TextView address;
        LinearLayout titleLayout;

        TextView lineUp;
        TextView workAddress;

        TextView complaintSuccess;
        TextView complaintFail;
        TextView complaintIng;
    }

    /**
     * Used for inflation, toasts, window alpha and starting activities for results, and as the
     * PhoneSmsHost when it implements that interface.
     */
    private Activity activity;
    /**
     * Starts empty, but setmList replaces it with the caller's own list object, so addList,
     * removeItem and clear then change that list in place; a null list makes getCount return 0.
     */
    private List<SignBean> signList = new ArrayList<>();
    private SignContract.Presenter presenter;
    /**
     * Built on the first contact click with showMobile 1 and reused afterwards; the phone and SMS
     * handlers dismiss it, and they can only be reached once it exists.
     */
    private PopupWindow popupWindow;
    /**
     * Rows of the contact popup, looked up once when it is built; their listeners are replaced on
     * every show so they act on the latest bean.
     */
    private View firstView, secondView, thirdView, fourthView;
    /**
     * Shared by dimBackground and restoreBackground to animate the window alpha.
     */
    private InterpolatorWithAnim animator;
    /**
     * Only passed on to the work-evaluation screen as isHaveBean, and it stays false within this
     * class.
     */
    private Boolean haveBean = false;
    /**
     * One dialog shared by the pick-up and remind-pay confirmations; each show resets its title
     * and confirm listener, so the prompt set last handles the confirm.
     */
    private QTSimpleDialog dialog;

    // position/id data for item exposure tracking
    private TrackPositionIdEntity trackPositionIdEntity;
    // exposure events are only reported while this is true
    private boolean visible = false;

    public SignAdapter(Activity activity, SignContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws.
     */
    public void setmList(List<SignBean> signList1) {
        this.signList = signList1;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which must be non-null; after setmList this also grows the
     * caller's list.
     */
    public void addList(List<SignBean> signList1) {
        this.signList.addAll(signList1);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, but the adapter is still told the data changed.
     */
    public void removeItem(int position) {
        if (signList != null && signList.size() > position) {
            signList.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return signList == null ? 0 : signList.size();
    }

    @Override
    public Object getItem(int position) {
        return signList == null ? null : signList.get(position);
    }

    /**
     * The sign-up's partJobApplyId serves as the row id, so two rows with the same apply id report
     * the same item id.
     */
    @Override
    public long getItemId(int position) {

        return this.signList.get(position).getPartJobApplyId();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // A row is inflated only when no recycled view is passed; otherwise the holder is read
        // back from the view's tag.
        SignViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SignViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.baoming_item, null);
            viewHolder.logo = view.findViewById(R.id.bm_img);
            viewHolder.statusText = view.findViewById(R.id.sign_status_tv);
            viewHolder.title = view.findViewById(R.id.bm_name);
            viewHolder.salary = view.findViewById(R.id.sale);
            viewHolder.date = view.findViewById(R.id.date_time);
            viewHolder.address = view.findViewById(R.id.address);
            viewHolder.titleLayout = view.findViewById(R.id.sign_item_type_title_ll);
            viewHolder.seeInterview = view.findViewById(R.id.see_interview);
            viewHolder.recommit = view.findViewById(R.id.tv_recommit);
            viewHolder.warnSeller = view.findViewById(R.id.tv_WarnSeller);
            viewHolder.warnSellerPay = view.findViewById(R.id.tv_WarnSellerPay);
            viewHolder.contactCompany = view.findViewById(R.id.contact_company_rl);
            viewHolder.cancel = view.findViewById(R.id.tv_Cancel);
            viewHolder.bottomLayout = view.findViewById(R.id.bottom_layout);
            viewHolder.lineUp = view.findViewById(R.id.line_up_tv);
            viewHolder.workAddress = view.findViewById(R.id.work_add);
            viewHolder.partRl = view.findViewById(R.id.part_rl);
            viewHolder.complaintFail = view.findViewById(R.id.tv_complaint_fail);
            viewHolder.complaintIng = view.findViewById(R.id.tv_complaint_ing);
            viewHolder.complaintSuccess = view.findViewById(R.id.tv_complaint_success);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SignViewHolder) view.getTag();
        }
        final SignBean sign = signList.get(position);
        // A recycled row may still carry another item's visibility, so these defaults are restored
        // on every bind before bindStatus hides some of them.
        viewHolder.workAddress.setVisibility(View.GONE);
        viewHolder.titleLayout.setVisibility(View.GONE);
        viewHolder.partRl.setVisibility(View.VISIBLE);
        viewHolder.seeInterview.setVisibility(View.GONE);
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        viewHolder.contactCompany.setVisibility(View.VISIBLE);

        viewHolder.salary.setText(StringUtil.subZeroAndDot(sign.getSalary()));
        viewHolder.date.setText(sign.getJobDate());
        viewHolder.address.setText(sign.getPartJobAddressDetail());

        bindStatus(viewHolder, sign);
        // New listeners are made on each bind so every button acts on the bean now in this row,
        // not the one the recycled view showed before.
        viewHolder.contactCompany.setOnClickListener(new ContactClickListener(this, sign));
        viewHolder.warnSellerPay.setOnClickListener(new RemindPayClickListener(this, sign));
        viewHolder.cancel.setOnClickListener(new CancelClickListener(this, sign));
        viewHolder.warnSeller.setOnClickListener(new PickUpClickListener(this, sign));
        viewHolder.recommit.setOnClickListener(new DiaryEditClickListener(sign));

        viewHolder.title.setText(sign.getPartJobTitle());
        // A non-empty logo URL is loaded as a bordered circle; an empty one shows the place_holder
        // drawable instead.
        if (!StringUtil.isEmpty(sign.getPartJobLogo())) {
            Uri imaUri = Uri.parse(sign.getPartJobLogo());
            ImageLoaderProvider.getLoader().displayCircleWithBorderImage(viewHolder.logo, imaUri, 1, Color.parseColor("#EEEEEE"), 0, 0);
        } else {
            ImageLoaderProvider.getLoader().displayResource(viewHolder.logo, R.drawable.place_holder);
        }

        // Positions are reported 1-based, so the first row reports 1; because this runs on every
        // bind, a row scrolled back into view reports again.
        onItemShow(position + 1, sign.getPartJobId());
        return view;
    }

    final void onContactClick(SignBean sign, View view) {
        showContactPopup(sign);
    }

    /**
     * The apply id becomes text because the dialog listener and request params carry it as a
     * string.
     */
    final void onRemindPayClick(SignBean sign, View view) {
        showRemindPayDialog(sign.getPartJobApplyId() + "");
    }

    final void onCancelClick(SignBean sign, View view) {
        goToCancel(sign.getPartJobApplyId());
    }

    /**
     * Logs an analytics event, then asks for confirmation before the company is reminded.
     */
    final void onPickUpClick(SignBean sign, View view) {
        trackPickUp(sign.getPartJobApplyId());
    }

    /**
     * Static because it needs no adapter state; it routes to the diary edit page with both ids and
     * reEdit set to true.
     */
    static final void onDiaryEditClick(SignBean sign, View view) {
        RouteBuilder.newInstance("/jobs/diary/edit")
                .withLong("partJobApplyId", sign.getPartJobApplyId())
                .withLong("partJobId", sign.getPartJobId())
                .withBoolean("reEdit", true)
                .navigation();
    }

    /**
     * With showMobile 1, opens the full-screen contact popup from the bottom and dims the window;
     * any other value only shows a toast. The call row is shown only when getCall() is true.
     */
    private void showContactPopup(SignBean signBean) {
        if (signBean.getShowMobile() == 1) {
            if (popupWindow == null) {
                View contactView = LayoutInflater.from(activity).inflate(R.layout.notice_company_pop, null);
                popupWindow = new PopupWindow(contactView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // Focusable so the popup receives key events such as back.
                popupWindow.setFocusable(true);

                firstView = contactView.findViewById(R.id.first);
                secondView = contactView.findViewById(R.id.sec);
                fourthView = contactView.findViewById(R.id.foure);
                TextView contactWay = contactView.findViewById(R.id.tv_contact);
                contactWay.setVisibility(View.VISIBLE);
                popupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
                // A dismiss by any route fades the window back to full opacity.
                popupWindow.setOnDismissListener(() -> restoreBackground());
            }
            if (signBean.getCall()) {
                firstView.setVisibility(View.VISIBLE);
            } else {
                firstView.setVisibility(View.GONE);
            }
            firstView.setOnClickListener(new PhoneClickListener(this, signBean));
            secondView.setOnClickListener(new SmsClickListener(this, signBean));
            fourthView.setOnClickListener(new ForwardingClickListener(this));
            popupWindow.showAtLocation(firstView, Gravity.BOTTOM, 0, 0);
            dimBackground();
        } else {
            ToastUtil.showCustomizeToast(activity, "提醒成功");
        }
    }

    /**
     * An empty number keeps the popup open and toasts that the company can't be contacted;
     * otherwise the popup closes and the number goes to accessPhoneCall, but only if the activity
     * implements PhoneSmsHost.
     */
    final void onPhoneClick(SignBean signBean, View view) {
        String contactNum = signBean.getPartJobMobile();
        if (!TextUtils.isEmpty(contactNum)) {
            popupWindow.dismiss();
            if (activity instanceof PhoneSmsHost) {
                ((PhoneSmsHost) activity).accessPhoneCall(contactNum);
            }
        } else {
            ToastUtil.showCustomizeToast(activity, activity.getResources().getString(R.string.can_not_contact_company));
        }
    }

    /**
     * Follows the same rules as onPhoneClick, ending in accessSMS instead.
     */
    final void onSmsClick(SignBean signBean, View view) {
        String contactNum = signBean.getPartJobMobile();
        if (!TextUtils.isEmpty(contactNum)) {
            popupWindow.dismiss();
            if (activity instanceof PhoneSmsHost) {
                ((PhoneSmsHost) activity).accessSMS(contactNum);
            }
        } else {
            ToastUtil.showCustomizeToast(activity, activity.getResources().getString(R.string.can_not_contact_company));
        }
    }

    /**
     * Does nothing when no popup has been created yet.
     */
    final void dismissPopup(View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Fades the window alpha from 1 to 0.5 by applying each progress value; restoreBackground runs
     * the same fade in reverse.
     */
    private void dimBackground() {
        if (animator == null) {
            animator = new InterpolatorWithAnim();
        }
        animator.setValueAnimator(1, 0.5f, 300);
        animator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float progress) {
                setWindowAlpha(progress);
            }
        });
        animator.startAnimator();

    }

    private void restoreBackground() {
        if (animator == null) {
            animator = new InterpolatorWithAnim();
        }
        animator.setValueAnimator(0.5f, 1, 300);
        animator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float progress) {
                setWindowAlpha(progress);
            }
        });
        animator.startAnimator();
    }

    /**
     * The alpha belongs to the whole activity window and only takes effect once setAttributes is
     * called with the changed params.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Request code 320 sends the result back to the host activity's onActivityResult, as in the
     * other SignHandleActivity flows.
     */
    private void goToApplyCancel(long partJobApplyId) {
        Intent intent = new Intent(activity, SignHandleActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("signType", "applycancel");
        bundle.putLong("jobId", partJobApplyId);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 320);
    }

    /**
     * Unlike the cancel flows, jobId is put as an int here, so the receiving screen must read it
     * with getInt for this signType.
     */
    private void goToApplyComplete(int partJobId) {
        Intent intent = new Intent(activity, SignHandleActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("signType", "applycomplete");
        bundle.putInt("jobId", partJobId);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 320);
    }

    /**
     * The flow behind the cancel button: signType "cancel", with the apply id stored as a long
     * under "jobId".
     */
    private void goToCancel(long partJobApplyId) {
        Intent intent = new Intent(activity, SignHandleActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("signType", "cancel");
        bundle.putLong("jobId", partJobApplyId);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 320);
    }

    private void trackPickUp(long partJobApplyId) {
        MobclickAgent.onEvent(activity, "006");
        showPickUpDialog(partJobApplyId);
    }

    /**
     * Opens WorkEvalActivity for request code 325 with the job details, and adds
     * FLAG_ACTIVITY_NEW_TASK to the intent.
     */
    private void goToWorkEval(long signId, String textPath,
                              String textContent, String textSalary, long partJobId, String companyUuid) {
        Intent intent = new Intent(activity, WorkEvalActivity.class);
        Bundle bundle = new Bundle();

        bundle.putLong("jobId", signId);
        bundle.putString("logo", textPath);
        bundle.putString("title", textContent);
        bundle.putString("salary", textSalary);
        bundle.putLong("partJobId", partJobId);
        bundle.putString("companyId", companyUuid);
        bundle.putBoolean("isHaveBean", haveBean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 325);
    }

    /**
     * Creates the shared dialog on first use with its message hidden, then sets this prompt's
     * title and a listener built from this adapter and the apply id.
     */
    private void showPickUpDialog(long partJobApplyId) {
        if (dialog == null) {
            dialog = new QTSimpleDialog(activity);
            dialog.hideMessage();
        }
        dialog.setTitle("确认要商家录取您");
        dialog.setClickListener(null, new ForwardingDialogClickListener(this, partJobApplyId));
        dialog.show();
    }

    /**
     * Closes the shared dialog, then sends the reminder with the id as text.
     */
    final void onPickUpConfirm(long partJobApplyId, DialogInterface dialogInterface, int which) {
        dialog.cancel();
        remindCompany(partJobApplyId + "");
    }

    /**
     * Checks in order that the bean exists, that it has a company uuid and that both HX
     * credentials are stored; each failure toasts and stops, and missing credentials also route to
     * /me/login. Only then is startP2PSession called with the uuid.
     */
    @SuppressWarnings("unused")
    private void startChat(SignBean signBean) {
        if (signBean == null) {
            ToastUtil.showCustomizeToast(activity, "无法获取商家信息");
            return;
        }
        String username = signBean.getCompanyUuid();

        if (StringUtil.isEmpty(username)) {
            ToastUtil.showCustomizeToast(activity, "此商家暂时无法进行在线聊天");
            return;
        }
        if (StringUtil.isEmpty(DBUtil.getHXPassword(activity)) || StringUtil.isEmpty(DBUtil.getHXUsername(activity))) {
            ToastUtil.showCustomizeToast(activity, "请重新登录后,再联系商家");
            RouteBuilder routeBuilder = RouteBuilder.newInstance("/me/login");
            routeBuilder.navigation(activity);
            return;
        }

        QtsRMethod.getInstance().call("startP2PSession", activity, username);
    }

    /**
     * Same shared-dialog setup as showPickUpDialog; userId actually holds the partJobApplyId text
     * passed by onRemindPayClick.
     */
    private void showRemindPayDialog(String userId) {
        if (dialog == null) {
            dialog = new QTSimpleDialog(activity);
            dialog.hideMessage();
        }
        dialog.setTitle("确认提醒商家支付工资");
        dialog.setClickListener(null, new RemindDialogListener(this, userId));
        dialog.show();
    }

    /**
     * The parameter shadows the shared field, hence this.dialog for the cancel.
     */
    final void onRemindPayConfirm(String userId, DialogInterface dialog, int which) {
        this.dialog.cancel();
        remindCompanyPay2(userId);
    }

    /**
     * With no network the request is not sent and a retry message shows. A null response gives the
     * retry message, success false gives the server's error message, and success gives a
     * confirmation.
     */
    private void remindCompanyPay2(String userId) {
        if (!NetworkUtil.isNetWork(activity)) {
            ToastUtil.showCustomizeToast(activity, activity.getResources().getString(R.string.connect_server_fail_retry));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", userId + "");
        HttpServiceFactory.create(JobService.class).remindCompanyPay(params)
                .compose(new DefaultTransformer<BaseResponse>(activity))
                .subscribe(new ToastObserver<BaseResponse>(activity) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            ToastUtil.showCustomizeToast(activity, activity.getResources().getString(R.string.connect_server_fail_retry));
                        } else {
                            if (!baseResponse.getSuccess()) {
                                ToastUtil.showCustomizeToast(activity, baseResponse.getErrMsg() + "");
                            } else {
                                ToastUtil.showCustomizeToast(activity, "提醒商家成功");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empties the list in place, which also empties a list handed in through setmList.
     */
    public void clear() {
        signList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only second status 160 makes the recommit button visible and returns true; any other value
     * leaves it hidden, as bindStatus set it.
     */
    private boolean bindRecommit(SignViewHolder viewHolder, int secondStatus) {
        boolean isRecommit = false;
        switch (secondStatus) {
            case 160:
                viewHolder.recommit.setVisibility(View.VISIBLE);
                isRecommit = true;
                break;
            default:
                break;

        }
        return isRecommit;
    }

    /**
     * Hides every optional action and clears the status text first, so a status not matched below,
     * such as 20, shows the bottom bar and contact button with no text and no actions.
     */
    private void bindStatus(SignViewHolder viewHolder, SignBean sign) {
        int status = sign.getStatus();
        int secondStatus = sign.getSecondStatus();
        long partJobApplyId = sign.getPartJobApplyId();

        viewHolder.warnSellerPay.setVisibility(View.GONE);
        viewHolder.warnSeller.setVisibility(View.GONE);
        viewHolder.recommit.setVisibility(View.GONE);
        viewHolder.complaintFail.setVisibility(View.GONE);
        viewHolder.complaintIng.setVisibility(View.GONE);
        viewHolder.complaintSuccess.setVisibility(View.GONE);
        viewHolder.statusText.setText("");
        switch (status) {
            // Ended states hide both the bottom bar and the contact button.
            case 10:
            case 120:
            case 130:
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.contactCompany.setVisibility(View.GONE);
                viewHolder.statusText.setText("已结束");
                break;
            case 30: //商家待录
                // For example, status 30 with second status 25 reads 排队中 and hides the bar and
                // contact button; any other second status reads 待录取 and shows the pick-up
                // reminder.
                if (secondStatus == 25) {
                    viewHolder.warnSeller.setVisibility(View.GONE);
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.contactCompany.setVisibility(View.GONE);
                } else {
                    viewHolder.warnSeller.setVisibility(View.VISIBLE);
                    viewHolder.contactCompany.setVisibility(View.VISIBLE);
                }
                if (secondStatus == 25) {
                    viewHolder.statusText.setText("排队中");
                } else {
                    viewHolder.statusText.setText("待录取");
                }
                break;
            case 50: //商家已录
                viewHolder.statusText.setText("已录取");
                // Once admitted, the pay reminder replaces the pick-up reminder.
                viewHolder.warnSellerPay.setVisibility(View.VISIBLE);
                viewHolder.contactCompany.setVisibility(View.VISIBLE);
                break;
            case 100:
                // Status 100 with second status 160 shows only the recommit button and leaves the
                // status text empty; otherwise it reads 已完成.
                if (!bindRecommit(viewHolder, secondStatus)) {
                    viewHolder.contactCompany.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText("已完成");

                }
                break;
            // Reads 已完成 like 100, but hides the bar and contact button.
            case 110:
                viewHolder.statusText.setText("已完成");
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.contactCompany.setVisibility(View.GONE);
                break;
            default:
                break;

        }

        if (sign.getComplaintId() != 0) {
        }

    }

    /**
     * Posts the apply id to JobService.remindComany and toasts the same three outcomes as
     * remindCompanyPay2, but without checking the network first.
     */
    private void remindCompany(String partJobApplyId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("partJobApplyId", partJobApplyId);
        HttpServiceFactory.create(JobService.class).remindComany(params)
                .compose(new DefaultTransformer<BaseResponse>(activity))
                .subscribe(new ToastObserver<BaseResponse>(activity) {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            ToastUtil.showCustomizeToast(activity, activity.getResources().
                                    getString(R.string.connect_server_fail_retry));
                        } else {
                            if (!baseResponse.getSuccess()) {
                                ToastUtil.showCustomizeToast(activity, baseResponse.getErrMsg() + "");
                            } else {
                                ToastUtil.showCustomizeToast(activity, "提醒商家成功!");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * onItemShow passes whatever is set here, null included if it was never set.
     */
    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    public void setIsVisiable(boolean visiable) {
        this.visible = visiable;
    }

    /**
     * Nothing is reported while visible is false, so rows bound before setIsVisiable(true) are
     * recorded only when they are bound again.
     */
    public void onItemShow(int position, long id) {
        if (visible) {
            EventTracker.statisticPartimeJobNewEventActionP(trackPositionIdEntity, position, id);
        }
    }
}
