/*
 * Renders one home-page entrance block inside a vlayout LinearLayoutHelper: a large left tile from
 * a head JumpEntity and two right tiles from the first two sub entities. setData stores the
 * entities and, in buying mode, restarts a CountdownTask. That task writes each tick into
 * whichever QtsCountdownView onBindViewHolder last attached, and asks the RefreshCallback for a
 * delayed refresh near zero. Binding also records each tile's view and entity in a computerMap
 * under keys built from trackPositionId. Clicks go through the Entrance click listeners back to
 * EntranceViewHolder, which jumps and sends two tracking events.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.lib.base.ScreenInfo;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ImageUrlUtils;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.component.QtsCountdownView;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeadEntranceAdapter extends DelegateAdapter.Adapter<HeadEntranceAdapter.EntranceViewHolder> {
    /**
     * Used only as the log tag when a tick skips its view update.
     */
    private static final String TAG = "VGrabJobAdapter";
    private JumpEntity headEntity;
    /**
     * Shared by every tick: it is cleared and refilled instead of building a new string each
     * second.
     */
    private StringBuilder timeBuilder;
    /**
     * setData cancels this timer before it may create a replacement, so at most one timer started
     * here keeps running.
     */
    private CountdownTask countDownTimer;
    private List<JumpEntity> subEntities;
    /**
     * Keyed by the strings built in putViewData; setComputerMap can swap in a map shared with
     * other adapters.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    private RefreshCallback refreshCallback;
    private StatisticsMapBean statisticsMap;
    private TrackPositionIdEntity trackPositionId;

    /**
     * refreshCallback is assigned before setData may start a timer, and every tick of that timer
     * reads it.
     */
    public HeadEntranceAdapter(JumpEntity headEntity, List<JumpEntity> subEntities, boolean isGrabJobListNull, RefreshCallback refreshCallback, StatisticsMapBean bean, TrackPositionIdEntity trackPositionId) {
        this.refreshCallback = refreshCallback;
        this.statisticsMap = bean;
        this.trackPositionId = trackPositionId;
        setData(headEntity, subEntities);
    }

    /**
     * headEntity must be non-null because its mode and status are read below. Each call stops the
     * running countdown. A new one starts only in buying mode with status 1 or 2; any other
     * combination leaves no timer running.
     */
    public void setData(JumpEntity headEntity, List<JumpEntity> subEntities) {
        this.headEntity = headEntity;
        this.subEntities = subEntities;

        if (timeBuilder == null) {
            timeBuilder = new StringBuilder();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (headEntity.buyingPatterns) {//购买模式
            if (headEntity.partJobStatus == 1) {//未开始
                // Durations arrive in seconds and become milliseconds: a beginCountDown of 90
                // gives a 90000 ms timer that ticks every 1000 ms.
                countDownTimer = new CountdownTask(headEntity.beginCountDown * 1000L, 1000L);
                countDownTimer.start();
            } else if (headEntity.partJobStatus == 2) {//进行中
                // Jobs in progress count down to entryDeadline instead, with the same
                // seconds-to-milliseconds conversion.
                countDownTimer = new CountdownTask(headEntity.entryDeadline * 1000L, 1000L);
                countDownTimer.start();
            }
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type: the single holder this adapter creates always has type 4.
        return 4;
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder captures the entities as they are now, and onBindViewHolder rebinds them so a
        // reused holder acts on current data.
        return new EntranceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_head_entrance, parent, false),
                statisticsMap, trackPositionId, headEntity, subEntities);
    }

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, int position) {
        Context context = holder.leftSubtitle.getContext();
        // Refreshes the entities that the click handlers route to. Without this, clicks would use
        // the data from when the holder was created.
        holder.bindData(headEntity, subEntities);
        if (headEntity.buyingPatterns) {//购买模式
            switch (headEntity.partJobStatus) {
                // Status 0 in buying mode looks like exposure mode: static title and subtitle, no
                // countdown, right subtitle hidden and the timer stopped.
                case 0:
                    holder.leftSubtitle.setTextColor(context.getResources().getColor(R.color.gray7));
                    holder.leftTitle.setText(headEntity.title);
                    holder.leftSubtitle.setText(headEntity.subTitle);
                    holder.leftSubtitle.setVisibility(View.VISIBLE);
                    holder.countdownView.setVisibility(View.GONE);
                    holder.rightSubtitle.setVisibility(View.GONE);
                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                    }
                    break;
                case 1://未开始
                    holder.leftTitle.setText(headEntity.jobTitle);
                    holder.leftSubtitle.setVisibility(View.GONE);
                    holder.countdownView.setVisibility(View.VISIBLE);
                    holder.rightSubtitle.setVisibility(View.VISIBLE);
                    holder.rightSubtitle.setText("后开始");
                    // Attaches the running timer to this holder's countdown view. Ticks that
                    // arrive before this call update no view.
                    if (countDownTimer != null && null != holder.countdownView) {
                        countDownTimer.bindView(holder.countdownView);
                    }
                    break;
                case 2://进行中
                    holder.leftTitle.setText(headEntity.jobTitle);
                    holder.leftSubtitle.setVisibility(View.GONE);
                    holder.countdownView.setVisibility(View.VISIBLE);
                    //这种情况下右侧隐藏掉
                    holder.rightSubtitle.setVisibility(View.GONE);
                    if (countDownTimer != null && null != holder.countdownView) {
                        countDownTimer.bindView(holder.countdownView);
                    }
                    break;
            }
        } else {//曝光模式
            // Unlike status 0, exposure mode leaves the right subtitle's visibility as it was.
            holder.leftSubtitle.setTextColor(context.getResources().getColor(R.color.gray7));
            holder.leftTitle.setText(headEntity.title);
            holder.leftSubtitle.setText(headEntity.subTitle);
            holder.leftSubtitle.setVisibility(View.VISIBLE);
            holder.countdownView.setVisibility(View.GONE);
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        }

        ImageLoaderProvider.getLoader().displayImage(holder.leftImage, ImageUrlUtils.dealImgUrl(headEntity.image));

        JumpEntity jumpEntity;
        // Index 0 fills the upper right tile and index 1 the lower right tile. A null list, a
        // short list or a null entry leaves that tile's views unchanged.
        for (int i = 0; i < 2; i++) {
            if (subEntities != null && i < subEntities.size()) {
                jumpEntity = subEntities.get(i);
                if (jumpEntity == null) continue;
                switch (i) {
                    case 0:
                        // The second argument is 8/15 of the screen width in integer math: 1080 px
                        // gives 8640 / 15 = 576.
                        ImageLoaderProvider.getLoader().displayImage(holder.rightTopImage, ImageUrlUtils.dealImgUrl(jumpEntity.image, ScreenInfo.screenWidth * 8 / 15));
                        holder.rightTopTitle.setText(jumpEntity.title);
                        holder.rightTopSubtitle.setText(jumpEntity.subTitle);
                        break;
                    case 1:
                        ImageLoaderProvider.getLoader().displayImage(holder.rightBottomImage, ImageUrlUtils.dealImgUrl(jumpEntity.image, ScreenInfo.screenWidth * 8 / 15));
                        holder.rightBottomTitle.setText(jumpEntity.title);
                        holder.rightBottomSubtitle.setText(jumpEntity.subTitle);
                        break;
                }
            }
        }

        // Records slot 3 for the bottom tile, slot 2 for the top tile and slot 1 for the head. A
        // rebind overwrites the same keys, so the map holds the latest views.
        if (subEntities != null && subEntities.size() > 1) {
            putViewData(holder.rightBottomImage, 3, subEntities.get(1));
        }
        if (subEntities != null && !subEntities.isEmpty()) {
            putViewData(holder.rightTopImage, 2, subEntities.get(0));
        }
        putViewData(holder.leftImage, 1, headEntity);
    }


    /**
     * Lets several adapters write into one map. A null argument is ignored and the current map
     * stays.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> map) {
        if (map != null)
            this.computerMap = map;
    }

    /**
     * Skipped entirely when trackPositionId is null, so nothing is recorded for untracked blocks.
     */
    private void putViewData(View v, int position, JumpEntity entity) {
        if (trackPositionId != null) {
            // 1000 + position is added before the string join: positionFir 3, positionSec 7 and
            // slot 2 give the key 371002.
            String key = trackPositionId.positionFir + "" + trackPositionId.positionSec + (1000 + position);
            computerMap.put(key, new ViewAndDataEntity(trackPositionId, position, v, entity));
        }
    }


    @Override
    public int getItemCount() {
        // Exactly one entrance block per adapter.
        return 1;
    }

    /**
     * Holds the entrance layout's views plus the head and sub entities that its click handlers
     * route to.
     */
    static class EntranceViewHolder extends RecyclerView.ViewHolder {
        ImageView leftImage;
        ImageView rightTopImage;
        ImageView rightBottomImage;
        TextView leftTitle;
        TextView rightTopTitle;
        TextView rightBottomTitle;
        TextView leftSubtitle;
        QtsCountdownView countdownView;
        TextView rightTopSubtitle;
        TextView rightBottomSubtitle;
        TextView rightSubtitle;
        private JumpEntity jumpEntity;
        private List<JumpEntity> subEntities;
        private StatisticsMapBean statisticsMap;
        private TrackPositionIdEntity trackPositionId;

        public EntranceViewHolder(View view, StatisticsMapBean bean, TrackPositionIdEntity trackPositionId, JumpEntity headEntity, List<JumpEntity> subEntities) {
            super(view);
            // Stores the data before looking up the views; the listeners below read it only when a
            // click occurs.
            bindData(headEntity, subEntities);
            statisticsMap = bean;
            this.trackPositionId = trackPositionId;
            leftImage = view.findViewById(R.id.left_image);
            rightTopImage = view.findViewById(R.id.right_top_image);
            rightBottomImage = view.findViewById(R.id.right_bottom_image);
            leftTitle = view.findViewById(R.id.left_title_tv);
            rightTopTitle = view.findViewById(R.id.right_top_title_tv);
            rightBottomTitle = view.findViewById(R.id.right_bottom_title_tv);
            leftSubtitle = view.findViewById(R.id.left_subtitle_tv);
            countdownView = view.findViewById(R.id.cv_time);
            rightTopSubtitle = view.findViewById(R.id.right_top_subtitle_tv);
            rightBottomSubtitle = view.findViewById(R.id.right_bottom_subtitle_tv);
            rightSubtitle = view.findViewById(R.id.tv_subtitle_right);
            //统计P
            StatisticsUtils.statisticListViewActionP(this.leftImage.getContext(), statisticsMap, 1);
            StatisticsUtils.statisticListViewActionP(this.leftImage.getContext(), statisticsMap, 2);
            StatisticsUtils.statisticListViewActionP(this.leftImage.getContext(), statisticsMap, 3);
            // Each listener records the click with ClickTracker and then calls the matching
            // on...Click method below.
            leftImage.setOnClickListener(new EntranceLeftClickListener(this));
            rightTopImage.setOnClickListener(new EntranceRightTopClickListener(this));
            rightBottomImage.setOnClickListener(new EntranceRightBottomClickListener(this));
        }

        public void onItemShow() {
        }

        /**
         * Jumps to the head entity, then reports slot 1 through both StatisticsUtils and
         * EventTracker.
         */
        final void onLeftClick(View view) {
            RouteJumper.jump(view.getContext(), jumpEntity);
            StatisticsUtils.statisticListViewActionC(this.leftImage.getContext(), statisticsMap, 1);
            EventTracker.statisticNewEventActionC(this.trackPositionId, 1L, jumpEntity);
        }

        /**
         * Expects at least one sub entity. Both tracking calls use slot 2.
         */
        final void onRightTopClick(View view) {
            RouteJumper.jump(view.getContext(), subEntities.get(0));
            StatisticsUtils.statisticListViewActionC(this.leftImage.getContext(), statisticsMap, 2);
            EventTracker.statisticNewEventActionC(this.trackPositionId, 2L, subEntities.get(0));
        }

        /**
         * Expects at least two sub entities. Both tracking calls use slot 3.
         */
        final void onRightBottomClick(View view) {
            RouteJumper.jump(view.getContext(), subEntities.get(1));
            StatisticsUtils.statisticListViewActionC(this.leftImage.getContext(), statisticsMap, 3);
            EventTracker.statisticNewEventActionC(this.trackPositionId, 3L, subEntities.get(1));
        }

        /**
         * Only stores references. HeadEntranceAdapter.onBindViewHolder fills in the views.
         */
        public void bindData(JumpEntity headEntity, List<JumpEntity> subEntities) {
            this.jumpEntity = headEntity;
            this.subEntities = subEntities;
        }
    }


    /**
     * Non-static, so it reads the adapter's timeBuilder and refreshCallback directly. bindView can
     * redirect its output to another view while it runs.
     */
    private class CountdownTask extends CountDownTimer {
        private QtsCountdownView countdownView;

        CountdownTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void bindView(QtsCountdownView countdownView) {
            this.countdownView = countdownView;
        }

        @Override
        public void onTick(long l) {
            // When canTick returns false, the tick only logs; the near-zero check below still
            // runs.
            if (refreshCallback.canTick()) {
                if (countdownView != null) {
                    if (timeBuilder != null) {
                        timeBuilder.setLength(0);
                        // The text comes from TimeUtil.convertSecond applied to the remaining
                        // milliseconds.
                        timeBuilder.append(TimeUtil.convertSecond(l));
                        countdownView.setTime(timeBuilder.toString());
                    }
                }
            } else {
                LogUtil.d(TAG, "滑动中，不更新界面");
            }
            // Each tick with 2000 ms or less left requests a refresh 2100 ms later, which falls
            // after the remaining time has elapsed.
            if (l <= 2000) {
                if (refreshCallback != null) {
                    refreshCallback.delayRefresh(2100);
                }
            }
        }

        /**
         * Nothing happens at zero. The end is handled only by the delayRefresh requests made in
         * onTick.
         */
        @Override
        public void onFinish() {
        }
    }

    /**
     * Implemented by the host: canTick gates the per-second view updates, and delayRefresh
     * receives the 2100 delay requested near the end of a countdown.
     */
    public interface RefreshCallback {
        void delayRefresh(int delayTime);

        boolean canTick();
    }
}
