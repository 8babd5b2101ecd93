/*
 * Shows a plain RecyclerView list of jump targets in two forms: a large static image when the jump
 * key is "USER_STATIC_IMAGE", otherwise a card with price, image, title and subtitle. Each entity
 * sends one exposure statistic the first time it is bound, and shownList remembers it. Each tap
 * sends a click statistic after the route jump. Both statistic ids join a fixed prefix and the
 * 1-based position padded to four digits.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ImageUrlUtils;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qtracker.statistics.QTStatisticsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TwentyMoneyAdapter extends RecyclerView.Adapter<TwentyMoneyAdapter.TwentyMoneyViewHolder> {
    /**
     * Backing list; it must not be null, since getItemCount and onBindViewHolder read it with no
     * check.
     */
    private List<JumpEntity> jumpList;
    /**
     * Entities already reported as shown. It only grows, so each entity is reported once for the
     * life of this adapter, matched by equality as List.contains judges it.
     */
    private List<JumpEntity> shownList;
    public TwentyMoneyAdapter(List<JumpEntity> data) {
        jumpList = data;
        shownList = new ArrayList<>();
    }

    @Override
    public TwentyMoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_twenty_money, parent, false);
        return new TwentyMoneyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TwentyMoneyViewHolder holder, int position) {

        final JumpEntity jumpEntity = jumpList.get(position);
        // Position 0 gives "0001" and position 11 gives "0012". Locale.US keeps the digits ASCII,
        // and from position 9999 on the number grows to five digits.
        final String formatStr = String.format(Locale.US, "%04d", position + 1);
        final Context context = holder.normalLayout.getContext();
        // The first row sends exposure id "P0670001" once; binding the same entity again, as after
        // scrolling back, sends nothing more.
        if (!shownList.contains(jumpEntity)) {
            StatisticsUtil.simpleStatisticsActionNew(context,
                    StatisticsUtil.transferToStaticsBean(jumpEntity, "P067" + formatStr));
            shownList.add(jumpEntity);
        }

        // Static-image rows hide the card and the divider and show only the large image.
        if ("USER_STATIC_IMAGE".equals(jumpEntity.jumpKey)) {
            holder.normalLayout.setVisibility(View.GONE);
            holder.timeImageView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(jumpEntity.image)) {
                ImageLoaderProvider.getLoader().displayImage(holder.timeImageView, jumpEntity.image);
            } else {
                // With no image the static row shows nothing at all, so its click listener cannot
                // be reached.
                holder.timeImageView.setVisibility(View.GONE);
            }
            holder.timeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The jump runs first, then the click statistic with "C067" plus the same
                    // digits, for example "C0670001" on the first row.
                    RouteJumper.jump(context, jumpEntity);
                    QTStatisticsBean bean = StatisticsUtil.transferToStaticsBean(jumpEntity, "C067" + formatStr);
                    StatisticsUtil.simpleStatisticsActionNew(context, bean);
                }
            });
        } else {
            // Card rows show again the card and divider that a static-image bind may have hidden
            // on this recycled holder.
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.timeImageView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.priceView.setText(StringUtil.getNoNullString(jumpEntity.salaryDesc));
            if (!StringUtil.isEmpty(jumpEntity.image)) {
                // An empty image skips loading and clears any picture left in a recycled holder.
                ImageLoaderProvider.getLoader().displayImage(holder.imageView, ImageUrlUtils.dealImgUrlDivideFive(jumpEntity.image));
            } else {
                holder.imageView.setImageDrawable(null);
            }
            // Title and subtitle go through StringUtil helpers before display, so a missing value
            // is not passed to setText as null.
            holder.titleView.setText(StringUtil.getNonNUllString(jumpEntity.title));
            holder.subtitleView.setText(StringUtil.getNonNUllString(jumpEntity.subTitle));

            // Card taps are caught on the whole root layout, not only on the image.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    RouteJumper.jump(context, jumpEntity);
                    QTStatisticsBean bean = StatisticsUtil.transferToStaticsBean(jumpEntity, "C067" + formatStr);
                    StatisticsUtil.simpleStatisticsActionNew(context, bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per entity, in either form.
        return jumpList.size();
    }

    /**
     * Finds the views of both forms once, so one holder can switch between the card and the static
     * image when it is bound again.
     */
    class TwentyMoneyViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView, titleView, subtitleView;
        private ImageView imageView,timeImageView;
        private View lineView;
        private LinearLayout rootLayout,normalLayout;
        public TwentyMoneyViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.tv_twenty_money_price);
            imageView = (ImageView) itemView.findViewById(R.id.siv_twenty_money);
            timeImageView = (ImageView) itemView.findViewById(R.id.siv_twenty_money_time);
            lineView = itemView.findViewById(R.id.view_line);
            titleView = (TextView) itemView.findViewById(R.id.tv_twenty_money_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_twenty_money_subtitle);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.lay_twenty_money_root);
            normalLayout = (LinearLayout) itemView.findViewById(R.id.lay_twenty_money_normal);
        }
    }
}
