/*
 * Binds one internship row from a PracticesMode. The logo, title, brand, weekly workdays, salary
 * and town are copied into views, and the bright-spot labels are laid out as wrapped rows of tags.
 * setData rebuilds the tag container whenever the list is non-null. createBrightSpotView inflates
 * and measures each label and starts a new horizontal row when the running width would pass the
 * available width.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.BrightSpotMode;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

public class PracticeViewHolder extends RecyclerView.ViewHolder {
    private ImageView logoView;
    private TextView practiceView;
    private TextView brandView;
    private TextView timeView;
    private TextView salaryView;
    private TextView cityView;
    private LinearLayout brightSpotLayout;
    private TextView tipsView;

    /**
     * This is the logo corner radius in pixels, derived once from 4dp per holder.
     */
    private int cornerRadius;
    public PracticeViewHolder(View view) {
        super(view);
        logoView = view.findViewById(R.id.sdv_company_logo);
        practiceView = view.findViewById(R.id.tv_practice);
        brandView = view.findViewById(R.id.tv_brand_name);
        timeView = view.findViewById(R.id.tv_time_request);
        salaryView = view.findViewById(R.id.tv_salary);
        cityView = view.findViewById(R.id.tv_city);
        brightSpotLayout = view.findViewById(R.id.tv_bright_spot);
        tipsView = view.findViewById(R.id.tv_tips);
        cornerRadius = DensityUtil.dp2px(view.getContext(),4);
    }

    public void setData(PracticesMode practicesMode){
        if(!StringUtil.isEmpty(practicesMode.getLogo())){
            ImageLoaderProvider.getLoader().displayRoundCornersImage(logoView,practicesMode.getLogo(),cornerRadius,R.drawable.placeholder_green_4dp,0);
        }else {
            logoView.setImageResource(R.drawable.placeholder_green_4dp);
        }
        // Each text field is written only when its value is non-empty. An empty value leaves
        // whatever text the view already had.
        if(!StringUtil.isEmpty(practicesMode.getTitle())){
            practiceView.setText(practicesMode.getTitle());
        }
        if(!StringUtil.isEmpty(practicesMode.brandName)){
            brandView.setText(practicesMode.brandName);
        }
        if(!StringUtil.isEmpty(practicesMode.weekWorkDays)){
            timeView.setText(practicesMode.weekWorkDays);
        }
        if(!StringUtil.isEmpty(practicesMode.getSalary())){
            salaryView.setText(practicesMode.getSalary() );
        }
        if(!StringUtil.isEmpty(practicesMode.getTownName())){
            cityView.setText(practicesMode.getTownName() );
        }
        if(practicesMode.getBrightSpots() != null){
            // Old tags are removed first so a recycled holder doesn't stack new rows under the
            // previous item's tags. A null list skips this block and keeps the existing tags.
            brightSpotLayout.removeAllViews();
            brightSpotLayout.addView(createBrightSpotView(itemView.getContext(), practicesMode.getBrightSpots()));
        }
    }

    private View createBrightSpotView(Context context, List<BrightSpotMode> brightSpots) {
        LinearLayout allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);//定义外部布局属性为垂直线性布局
        LinearLayout linearLayout = new LinearLayout(context);//第一行标签
        // The available row width is the screen width minus 16+42+17 = 75dp in pixels. For a
        // 1080px screen at density 3, that is 1080 - 225 = 855px.
        int screenWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 16 + 42 + 17);
        float marginTotal = 0;
        int itemCount = 0;

        for (BrightSpotMode item : brightSpots){
            LinearLayout childView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.company_label_item,null);
            TextView textView = childView.findViewById(R.id.company_label_text);
            textView.setText(item.getBrightSpotName());
            // A label's width is estimated as its measured text width plus horizontal padding plus
            // (characters - 1) × the view's scaleX. The layout margins are then added to get its
            // full horizontal footprint.
            float onceMargin = ClipboardUtil.GetAllTextViewWidth(textView) + textView.getPaddingLeft() + textView.getPaddingRight()+(item.getBrightSpotName().length()-1)*textView.getScaleX();
            float margin = onceMargin+ ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin + ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin;
            // Rows wrap greedily. With 300px available and footprints of 120, 120 and 100, the
            // first two fit (total 240). The third would make 340, so the row is closed and a new
            // one starts with the total reset to 100.
            marginTotal += margin;
            if (screenWidth >= marginTotal) {
                linearLayout.addView(childView);
            } else {
                allLayout.addView(linearLayout);
                linearLayout = new LinearLayout(context);
                linearLayout.addView(childView);
                marginTotal = margin;
            }
            // The last row is appended only after the final item, so an empty list returns an
            // empty vertical container.
            itemCount++;
            if (brightSpots.size() == itemCount) {
                allLayout.addView(linearLayout);
            }
        }
        return allLayout;
    }
}
