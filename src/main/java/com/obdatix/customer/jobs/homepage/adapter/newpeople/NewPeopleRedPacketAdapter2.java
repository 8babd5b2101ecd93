/*
 * Renders a single-row vlayout section with a prompt line, an optional security-answer row, seven
 * daily sign-in red packets and an eighth turn-table cell, all read from one
 * NewPeopleRedPackageEntity. bindContent fills the shared views, and bindSignItem maps each sign's
 * status to an image, optional money text, an optional shake and a click callback. Every click
 * first sends a tracking event through reportSignClick and then forwards to the
 * OnRedPacketClickListener, if one is set. Shake animators started during a bind are kept in
 * fields and ended at the start of the next bind.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人礼包
 */
public class NewPeopleRedPacketAdapter2 extends DelegateAdapter.Adapter<NewPeopleRedPacketAdapter2.RedPacketViewHolder> {

    /**
     * bindContent reads this without a null check, so a non-null entity must have been passed in
     * before the first bind.
     */
    private NewPeopleRedPackageEntity redPackageEntity;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so the size check in bindContent works before any data arrives; it
     * is replaced only by a non-null sign list from the entity.
     */
    private List<NewPeopleRedPackageEntity.Sign> signs = new ArrayList<>();
    /**
     * Fixed tracking position ids used by every sign and turn-table click report.
     */
    private TrackPositionIdEntity trackEntity;
    /**
     * The most recently started shake. Every started shake is also kept in animators, so
     * onBindViewHolder can end all of them.
     */
    private ObjectAnimator animator;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private Activity activity;

    public NewPeopleRedPacketAdapter2(Activity activity,NewPeopleRedPackageEntity redPackageEntity) {
        this.activity = activity;
        updateRedPackageData(redPackageEntity);
        trackEntity = new TrackPositionIdEntity(1006L, 1001L);
    }

