/*
 * Shows one homepage block for a business district as a single row. The row holds a job marquee,
 * the place name, a tip text and up to five overlapping circular logos. The data come in through
 * the constructor and are read again on every bind, since there is no setter. Exposure is reported
 * when the row is attached and a click when the block is tapped; both use event id 302 when the
 * tip identification is 1 and 301 otherwise. The marquee of the last bound holder is kept so that
 * stopMarquee can halt its looping from outside.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.component.SingleMarqueeView;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

public class FamousDistrictAdapter extends DelegateAdapter.Adapter<FamousDistrictAdapter.FamousDistrictViewHolder> {
    private HomeFamousEntity famousData;
    private StatisticsMapBean statisticsMap;
    private StatisticsMapBean extraStatistics;
    private TrackPositionIdEntity trackPosition;
    private Context context;
    /**
     * Marquee of the most recently bound holder; it is null until the first bind. Because the item
     * count is 1, it refers to the only row.
     */
    private SingleMarqueeView marquee;
    /**
     * An empty JumpEntity used as the payload of every exposure and click event here; nothing in
     * this class fills it in.
     */
    private JumpEntity trackEntity = new JumpEntity();

    public FamousDistrictAdapter(HomeFamousEntity data, StatisticsMapBean statisticsMap,
                                 StatisticsMapBean extraStatistics, TrackPositionIdEntity position) {
        this.famousData = data;
        this.statisticsMap = statisticsMap;
        this.extraStatistics = extraStatistics;
        this.trackPosition = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper is enough because the block always has exactly one row.
        return new LinearLayoutHelper();
    }

    @Override
    public FamousDistrictViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new FamousDistrictViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_famous_enterprise, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(FamousDistrictViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // This runs on every attach, so scrolling the row out of view and back reports
            // exposure again.
            if (famousData.getTipIdentification() == 1) {
                EventTracker.statisticNewEventActionP(trackPosition, 302L, trackEntity);
            } else {
                EventTracker.statisticNewEventActionP(trackPosition, 301L, trackEntity);
            }
        }
    }

    /**
     * Does nothing before the first bind; after that it stops the looping of the kept marquee.
     */
    public void stopMarquee() {
        if (marquee != null) {
            marquee.stopLooper();
        }
    }

    @Override
    public void onBindViewHolder(final FamousDistrictViewHolder holder, int position) {
        // Keep this reference so that stopMarquee can reach the marquee later.
        marquee = holder.marquee;
        // The whole job list goes to the marquee on each bind. Looping it through can be stopped
        // from outside.
        holder.marquee.playData(famousData.getJobHomeList());
        holder.placeName.setText(famousData.getPlaceName());
        holder.jobCount.setText(famousData.getTip());
        // A new listener replaces the old one on each bind. It reads the famousData fields when
        // the tap happens, not when the listener is set.
        holder.famousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                //跳转到商圈详情
                RouteBuilder.newInstance("/jobs/famous_business_district")
                        .withInt("companyAreaId", famousData.getCompanyAreaId())
                        .withInt("tipIdentification", famousData.getTipIdentification())
                        .withString("locationName", famousData.getPlaceName())
                        .navigation();
                // Same id choice as the exposure event, so the click and exposure events for one
                // district type share an id.
                if (famousData.getTipIdentification() == 1) {
                    EventTracker.statisticNewEventActionC(trackPosition, 302L, trackEntity);
                } else {
                    EventTracker.statisticNewEventActionC(trackPosition, 301L, trackEntity);
                }
            }
        });
        // A rebound holder still has the icon views from its previous bind, so clear them before
        // adding new ones.
        holder.imagesLayout.removeAllViews();
        // The loop walks every image, but only indices below 5 produce a view; later indices do
        // nothing.
        for (int i = 0; i < famousData.getLoginImages().size(); i++) {
            // An exception while building one icon is caught and ignored, so that icon is skipped
            // and the loop goes on with the next.
            try {
                if (i < 5) {
                    View view = LayoutInflater.from(holder.imagesLayout.getContext()).inflate(R.layout.famous_icon_bg, null);
                    ImageView imageView = view.findViewById(R.id.iv_icon);
                    // Each icon is 32dp wide and fills the row height.
                    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(com.obdatix.common.util.DensityUtil.dip2px(holder.imagesLayout.getContext(), 32.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setBackgroundResource(R.drawable.famous_home_icon_bg);
                    // 相邻图标重叠5dp，最后一个不重叠
                    if (famousData.getLoginImages().size() <= 5) {
                        if (i == famousData.getLoginImages().size()- 1) {
                            params.setMargins(0, 0, 0, 0);
                        } else {
                            params.setMargins(0, 0, -com.obdatix.common.util.DensityUtil.dip2px(holder.imagesLayout.getContext(), 5.0F), 0);
                        }
                    } else {
                        if (i == 4) {
                            params.setMargins(0, 0, 0, 0);
                        } else {
                            params.setMargins(0, 0, -com.obdatix.common.util.DensityUtil.dip2px(holder.imagesLayout.getContext(), 5.0F), 0);
                        }
                    }
                    view.setLayoutParams(params);
                    // The image is shown clipped to a circle inside the inflated background view.
                    ImageLoaderProvider.getLoader().displayCircleImage(imageView, famousData.getLoginImages().get(i));
                    holder.imagesLayout.addView(view);
                }
            } catch (Exception e) {

            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type, as the block has only one kind of row.
        return 3;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the data hold.
        return 1;
    }

    /**
     * Looks up the row's widgets once at creation, so each bind only sets content and listeners.
     */
    public class FamousDistrictViewHolder extends RecyclerView.ViewHolder {
        SingleMarqueeView marquee;
        TextView placeName, jobCount;
        LinearLayout moreLayout, imagesLayout;
        RelativeLayout famousLayout;

        public FamousDistrictViewHolder(View itemView) {
            super(itemView);
            marquee = itemView.findViewById(R.id.mq_jobs);
            placeName = itemView.findViewById(R.id.location_name);
            jobCount = itemView.findViewById(R.id.tv_job_num);
            moreLayout = itemView.findViewById(R.id.ll_more);
            imagesLayout = itemView.findViewById(R.id.ll_iamges);
            famousLayout = itemView.findViewById(R.id.rl_famous);
        }
    }
}
