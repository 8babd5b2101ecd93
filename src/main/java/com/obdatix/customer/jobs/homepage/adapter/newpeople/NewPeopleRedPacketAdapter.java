/*
 * Shows a single card for a new-user sign-in campaign: a prompt line, a row of up to seven task
 * icons with a completed count, and one button whose text, enabled state and click action depend
 * on the current day and the sign statuses. A click is passed to the registered
 * RedPackageClickListener and then reported through EventTracker. With no listener set, a click
 * does neither. The button and the guide text are stored in a shared view-data map keyed by track
 * position. The header image height and the content offset are scaled to the screen width.
 * updateRedPackageData swaps the data, and the card shows it on the next bind.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 新人红包Adapter, 用于活动红包的相关UI展示
 */

public class NewPeopleRedPacketAdapter extends DelegateAdapter.Adapter<NewPeopleRedPacketAdapter.RedPacketViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private NewPeopleRedPackageEntity entity;
    private RedPackageClickListener listener;
    /**
     * Defaults to an empty list, and keeps its last value when an update carries no sign list.
     */
    private List<NewPeopleRedPackageEntity.Sign> signs = new ArrayList<>();
    /**
     * Reset to zero before each pass over the icons; setTaskIcon increments it.
     */
    private int completedCount = 0;
    private TrackPositionIdEntity trackPosition;
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    private final static String TAG = NewPeopleRedPacketAdapter.class.getSimpleName();

    public NewPeopleRedPacketAdapter(Activity activity, NewPeopleRedPackageEntity entity, TrackPositionIdEntity trackPosition) {
        this.activity = activity;
        // bindContent reads entity.prompt with no null check, so a non-null entity must have been
        // supplied here or through updateRedPackageData before the first bind.
        updateRedPackageData(entity);
        this.trackPosition = trackPosition;
    }

    /**
     * A null entity keeps the previous data, and a null sign list keeps the previous signs. The
     * completed count is always reset. The method does not trigger a rebind itself.
     */
    public void updateRedPackageData(NewPeopleRedPackageEntity entity) {
        if (entity != null) {
            this.entity = entity;
            if (this.entity.sign != null) {
                this.signs = this.entity.sign;
            }
        }
        this.completedCount = 0;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    @Override
    public RedPacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        view = inflater.inflate(R.layout.jobs_new_people_red_packet_new, parent, false);
        return new RedPacketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RedPacketViewHolder holder, int position) {
        if (holder != null) {
            bindContent(holder);
            if (activity != null) {
                FrameLayout.LayoutParams varams = (FrameLayout.LayoutParams) holder.bgImage.getLayoutParams();
                // The multiply comes before the integer divide, so precision is kept until the
                // final truncation. A 1080-pixel-wide screen gives a height of 1080*198/375 = 570
                // and a top margin of 1080*129/375 = 371.
                varams.height = (DensityUtil.getScreenWidth(activity) * 198 / 375);
                FrameLayout.LayoutParams varams1 = (FrameLayout.LayoutParams) holder.bgLayout.getLayoutParams();
                varams1.topMargin = (DensityUtil.getScreenWidth(activity) * 129 / 375);
            }
        }
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> data) {
        if (data != null) {
            this.viewDataMap = data;
        }
    }

    /**
     * The three callbacks cover the outcomes of a button tap. The int argument is the index of the
     * sign in the list.
     */
    public interface RedPackageClickListener {
        void onTurnTableClick(NewPeopleRedPackageEntity.Sign sign);

        void onCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position);

        void onUnCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position);
    }

    private void bindContent(RedPacketViewHolder holder) {
        // An empty or null prompt falls back to a fixed default text. The notification is made
        // visible in both cases.
        if (!TextUtils.isEmpty(entity.prompt)) {
            holder.notification.setText(entity.prompt);
            holder.notification.setVisibility(View.VISIBLE);
        } else {
            holder.notification.setText("15天内完成7日任务，即可参加抽奖，最高188元");
            holder.notification.setVisibility(View.VISIBLE);
        }

        // Runs only when there are more than seven signs, with the last one taken as the lottery
        // entry. With seven or fewer, the icons, the counter and the button keep whatever state
        // the view already had.
        if (signs != null && signs.size() > 7) {
            // 最多显示7个任务，最后一项为抽奖
            completedCount = 0;
            // The loop stops before the last sign, and the i < 7 guard limits it to the first
            // seven children of taskListLayout. That layout must therefore hold at least seven
            // TextView children.
            for (int i = 0; i < signs.size() - 1; i++) {
                if (i < 7) {
                    TextView textView = (TextView) holder.taskListLayout.getChildAt(i);
                    setTaskIcon(textView, signs.get(i), i);
                }
            }
            // completedCount is the number of status-2 signs among the first seven; e.g.
            // done, undone, done gives 2.
            holder.notificationTitle.setText("您已完成任务次数（" + completedCount + "/7）");
            // days is 1-based, so day 3 maps to index 2. days must be at least 1, because 0 would
            // give index -1 and signs.get would throw.
            final int index =  entity.days - 1;
            // 未到抽奖日时按当天任务状态设置按钮，否则在最后一天显示抽奖按钮
            if ((entity.days - 1 < signs.size() - 1) && (signs.size() <= 2 || !(2 == signs.get(signs.size() - 2).status))) {
                // The button stays enabled until today's sign has status 2.
                setButtonState(holder.packetButton, 2 != signs.get(index).status);
                holder.packetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        if (listener != null) {
                            signs.get(index);
                            // Status 0, 1 or 3 calls onUnCompleteClick and status 2 calls
                            // onCompleteClick. The status is read when the button is clicked, but
                            // index was fixed when the row was bound.
                            if (signs.get(index).status == 0) {
                                listener.onUnCompleteClick(signs.get(index), index);
                            }
                            if (2 == signs.get(index).status) {
                                listener.onCompleteClick(signs.get(index), index);
                            } else if (1 == signs.get(index).status) {
                                listener.onUnCompleteClick(signs.get(index), index);
                            } else if (3 == signs.get(index).status) {
                                listener.onUnCompleteClick(signs.get(index), index);
                            }
                            // The action is reported only when a listener is set. It uses
                            // entity.days as read at click time.
                            reportAction(entity.days);
                        }
                    }
                });
                // The day number is used as the tracking position, so day 3 gets the key suffix
                // 1003.
                putViewData(holder.packetButton, entity.days);
            } else if (entity.days == signs.size() - 1) {
                // With days equal to size - 1, this index is the last sign, the lottery entry.
                final int lotteryIndex = index + 1;
                // The enabled state follows the lottery sign, but the text set by setButtonState
                // is then replaced by the fixed lottery label whatever the state.
                setButtonState(holder.packetButton, 2 != signs.get(signs.size() - 1).status);
                holder.packetButton.setText("立即抽奖");
                holder.packetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        if (listener != null) {
                            // Status 0 or 1 opens the turntable and status 2 calls
                            // onCompleteClick. Any other status calls no callback but is still
                            // reported.
                            if (signs.get(lotteryIndex).status == 0) {
                                listener.onTurnTableClick(signs.get(lotteryIndex));
                            }
                            if (2 == signs.get(lotteryIndex).status) {
                                listener.onCompleteClick(signs.get(lotteryIndex), lotteryIndex);
                            } else if (1 == signs.get(lotteryIndex).status) {
                                listener.onTurnTableClick(signs.get(lotteryIndex));
                            }
                            // The lottery is reported as position 8, the same value used for its
                            // map entry below.
                            reportAction(8);
                        }
                    }
                });
                putViewData(holder.packetButton, 8);
            }
        }
        // The guide text is registered under position 11 on every bind, whatever the sign count.
        // That matches the reportAction(11) call in openActivityPage.
        putViewData(holder.guideText, 11);
    }

    /**
     * Uses the same key scheme as the mini-task adapter, here paired with an empty JumpEntity.
     */
    private void putViewData(View view, int position) {
        if (trackPosition != null) {
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(1000L + position);
            viewDataMap.put(key, new ViewAndDataEntity(trackPosition, position, view, new JumpEntity()));
        }
    }

    /**
     * 根据按钮状态显示button的提示内容
     */
    private void setButtonState(Button button, boolean isEnable) {
        // A null button is ignored. The text is taken from one of two string resources depending
        // on the enabled flag.
        if (button != null) {
            button.setEnabled(isEnable);
            button.setText(isEnable ? activity.getString(R.string.packet_enable_tips) : activity.getString(R.string.packet_disable_tips));
        }
    }

    /*
    TextView顶部显示图标
     */
    private void setTaskIcon(TextView textView, NewPeopleRedPackageEntity.Sign sign, int index) {
        // Status 0, 1 and 3 show the undone icon and status 2 shows the done icon. Any other
        // status leaves the view's existing drawable in place.
        if (sign.status == 0) {
            textView.setCompoundDrawables(null, loadDrawable(R.drawable.action_undone), null, null);
        }
        if (2 == sign.status) {
            textView.setCompoundDrawables(null, loadDrawable(R.drawable.action_done), null, null);
            // Incremented once per completed sign.
            completedCount++;
        } else if (1 == sign.status) {
            textView.setCompoundDrawables(null, loadDrawable(R.drawable.action_undone), null, null);
        } else if (3 == sign.status) {
            textView.setCompoundDrawables(null, loadDrawable(R.drawable.action_undone), null, null);
        }
    }

    @NotNull
    private Drawable loadDrawable(@DrawableRes int res) {
        Drawable drawable = activity.getResources().getDrawable(res);
        // setCompoundDrawables draws using the drawable's own bounds, unlike the
        // WithIntrinsicBounds variant. Bounds must be set here or the icon would draw with zero
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private void reportAction(int position) {
        // Only the position argument varies between reports; all other event arguments are fixed.
        EventTracker.statisticNewEventAction(trackPosition, position, 0L, 2, 0L, 0, false);
    }

    @Override
    public int getItemCount() {
        // The card is always a single row.
        return 1;
    }

    /**
     * This may be set or cleared at any time, because each click reads the current listener.
     */
    public void setOnRedPackageClickListener(RedPackageClickListener listener) {
        this.listener = listener;
    }

    class RedPacketViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public LinearLayout bgLayout;
        public TextView notificationTitle;
        public TextView notification;
        public LinearLayout taskListLayout;
        public Button packetButton;
        public TextView guideText;


        RedPacketViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.iv_title_bg);
            bgLayout = itemView.findViewById(R.id.ll_bg);
            notificationTitle = itemView.findViewById(R.id.tvNotificationTitle);
            notification = itemView.findViewById(R.id.tvNotification);
            taskListLayout = itemView.findViewById(R.id.ll_task_list);
            packetButton = itemView.findViewById(R.id.btn_packet);
            guideText = itemView.findViewById(R.id.tv_guide);
            // The listener keeps this holder and calls openActivityPage when the guide text is
            // clicked.
            guideText.setOnClickListener(new GuideClickListener(this));

        }

        public void onItemShow() {
        }

        /**
         * Puts the page address into the bundle under "prdUrl", routes to the "/common/baseweb"
         * target with it, and then reports position 11 through the enclosing adapter's
         * trackPosition.
         */
        final void openActivityPage(View view) {
            Bundle bunle = new Bundle();
            bunle.putString("prdUrl", "https://m.jobsapp.example/activity/v1?activityMark=81ce8da74a886e680781b4076136f989");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bunle).navigation(view.getContext());
            reportAction(11);
        }
    }
}