    /**
     * A null entity is ignored and the previous data is kept; a null sign list also keeps the
     * previous signs. Nothing here refreshes the view, so callers must trigger a rebind
     * themselves.
     */
    public void updateRedPackageData(NewPeopleRedPackageEntity redPackageEntity) {
        if (null == redPackageEntity) {
            return;
        }
        this.redPackageEntity = redPackageEntity;
        if (this.redPackageEntity.sign != null) {
            this.signs = this.redPackageEntity.sign;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RedPacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later
        // holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_new_people_red_packet, parent, false);
        return new RedPacketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RedPacketViewHolder holder, int position) {
        // Ending the stored shakes before rebinding leaves their views on the final keyframe,
        // rotation 0.
        if (null != animator) {
            animator.end();
        }
        for (ObjectAnimator shake : animators) {
            shake.end();
        }
        // Clearing the list drops the ended animators, so it does not grow with every rebind.
        animators.clear();
        bindContent(holder);
    }

    private void bindContent(RedPacketViewHolder holder) {
        // An empty or null prompt hides the notification row rather than showing blank text.
        if (!TextUtils.isEmpty(redPackageEntity.prompt)) {
            holder.notificationText.setText(redPackageEntity.prompt);
            holder.notificationText.setVisibility(View.VISIBLE);
        } else {
            holder.notificationText.setVisibility(View.GONE);
        }
        // Visibility and score text change only when the status object exists; otherwise the row
        // keeps whatever the layout or the previous bind left.
        if(redPackageEntity.getSecurityAnswerStatusVO() != null){
             holder.answerLayout.setVisibility(redPackageEntity.getSecurityAnswerStatusVO().show ? View.VISIBLE : View.GONE);
             // The score is passed as the format argument of the answer_msg string resource.
             holder.answerInfo.setText(holder.itemView.getContext().getString(R.string.answer_msg,redPackageEntity.getSecurityAnswerStatusVO().score));
        }
        // At least eight signs are required, seven for the day cells and one for the turn table;
        // with seven or fewer, none of the packet cells are bound.
        if (null == signs || signs.size() <= 7) {
            return;
        }
        bindSignItem(holder.day1View, signs.get(0), 0);
        bindSignItem(holder.day2View, signs.get(1), 1);
        bindSignItem(holder.day3View, signs.get(2), 2);
        bindSignItem(holder.day4View, signs.get(3), 3);
        bindSignItem(holder.day5View, signs.get(4), 4);
        bindSignItem(holder.day6View, signs.get(5), 5);
        bindSignItem(holder.day7View, signs.get(6), 6);
        // The eighth cell always shows the turn-table image and no money text, whatever the status
        // of its sign.
        View turnTableView = holder.day8View;
        turnTableView.findViewById(R.id.tv_content).setVisibility(View.GONE);
        ImageView bgImageView = turnTableView.findViewById(R.id.iv_bg_img);
        bgImageView.setImageResource(R.drawable.red_packet_light_turn_table);
        // The turn table becomes clickable only once the seventh day's sign has status 2, and the
        // click passes the eighth sign, signs.get(7), to the listener.
        if (signs.get(6).status == 2) {
            turnTableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // Reported as index 7, which reportSignClick sends as 8.
                    reportSignClick(7);
                    if (null != clickListener) {
                        clickListener.onTurnTableClick(signs.get(7));
                    }
                }
            });
        }
    }

    /**
     * Sets one day cell from its sign. Status 0 and 1 show the unopened image and call
     * onUnCompleteClick, 2 shows the opened image with the amount and calls onCompleteClick, and 3
     * shows the pending image and calls onPendingClick. The money text is hidden first so that
     * only status 2 shows it. For any other status, the image and click listener are left as they
     * were.
     */
    private void bindSignItem(View itemView, final NewPeopleRedPackageEntity.Sign sign, final int position) {
        TextView contentText = itemView.findViewById(R.id.tv_content);
        contentText.setVisibility(View.GONE);
        ImageView bgImageView = itemView.findViewById(R.id.iv_bg_img);
        if (0 == sign.status) {//签到状态：0/1：未完成，2：已完成，3：审核中
            //未完成 可点
            ImageLoaderProvider.getLoader().displayResource(bgImageView, R.drawable.red_packet_uncomplete_unopen);
            // Status 0 always shakes, while status 1 shakes only when the entity's days equals 1.
            startShakeAnimation(bgImageView, 15f, 2000);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    reportSignClick(position);
                    if (null != clickListener) {
                        clickListener.onUnCompleteClick(sign, position);
                    }
                }
            });
        }
        //已完成 可点
        if (2 == sign.status) {
            // The money text reads, for example, "5元" when sign.money is 5.
            bgImageView.setImageResource(R.drawable.red_packet_complete_open);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(sign.money + "元");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    reportSignClick(position);
                    if (null != clickListener) {
                        clickListener.onCompleteClick(sign, position);
                    }
                }
            });
            //未完成 可点
        } else if (1 == sign.status) {
            // The null check guards redPackageEntity before days is read.
            if (null != redPackageEntity && redPackageEntity.days == 1) {
                startShakeAnimation(bgImageView, 15f, 2000);
            }
            bgImageView.setImageResource(R.drawable.red_packet_uncomplete_unopen);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    reportSignClick(position);
                    if (null != clickListener) {
                        clickListener.onUnCompleteClick(sign, position);
                    }
                }
            });
          // 审核中
        } else if (3 == sign.status) {
            // A pending sign gets its own image and its own callback, onPendingClick.
            bgImageView.setImageResource(R.drawable.red_packet_pending);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    reportSignClick(position);
                    if (null != clickListener) {
                        clickListener.onPendingClick(sign, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The whole sign-in panel is one row.
        return 1;
    }

    /**
     * Converts the zero-based index into a one-based position, so day 1 is reported as 1 and the
     * turn table as 8. The other arguments are fixed constants.
     */
    private void reportSignClick(int position) {
        EventTracker.statisticNewEventAction(
                trackEntity,
                position + 1,
                0L,
                2, 0L, 1, false);
    }

    /**
     * Looks up every day cell and the answer views once per inflated layout. The answer link's
     * click handler is attached here rather than in onBindViewHolder, because its target never
     * depends on the bound data.
     */
    class RedPacketViewHolder extends RecyclerView.ViewHolder {
        public TextView notificationText;
        public View day1View;
        public View day2View;
        public View day3View;
        public View day4View;
        public View day5View;
        public View day6View;
        public View day7View;
        public View day8View;
        public View answerLayout;
        public TextView answerInfo;
        public TextView gotoAnswerText;

        RedPacketViewHolder(View itemView) {
            super(itemView);
            notificationText = itemView.findViewById(R.id.tvNotification);
            day1View = itemView.findViewById(R.id.v_red_1_day);
            day2View = itemView.findViewById(R.id.v_red_2_day);
            day3View = itemView.findViewById(R.id.v_red_3_day);
            day4View = itemView.findViewById(R.id.v_red_4_day);
            day5View = itemView.findViewById(R.id.v_red_5_day);
            day6View = itemView.findViewById(R.id.v_red_6_day);
            day7View = itemView.findViewById(R.id.v_red_7_day);
            day8View = itemView.findViewById(R.id.v_red_8_day);
            answerLayout = itemView.findViewById(R.id.ll_goto_answer);
            answerInfo = itemView.findViewById(R.id.tv_answer_info);
            gotoAnswerText = itemView.findViewById(R.id.tv_goto_answer);
            // Opens the answer page in a web activity using the adapter's activity.
            gotoAnswerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    BaseWebRouter.routeToBaseWebActivity(activity, ApiConfig.safeAnswerUrl);
                }
            });
        }
    }

    //red packet click listener
    public interface OnRedPacketClickListener {
        void onUnCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position);

        void onCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position);

        void onPendingClick(NewPeopleRedPackageEntity.Sign sign, int position);

        void onTurnTableClick(NewPeopleRedPackageEntity.Sign sign);
    }

    /**
     * May stay null, and every click path checks for null before calling it.
     */
    private OnRedPacketClickListener clickListener;

    public void setOnRedPackageClickListener(OnRedPacketClickListener listener) {
        clickListener = listener;
    }

    /**
     * 开始抖动动画
     *
     * @param view   view
     * @param angle  幅度
     * @param durTime 时长
     */
    private void startShakeAnimation(View view, float angle, long durTime) {
        // A null view is skipped, so no animator is created or stored.
        if (view == null) {
            return;
        }
        // The pivot sits 20 dp from the left and 40 dp from the top of the view, so the image
        // rocks around a point below its centre.
        int dp = DensityUtil.dp2px(activity, 20);
        view.setPivotX(dp);
        view.setPivotY(dp * 2);
        // Eleven keyframes alternate between -angle and +angle at each tenth of the cycle and
        // return to 0 at the end. With angle 15 and 2000 ms, the image swings between -15° and 15°
        // every 200 ms.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -angle);
        Keyframe kf2 = Keyframe.ofFloat(.2f, angle);
        Keyframe kf3 = Keyframe.ofFloat(.3f, -angle);
        Keyframe kf4 = Keyframe.ofFloat(.4f, angle);
        Keyframe kf5 = Keyframe.ofFloat(.5f, -angle);
        Keyframe kf6 = Keyframe.ofFloat(.6f, angle);
        Keyframe kf7 = Keyframe.ofFloat(.7f, -angle);
        Keyframe kf8 = Keyframe.ofFloat(.8f, angle);
        Keyframe kf9 = Keyframe.ofFloat(.9f, -angle);
        Keyframe kf10 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        // The field is overwritten by each new shake, while the list keeps every one of them for
        // onBindViewHolder to end.
        animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation);
        animators.add(animator);
        animator.setDuration(durTime);
        // Runs forever unless ended. Every animator kept in the list is ended on the next bind.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
