/*
 * Lists jump targets as rows of image, title and subtitle in a vlayout linear section. Each bind
 * reports an exposure statistic, and each tap reports two click statistics around a route jump.
 * The list and Context come in through the constructor. Statistics and the position id are set
 * afterwards and are read when a row is bound or tapped, so they take effect only for binds and
 * taps after they are set. Every reported position is the adapter position plus one.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ImageUrlUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.ArrayList;
import java.util.List;

public class PerfectWorkAdapter2 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to start route jumps, instead of the clicked view's context.
     */
    private Context context;
    /**
     * Must not be null: getItemCount and bindItem read it with no check.
     */
    private List<JumpEntity> jumpList;
    private LayoutInflater inflater;
    /**
     * Null until setStatistic runs; it is rebuilt from each bean passed there.
     */
    private StatisticsMapBean statisticsMap;
    private StatisticsBean statistics;
    private TrackPositionIdEntity positionIdEntity;

    private List<String> keys;
    private static final String TAG = PerfectWorkAdapter2.class.getSimpleName();

    public PerfectWorkAdapter2(List<JumpEntity> jumpList, Context context) {
        this.jumpList = jumpList;
        this.context = context;
        keys = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // Built once from the constructor's context and reused for every holder.
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_perfect_work, parent, false);
        return new PerfectWorkViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PerfectWorkViewHolder) {
            PerfectWorkViewHolder holder = (PerfectWorkViewHolder) viewHolder;
            bindItem(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Adds nothing to the base class; this adapter sends exposure from bindItem instead.
        super.onViewAttachedToWindow(viewHolder);
    }

    public void setStatistic(StatisticsBean statistics) {
        this.statistics = statistics;
        statisticsMap = new StatisticsMapBean(statistics);
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    private void bindItem(PerfectWorkViewHolder holder, final int position) {
        // The adapter position indexes jumpList directly, so list and row order match one to one.
        final JumpEntity jumpEntity = jumpList.get(position);
        // The raw image address goes through ImageUrlUtils.dealImgUrl and is parsed into a Uri
        // before the loader gets it.
        ImageLoaderProvider.getLoader().displayImage(holder.imageView, Uri.parse(ImageUrlUtils.dealImgUrl(jumpEntity.image)));
        // Empty titles and subtitles clear the text, so a recycled holder shows nothing from its
        // previous row.
        if (!TextUtils.isEmpty(jumpEntity.title)) {
            holder.titleView.setText(jumpEntity.title);
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(jumpEntity.subTitle)) {
            holder.subtitleView.setText(jumpEntity.subTitle);
        } else {
            holder.subtitleView.setText("");
        }
        //展示统计
       StatisticsUtils.statisticListViewActionP(holder.imageView.getContext(),statisticsMap,position+1,jumpEntity);
        // The listener keeps the entity and position from this bind; tapping the third row
        // (position 2) reports position 3 to both click statistics.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                //点击统计
                StatisticsUtils.statisticListViewActionC(view.getContext(),statisticsMap,position+1,jumpEntity);
                // The jump runs between the older click statistic and the new-style event, with
                // the adapter's stored context.
                RouteJumper.jump(context, jumpEntity);

                //新统计
                EventTracker.statisticNewEventActionC(positionIdEntity,position + 1,jumpEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per entity in the list.
        return jumpList.size();
    }

    /**
     * Finds the image, title and subtitle views once per inflated row.
     */
    class PerfectWorkViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView, subtitleView;

        public PerfectWorkViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_perfect);
            titleView = (TextView) view.findViewById(R.id.tv_perfect_title);
            subtitleView = (TextView) view.findViewById(R.id.tv_perfect_subtitle);
        }
    }
}
