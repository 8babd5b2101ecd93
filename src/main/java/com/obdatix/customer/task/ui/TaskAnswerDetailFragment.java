/*
 * Shows one answer-type task with a text field for each question and submits the typed answers.
 * getInstance packs the task, activity id and activity title into the arguments, and onCreateView
 * unpacks them. onViewCreated wires the back and submit buttons, creates the presenter with the
 * task and asks it for the detail. showAnswerDetail fills the header and rebuilds the question
 * list so that answerFields stays index-aligned with the conditions. onSubmitClick pairs each
 * field with the condition at the same index of taskDetail. showSubmitSuccess broadcasts a
 * refresh, opens the success screen with the reward text and closes the host activity.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.PriceUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TaskAnswerContract;
import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.presenter.TaskAnswerPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer task: its questions with a field each; submitting the answers claims the task and
 * opens the success screen with the reward.
 */
public class TaskAnswerDetailFragment extends AbsFragment<TaskAnswerContract.TaskAnswerPresenter>
        implements TaskAnswerContract.TaskAnswerView {

    /**
     * The class's simple name prefixes the three argument keys, keeping them apart from other keys
     * in the bundle.
     */
    private static final String TAG = TaskAnswerDetailFragment.class.getSimpleName();
    private static final String ARG_DETAIL = TAG + "_DETAIL";
    private static final String ARG_ACTIVITY_ID = TAG + "_ACTIVITY_ID";
    private static final String ARG_ACTIVITY_TITLE = TAG + "_ACTIVITY_TITLE";

    private TaskDetailSecBean taskDetail;
    private long activityId;
    private String activityTitle;
    private LinearLayout questionsLayout;
    /**
     * One field per question, in question order; the list is rebuilt each time the detail is
     * shown.
     */
    private final List<EditText> answerFields = new ArrayList<>();

    /**
     * @param activityTitle the title of the activity the task belongs to; the task's own title when
     *                      empty
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail, long activityId, String activityTitle) {
        // The values travel in the fragment arguments, so they are still available when the system
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DETAIL, taskDetail);
        bundle.putLong(ARG_ACTIVITY_ID, activityId);
        bundle.putString(ARG_ACTIVITY_TITLE, activityTitle);
        TaskAnswerDetailFragment fragment = new TaskAnswerDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read here, before onViewCreated builds the presenter with taskDetail; getArguments() is
        // used without a null check, which holds when the fragment comes from getInstance.
        taskDetail = (TaskDetailSecBean) args.getSerializable(ARG_DETAIL);
        activityId = args.getLong(ARG_ACTIVITY_ID);
        activityTitle = args.getString(ARG_ACTIVITY_TITLE);
        return inflater.inflate(R.layout.task_fragment_answer_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionsLayout = view.findViewById(R.id.task_answer_questions_ll);
        view.findViewById(R.id.task_detail_back_iv).setOnClickListener(v -> getActivity().finish());
        view.findViewById(R.id.task_detail_bottom_btn).setOnClickListener(this::onSubmitClick);
        new TaskAnswerPresenter(this, taskDetail);
        presenter.getAnswerDetail();
    }

    @Override
    public void showAnswerDetail(TaskDetailSecBean detail) {
        View root = getView();
        ((TextView) root.findViewById(R.id.task_detail_title_tv))
                .setText(TextUtils.isEmpty(activityTitle) ? detail.title : activityTitle);
        if (!TextUtils.isEmpty(detail.logoUrl)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) root.findViewById(R.id.task_detail_logo_iv), detail.logoUrl);
        }
        ((TextView) root.findViewById(R.id.task_detail_name_tv)).setText(detail.title);
        TextView price = root.findViewById(R.id.task_detail_price_tv);
        price.setText(rewardText(detail));
        // With payType 1 the reward shows score in the accent color; any other value shows price
        // in orange. The remaining count below is clamped at zero, e.g. quantity 10 with 12 claims
        // shows 0.
        price.setTextColor(ContextCompat.getColor(getContext(), detail.payType == 1 ? R.color.colorAccent : R.color.c_ff8000));
        ((TextView) root.findViewById(R.id.task_detail_remain_tv))
                .setText("剩余" + Math.max(0, detail.quantity - detail.applyCnt) + "份");
        ((TextView) root.findViewById(R.id.task_detail_desc_tv)).setText(detail.taskDesc);

        // Clearing both together keeps answerFields index-aligned with the questions; with a null
        // conditions list no fields are made, and a submit then sends an empty answer list.
        questionsLayout.removeAllViews();
        answerFields.clear();
        if (detail.conditions == null) {
            return;
        }
        int gap = DensityUtil.dp2px(getContext(), 8);
        for (int i = 0; i < detail.conditions.size(); i++) {
            TextView question = new TextView(getContext());
            // Questions are numbered from 1, e.g. the third condition is prefixed with "3. ".
            question.setText((i + 1) + ". " + detail.conditions.get(i).title);
            question.setTextColor(ContextCompat.getColor(getContext(), R.color.c_3c3c3c));
            question.setPadding(0, gap, 0, gap);
            questionsLayout.addView(question);
            EditText answer = new EditText(getContext());
            answer.setHint("请输入答案");
            answer.setTextSize(14);
            questionsLayout.addView(answer);
            answerFields.add(answer);
        }
    }

    private String rewardText(TaskDetailSecBean detail) {
        // Used by both the price label and the success screen, so the two show the same text.
        return detail.payType == 1 ? PriceUtil.getPrice(detail.score, "青豆") : PriceUtil.getPrice(detail.price, "元");
    }

    final void onSubmitClick(View v) {
        ClickTracker.onClick(v);
        // A logged-out user is sent to login and nothing is submitted.
        if (LoginUtil.isLogout(getContext())) {
            RouteBuilder.newInstance("/me/login").navigation(getContext());
            return;
        }
        List<ConditionBean> answers = new ArrayList<>();
        // Loops over the fields, not the conditions, so taskDetail.conditions must have an entry
        // at each field's index; answers are trimmed, and an empty field is sent as an empty
        // answer rather than skipped.
        for (int i = 0; i < answerFields.size(); i++) {
            ConditionBean condition = new ConditionBean();
            condition.id = taskDetail.conditions.get(i).id;
            condition.title = taskDetail.conditions.get(i).title;
            condition.answer = answerFields.get(i).getText().toString().trim();
            answers.add(condition);
        }
        presenter.submitConditions(answers, taskDetail.taskBaseId, activityId);
    }

    @Override
    public void showSubmitSuccess(long taskApplyId) {
        // The broadcast goes out before the screen closes, so listeners for this action can
        // refresh.
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
        RouteBuilder.newInstance("/smallTask/private_task_success")
                .withString("KEY_PRICE_TAH", rewardText(taskDetail))
                .navigation(getContext());
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }
}
