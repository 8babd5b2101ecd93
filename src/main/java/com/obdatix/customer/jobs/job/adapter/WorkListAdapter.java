/*
 * Renders a feed of WorkEntity job rows with up to two TTNativeExpressAd rows mixed in, and maps
 * every position through an ExpressAdManager built from the shared dataList. getItemCount and
 * getItemViewType ask the manager. onCreateViewHolder builds an AdViewHolder for view type 50 and
 * a WorkViewHolder otherwise. onBindViewHolder turns the adapter position into a data index for
 * jobs, or fetches the ad for that position. addAdDataSet replaces the ads the manager holds, and
 * ad holders report removals back through itemChangeListener.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.AdViewHolder;
import com.obdatix.customer.jobs.job.workdetail.ExpressAdManager;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.List;

public class WorkListAdapter extends BaseDelegateAdapter<WorkEntity> {
    private static final int DEFAULT_VIEW_TYPE = 0;

    /**
     * Used only by the exposure event in show; the click handler passes its own literal ids to
     * setThreePositionId.
     */
    private static final TrackPositionIdEntity WORK_TRACK_POSITION = new TrackPositionIdEntity(1030L, 1001L);

    /**
     * Passed to each AdViewHolder when it is created.
     */
    private Activity activity;
    private ExpressAdManager adHelper;
    private ItemChangeCallback itemChangeListener;

    public interface ItemChangeCallback {
        void notifyItemRemoved(int index, int size);
    }


    public WorkListAdapter(Activity activity) {
        this.activity = activity;
        // Handed to ad holders. On a removal it reports the removed row, then marks size rows
        // starting at index as changed, so the rows after it rebind with their shifted positions.
        itemChangeListener = new ItemChangeCallback() {
            @Override
            public void notifyItemRemoved(int index, int size) {
                WorkListAdapter.this.notifyItemRemoved(index);
                WorkListAdapter.this.notifyItemRangeChanged(index, size);
            }
        };
        // Built from dataList here; from then on this manager is the only source of the row count,
        // view types and position mapping.
        adHelper = new ExpressAdManager(dataList);
    }

    public class WorkViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView jobDateView;
        TextView couponTag;
        TextView clearingView;
        LinearLayout topLayout;
        TextView salaryView;
        TextView hotView;
        TextView timeView;
        TextView addressView;
        TextView distanceView;
        LinearLayout labelCompanyLayout;
        LinearLayout companyLabelLayout;
        View lineView;
        TextView jobPatternView;
        LinearLayout addressLayout;
        LinearLayout onlineLayout;
        TextView jiZhaoView;
        View contentView;
        /**
         * The data index from the last render, not the adapter position; show uses it to index
         * dataList.
         */
        private int position;

        public WorkViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top_ll);
            titleView = itemView.findViewById(R.id.jianzhi_title);
            couponTag = itemView.findViewById(R.id.company_coupon_tag);
            salaryView = itemView.findViewById(R.id.sale);
            hotView = itemView.findViewById(R.id.item_hot_tv);
            timeView = itemView.findViewById(R.id.title_time);
            distanceView = itemView.findViewById(R.id.tv_distance);
            addressView = itemView.findViewById(R.id.address);
            labelCompanyLayout = itemView.findViewById(R.id.label_company_ll);
            companyLabelLayout = itemView.findViewById(R.id.company_home_lable_ll);
            lineView = itemView.findViewById(R.id.job_item_line);
            jobPatternView = itemView.findViewById(R.id.tv_job_pattern);
            addressLayout = itemView.findViewById(R.id.layAddress);
            onlineLayout = itemView.findViewById(R.id.layOnLine);
            jiZhaoView = itemView.findViewById(R.id.tvJiZhao);
            clearingView = itemView.findViewById(R.id.tvClearing);
            jobDateView = itemView.findViewById(R.id.tvJobDate);
            contentView = itemView.findViewById(R.id.layContent);
        }


        /**
         * position is already a data index, converted through toDataSetPosition in
         * onBindViewHolder.
         */
        public void render(final WorkEntity entity, final long position) {
            this.position = (int) position;
            // A placeholder of type "emptyData" keeps its row height but hides the top block and
            // divider, using INVISIBLE rather than GONE. getType must not return null.
            if (entity.getType().equals("emptyData")) {
                topLayout.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.INVISIBLE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
            // The hot tag and company labels are hidden on every bind, so a recycled row never
            // shows them.
            hotView.setVisibility(View.GONE);
            companyLabelLayout.setVisibility(View.GONE);
            titleView.setText(entity.getTitle());
            // A non-null salary goes through numFormat to enlarge its leading digits; a null
            // salary is passed straight to setText and clears the text.
            if (entity.getSalary() != null) {
                salaryView.setText(numFormat(entity.getSalary()));
            } else{
                salaryView.setText(entity.getSalary());
            }
            // The coupon tag shows whenever a salary ticket type is present, whatever its value.
            if (StringUtil.isEmpty(entity.getSalaryTicketType())) {
                couponTag.setVisibility(View.GONE);
            } else {
                couponTag.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    // Only entities with an empty moduleTitle navigate and log an event; others
                    // just record the raw click.
                    if (entity!=null&& TextUtils.isEmpty(entity.moduleTitle)) {
                        // The event starts as business type 1, with a third position id of
                        // position + 1001L; data index 4 gives 1005.
                        EventEntity.EventBuider buider = new EventEntity.EventBuider()
                                .setThreePositionId(1030L, 1001L, position + 1001L)
                                .setBusinessType(1).setEventType(2).setBusinessId(entity.getPartJobId());
                        // Object type 2 opens the entity's own resource location and switches the
                        // event to business type 0 with its content id. A missing location shows a
                        // toast and returns before any event is logged.
                        if (entity.getObjectType() == 2) {
                            JumpEntity resourceLocation = entity.getResourceLocation();
                            if (resourceLocation == null) {
                                ToastUtil.showCustomizeToast(itemView.getContext(), "参数错误");
                                return;
                            }
                            RouteJumper.jump(itemView.getContext(), resourceLocation);
                            buider.setBusinessType(0);
                            buider.setContentId(resourceLocation.contentId);
                        } else {
                            // Every other object type opens the job detail route with the job id
                            // and an empty apply source type.
                            RouteBuilder.newInstance("/jobs/workdetail")
                                    .withLong("partJobId", entity.getPartJobId())
                                    .withString("applySourceType", "").navigation();
                        }
                        // Reached in both branches, after navigation has started.
                        EventTracker.addEvent(buider.builder(true));
                    }
                }
            });
            bindJobInfo(entity);


        }

        /**
         * Adds a 16dp AbsoluteSizeSpan to each leading ASCII digit and stops at the first
         * non-digit. "120/day" enlarges "120"; a string that starts with a non-digit gets no span.
         */
        public SpannableStringBuilder numFormat(String salaryNum) {
            SpannableStringBuilder builder = new SpannableStringBuilder(salaryNum);
            for (int i = 0; i < salaryNum.length(); i++) {
                char c = salaryNum.charAt(i);
                if (c < 0x30 || c > 0x39) { // not within 0~9
                    break;
                }
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(16, true);
                builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }

        /**
         * Logs exposure with the 1-based rank position + 1, the job id, distance and source tag;
         * skipped if the saved index is past the current end of dataList.
         */
        public void show() {
            if (dataList != null) {
                if (position < dataList.size()) {
                    EventTracker.statisticPartimeJobNewEventActionP(WORK_TRACK_POSITION, position + 1, dataList.get(position).getPartJobId(), true
                            , new String[]{dataList.get(position).getDistance(), dataList.get(position).sourceTag});
                }
            }
        }

        /**
         * 设置兼职信息，分实体兼职和线上兼职
         */
        private void bindJobInfo(WorkEntity entity) {
            if (entity != null) {
                // jobLineType 1 selects the online layout, which shows the online block and hides
                // address, time and the pattern view; any other value selects the address-based
                // layout.
                if (entity.jobLineType == 1) {
                    if (entity.getJobPattern() != null) {
                        // Only pattern key "2" shows its value, here in jiZhaoView; any other key
                        // or a null pattern hides the label.
                        if ("2".equals(entity.getJobPattern().getKey())) {
                            jiZhaoView.setVisibility(View.VISIBLE);
                            jiZhaoView.setText(entity.getJobPattern().getValue());
                        } else {
                            jiZhaoView.setVisibility(View.GONE);
                        }
                    } else {
                        jiZhaoView.setVisibility(View.GONE);
                    }
                    // The clearing label shows only when its value is non-empty.
                    if (entity.getClearingForm() != null && !TextUtils.isEmpty(entity.getClearingForm().getValue())) {
                        clearingView.setVisibility(View.VISIBLE);
                        clearingView.setText(StringUtil.getNonNUllString(entity.getClearingForm().getValue()));
                    } else {
                        clearingView.setVisibility(View.GONE);
                    }
                    if (entity.cycleType != null){
                        // Cycle key "1" shows one fixed label and any other key the other; a null
                        // cycleType hides the date view.
                        if ("1".equals(entity.cycleType.getKey())){
                            jobDateView.setText("短期");
                        }else {
                            jobDateView.setText("长期可做");
                        }

                        jobDateView.setVisibility(View.VISIBLE);
                    }else {
                        jobDateView.setVisibility(View.GONE);
                    }

                    onlineLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    jobPatternView.setVisibility(View.GONE);
                } else {
                    if (entity.getJobPattern() != null) {
                        // The same key "2" rule as the online branch, but shown in jobPatternView.
                        if ("2".equals(entity.getJobPattern().getKey())) {
                            jobPatternView.setVisibility(View.VISIBLE);
                            jobPatternView.setText(entity.getJobPattern().getValue());
                        } else {
                            jobPatternView.setVisibility(View.GONE);
                        }
                    } else {
                        jobPatternView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.getJobDate())) {
                        timeView.setText(entity.getJobDate());
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setText("");
                        timeView.setVisibility(View.INVISIBLE);
                    }
                    // An empty address falls back to a fixed placeholder label.
                    addressView.setText(StringUtil.isEmpty(entity.getAddressDetail()) ? "不限工作地点" : entity.getAddressDetail());
                    StringBuilder content = new StringBuilder();
                    if (!TextUtils.isEmpty(entity.getDistance())) {
                        // The distance is prefixed with " / " so it reads after the address; "2km"
                        // becomes " / 2km".
                        content.append(" / ").append(entity.getDistance());
                        distanceView.setText(content);
                        distanceView.setVisibility(View.VISIBLE);
                    } else {
                        distanceView.setVisibility(View.GONE);
                    }

                    onlineLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    // Runs after the date check, so every row in this branch ends with the time
                    // view VISIBLE; with no date it shows empty text.
                    timeView.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 50 comes from adHelper.getType for ad slots.
        if (viewType == 50) {//获取广告
            return new AdViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_ad, parent, false));
        } else {//岗位
            return new WorkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_recommend, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WorkViewHolder) {
            WorkEntity location;
            // Job rows index dataList by data index, not adapter position, since ad rows take up
            // adapter positions.
            location = dataList.get(adHelper.toDataSetPosition(position));
            ((WorkViewHolder) holder).render(location, adHelper.toDataSetPosition(position));
        } else if (holder instanceof AdViewHolder) {//广告位
            // The ad is looked up by adapter position; a null ad leaves the holder unbound.
            TTNativeExpressAd ad = adHelper.getExpressAd(position);
            if (ad != null) {
                ((AdViewHolder) holder).render(ad, position, adHelper, itemChangeListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Covers job rows plus any ad rows the manager places among them.
        return adHelper.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        return adHelper.getType(position);
    }

    @Override
    public void addDataSet(List<WorkEntity> list) {
        // A null or empty list is ignored. The insert is announced starting at the old row count,
        // ad rows included.
        if (!CollectionUtil.isEmpty(list)) {
            int beforeSize = getItemCount();
            dataList.addAll(list);
            notifyItemRangeInserted(beforeSize, getItemCount() - beforeSize);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Logs exposure each time a job row's view attaches.
        if (holder instanceof WorkViewHolder) {
            ((WorkViewHolder) holder).show();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    //获取穿山甲广告
    public void addAdDataSet(List<TTNativeExpressAd> ads) {
        // Both ad slots are cleared first, so a null or empty list removes every ad; this method
        // itself makes no notify call.
        adHelper.removeFirstExpressAd();
        adHelper.removeSeconedExpressAd();

        if (!CollectionUtil.isEmpty(ads)) {
            // Uses at most the first two ads: index 0 fills the first slot and index 1 the second;
            // any further ads are ignored.
            for (int i = 0; i < ads.size() && i < 2; i++) {
                if (i == 0) {
                    adHelper.setFirstExpressAd(ads.get(i));
                } else {
                    adHelper.setSeconedExpressAd(ads.get(i));
                }
            }
        }
    }

}
