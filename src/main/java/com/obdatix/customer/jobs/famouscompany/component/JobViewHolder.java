/*
 * Binds one job listing row from a WorkEntity. The constructor looks up each child view once and
 * converts the logo corner radius from 2dp to pixels. setData then fills the text and sets the
 * visibility of each optional part. Holders are recycled, so every optional part handled here is
 * switched on or off on each bind, and no state from the previously shown job remains. A
 * placeholder entity of type "emptyData" keeps the row's size but hides its content.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.qimageloader.ImageLoaderProvider;

public class JobViewHolder extends RecyclerView.ViewHolder {
    LinearLayout topLayout;
    TextView titleView;
    TextView couponTagView;
    TextView saleView;
    TextView hotView;
    TextView timeView;
    TextView distanceView;
    TextView addressView;
    LinearLayout labelLayout;
    LinearLayout homeLabelLayout;
    ImageView logoView;
    LinearLayout reasonLayout;
    LinearLayout shortNameLayout;
    TextView shortNameView;
    TextView reasonView;
    View dividerView;
    TextView patternView;

    /**
     * This is the logo corner radius in pixels, computed once in the constructor so binds don't
     * repeat the density conversion.
     */
    int cornerRadius;
    public JobViewHolder(View view) {
        super(view);
        topLayout = view.findViewById(R.id.top_ll);
        titleView = view.findViewById(R.id.jianzhi_title);
        couponTagView = view.findViewById(R.id.company_coupon_tag);
        saleView = view.findViewById(R.id.sale);
        hotView = view.findViewById(R.id.item_hot_tv);
        timeView = view.findViewById(R.id.title_time);
        distanceView = view.findViewById(R.id.tv_distance);
        addressView = view.findViewById(R.id.address);
        labelLayout = view.findViewById(R.id.label_company_ll);
        homeLabelLayout = view.findViewById(R.id.company_home_lable_ll);
        logoView = view.findViewById(R.id.company_image);
        reasonLayout = view.findViewById(R.id.recommend_reason_ll);
        shortNameLayout = view.findViewById(R.id.company_short_name_item);
        shortNameView = view.findViewById(R.id.company_short_name);
        reasonView = view.findViewById(R.id.recommend_reason_tv);
        dividerView = view.findViewById(R.id.job_item_line);
        patternView = view.findViewById(R.id.tv_job_pattern);
        cornerRadius = DensityUtil.dp2px(view.getContext(),2);
    }

    public void setData(WorkEntity workEntity){
        // INVISIBLE rather than GONE keeps the placeholder row as tall as a real one. getType()
        // must be non-null here.
        if(workEntity.getType().equals("emptyData")){
            //填充空布局
            topLayout.setVisibility(View.INVISIBLE);
            dividerView.setVisibility(View.INVISIBLE);
        }else {
            topLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // The pattern badge appears only when the pattern's key is the string "2". A null pattern
        // or any other key hides it.
        if(workEntity.getJobPattern() != null && "2".equals(workEntity.getJobPattern().getKey())){
            patternView.setVisibility(View.VISIBLE);
            patternView.setText(workEntity.getJobPattern().getValue());
        }else {
            patternView.setVisibility(View.GONE);
        }

        // These three parts are always hidden on this screen, whatever the entity holds.
        hotView.setVisibility(View.GONE);
        shortNameLayout.setVisibility(View.GONE);
        homeLabelLayout.setVisibility(View.GONE);

        // An empty or null logo URL sets the placeholder directly. Otherwise the loader draws the
        // logo with rounded corners and is given the same placeholder drawable.
        if(!StringUtil.isEmpty(workEntity.getCompanyLogo())){
            ImageLoaderProvider.getLoader().displayRoundCornersImage(logoView,workEntity.getCompanyLogo(),cornerRadius,R.drawable.placeholder_green_2dp,0);
        }else {
            logoView.setImageResource(R.drawable.placeholder_green_2dp);
        }
        shortNameView.setText(workEntity.getBrandName());
        titleView.setText(workEntity.getTitle());
        saleView.setText(workEntity.getSalary());
        // The coupon tag only signals that a salary ticket type exists; the value itself is never
        // displayed.
        if(StringUtil.isEmpty(workEntity.getSalaryTicketType())){
            couponTagView.setVisibility(View.GONE);
        }else {
            couponTagView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(workEntity.getRecommendReason())){
            reasonView.setText(workEntity.getRecommendReason());
            reasonLayout.setVisibility(View.VISIBLE);
        }else {
            reasonLayout.setVisibility(View.GONE);
        }

        // A missing date uses INVISIBLE, unlike the recommend reason above, so the space for the
        // time stays reserved.
        if (!TextUtils.isEmpty(workEntity.getJobDate())){
            timeView.setText(workEntity.getJobDate());
            timeView.setVisibility(View.VISIBLE);
        }else {
            timeView.setVisibility(View.INVISIBLE);
        }
        // An empty address falls back to fixed placeholder text instead of leaving the field
        // blank.
        addressView.setText(StringUtil.isEmpty(workEntity.getAddressDetail())?"不限工作地点":workEntity.getAddressDetail());
        // The distance gets a separator prefix, so "1.2km" becomes " / 1.2km". With no distance,
        // the view is removed from the layout.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(workEntity.getDistance())){
            builder.append(" / ").append(workEntity.getDistance());
            distanceView.setText(builder);
            distanceView.setVisibility(View.VISIBLE);
        }else {
            distanceView.setVisibility(View.GONE);
        }
    }
}
