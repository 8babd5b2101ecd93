/*
 * Binds a list of WorkEntity objects into ListView rows of two kinds. Poster rows, for entities
 * with objectType 2, show one full-width banner image; job rows show title, salary, tags, company
 * logo and either online or offline details. getView picks the layout by type and reuses recycled
 * rows through the WorkViewHolder in the row's tag. It fills job rows partly itself and partly
 * through bindJob. After binding, a row either reports an event through EventTracker when
 * uploadNewTracker is on, or otherwise stores its view and jump data in computerMap under a key
 * built from the track position. flag chooses which company fields are shown.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.CustomCheckBox;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorkListAdapter2 extends BaseAdapter {

    /**
     * Protected so subclasses can read jobs by position; index i here is row i.
     */
    protected List<WorkEntity> workList;
    private Context context;
    /**
     * 0 shows the company logo and brand name and hides the home labels, 1 hides the company label
     * layout, and any other value changes neither.
     */
    private int flag = 0;

    private static final int POSTER_TYPE = 0;
    private static final int JOB_TYPE = 1;
    private LinearLayout.LayoutParams posterLayoutParams;

    /**
     * Default store for row tracking data; setComputerMap can swap in a caller's map so entries
     * land there instead.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<String, ViewAndDataEntity>();
    protected TrackPositionIdEntity trackPositionEntity;
    public void setUploadNewTracker(boolean uploadNewTracker) {
        this.uploadNewTracker = uploadNewTracker;
    }

    /**
     * When true, getView reports an event for every bound row and leaves computerMap untouched;
     * job rows otherwise go through trackItemClick.
     */
    private boolean uploadNewTracker = false;//是否上报newTracker

    /**
     * Without this entity, trackItemClick stores nothing; the EventTracker call receives it as
     * given.
     */
    public void setPositionIdEntity(TrackPositionIdEntity entity) {
        this.trackPositionEntity = entity;
    }
    private int cornerRadius;

    public WorkListAdapter2(Context context, List<WorkEntity> workEntities) {
        this.context = context;
        // 2dp corner radius for the company logo, converted to pixels once.
        this.cornerRadius = DensityUtil.dp2px(context, 2);
        this.workList = workEntities;
        int screenWidth = DensityUtil.getScreenWidth(context);
        // The banner keeps a 375:90 ratio to the screen width; for example, a 1080 px width gives
        // 1080 * 90 / 375 = 259 px after integer division.
        posterLayoutParams = new LinearLayout.LayoutParams(screenWidth, (screenWidth * 90) / 375);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return workList != null ? workList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return workList != null ? workList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Entities with objectType 2 are posters, and any other value is a job row.
        return workList.get(position).getObjectType() == 2 ? POSTER_TYPE : JOB_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, ListView only hands back a convertView of the same type, so the
        // holder cast in each branch matches the layout it was built for.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkViewHolder holder;
        if (POSTER_TYPE == getItemViewType(position)) {

            if (convertView == null) {
                holder = new WorkViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.jianzhi_poster_item, null);
                holder.companyImage = (ImageView) convertView.findViewById(R.id.jianzhi_poster);
                holder.companyImage.setLayoutParams(posterLayoutParams);
                convertView.setTag(holder);
            } else {
                holder = (WorkViewHolder) convertView.getTag();
            }
            // A missing location or empty image clears the drawable, so a recycled poster row
            // never shows the previous banner.
            if(workList.get(position).getResourceLocation() != null
                    && !TextUtils.isEmpty(workList.get(position).getResourceLocation().image)){
                ImageLoaderProvider.getLoader().displayImage(holder.companyImage, Uri.parse(workList.get(position).getResourceLocation().image));
            } else {
                holder.companyImage.setImageDrawable(null);
            }
            if (uploadNewTracker) {
                // Positions are reported 1-based.
                EventTracker.statisticPartimeJobNewEventActionP(trackPositionEntity, position + 1, workList.get(position).getPartJobId(), new String[]{workList.get(position).getDistance()});
            }

        } else {

            if (convertView == null) {
                holder = new WorkViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.jianzhi_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.jianzhi_title);
                holder.couponTag = (TextView) convertView.findViewById(R.id.company_coupon_tag);
                holder.sale = (TextView) convertView.findViewById(R.id.sale);
                holder.hotTag = (TextView) convertView.findViewById(R.id.item_hot_tv);
                holder.jobDate = (TextView) convertView.findViewById(R.id.title_time);
                holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.labelCompanyLayout = (LinearLayout) convertView.findViewById(R.id.label_company_ll);
                holder.homeLabelLayout = (LinearLayout) convertView.findViewById(R.id.company_home_lable_ll);
                holder.companyImage = (ImageView) convertView.findViewById(R.id.company_image);
                holder.recommendReasonLayout = (LinearLayout) convertView.findViewById(R.id.recommend_reason_ll);
                holder.companyShortNameLayout = (LinearLayout) convertView.findViewById(R.id.company_short_name_item);
                holder.shortName = (TextView) convertView.findViewById(R.id.company_short_name);
                holder.recommendReason = (TextView) convertView.findViewById(R.id.recommend_reason_tv);
                holder.jobPatternText = (TextView) convertView.findViewById(R.id.tv_job_pattern);
                holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.layAddress);
                holder.onlineLayout = (LinearLayout) convertView.findViewById(R.id.layOnLine);
                holder.jiZhaoText = (TextView) convertView.findViewById(R.id.tvJiZhao);
                holder.clearingText = (TextView) convertView.findViewById(R.id.tvClearing);
                holder.jobDateText = (TextView) convertView.findViewById(R.id.tvJobDate);
                holder.contentLayout = convertView.findViewById(R.id.layContent);
                convertView.setTag(holder);
            } else {
                holder = (WorkViewHolder) convertView.getTag();
            }

            WorkEntity entity = workList.get(position);
            if (entity != null) {
                // These are reset on every bind because the row may be recycled. The logo gets the
                // placeholder before any image load starts.
                holder.hotTag.setVisibility(View.GONE);
                holder.companyShortNameLayout.setVisibility(View.GONE);
                holder.companyImage.setImageResource(R.drawable.placeholder_green_2dp);
                // With flag 0 the brand name is written even though its layout stays GONE here; a
                // subclass can reveal it.
                if (flag == 0) {
                    holder.homeLabelLayout.setVisibility(View.GONE);       // 标签

                    if (!StringUtil.isEmpty(entity.getCompanyLogo())) {
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(holder.companyImage, entity.getCompanyLogo(), cornerRadius, R.drawable.placeholder_green_2dp, 0);
                    } else {
                        holder.companyImage.setImageResource(R.drawable.placeholder_green_2dp);
                    }

                    holder.shortName.setText(entity.getBrandName());
                } else if (flag == 1) {
                    holder.labelCompanyLayout.setVisibility(View.GONE);   // 公司名称
                }
                holder.title.setText(entity.getTitle());

                // numFormat walks the string, so a null salary is passed straight to setText.
                if (entity.getSalary() != null) {
                    holder.sale.setText(numFormat(entity.getSalary()));
                } else {
                    holder.sale.setText(entity.getSalary());
                }

                // Any non-empty ticket type shows the coupon tag.
                if (StringUtil.isEmpty(entity.getSalaryTicketType())) {
                    holder.couponTag.setVisibility(View.GONE);    // 券使用限制
                } else {
                    holder.couponTag.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(entity.getRecommendReason())) {
                    holder.recommendReason.setText(entity.getRecommendReason());
                    holder.recommendReasonLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.recommendReasonLayout.setVisibility(View.GONE);
                }

                holder.bindJob(entity);

                // The two tracking paths are exclusive, so rows fill computerMap only while
                // uploadNewTracker is off.
                if (uploadNewTracker) {
                    EventTracker.statisticPartimeJobNewEventActionP(trackPositionEntity, position + 1, entity.getPartJobId(), new String[]{entity.getDistance()});
                } else {
                    // trackItemClick gets the 1-based position.
                    trackItemClick(convertView, position + 1, entity);
                }

            }
        }
        return convertView;
    }

    /**
     * Enlarges only the leading run of digits to 16dp, stopping at the first other character. For
     * example, "150元/天" enlarges "150", "12.5元" enlarges only "12", and text starting with a
     * non-digit or an empty string gets no span.
     */
    public SpannableStringBuilder numFormat(String money) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(money);
        for (int i = 0; i < money.length(); i++) {
            char c = money.charAt(i);
            // 只放大开头的数字部分
            if (c < '0' || c > '9') {
                break;
            }
            ssb.setSpan(new AbsoluteSizeSpan(16, true), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        // A null argument keeps the current map.
        if (null != computerMap) {
            this.computerMap = computerMap;
        }
    }

    /**
     * Packs the job's id, distance and remark into a JumpEntity with businessType 1 and stores it
     * with the row view, but only when a track position entity has been set.
     */
    private void trackItemClick(View convertView, int position, WorkEntity entity) {

        if (entity != null) {
            JumpEntity jumpData = new JumpEntity();
            jumpData.businessType = 1;
            jumpData.businessId = entity.getPartJobId();
            jumpData.distance = entity.getDistance();
            jumpData.qtsRemark = entity.qtsRemark;

            if (trackPositionEntity != null) {
                // The key is positionFir then positionSec as text, followed by 1000 plus the
                // position; for example, 3, 7 and position 5 give "371005". Binding the same
                // position again replaces the earlier entry under that key.
                String key = (String.valueOf(trackPositionEntity.positionFir) + trackPositionEntity.positionSec) + String.valueOf(1000 + (long) position);
                ViewAndDataEntity viewData = new ViewAndDataEntity(trackPositionEntity, position, convertView, jumpData);
                computerMap.put(key, viewData);
            }

        }
    }

    /**
     * Serves both row types: a poster row fills only companyImage, while checkBox and
     * checkBoxHolder are left for subclasses to fill.
     */
    public class WorkViewHolder {
        public ImageView image;
        public TextView title;
        public TextView couponTag;
        public TextView address;
        public TextView distance;
        public TextView sale;
        public TextView hotTag;
        public TextView jobDate;
        public CustomCheckBox checkBox;
        public View checkBoxHolder;
        public LinearLayout labelCompanyLayout;
        public LinearLayout homeLabelLayout;
        public LinearLayout recommendReasonLayout;
        public ImageView companyImage;
        public View contentLayout;
        public TextView shortName;
        public TextView recommendReason;
        public LinearLayout companyShortNameLayout;
        public TextView jobPatternText;
        public LinearLayout addressLayout;
        public LinearLayout onlineLayout;
        public TextView jiZhaoText;
        public TextView clearingText;
        public TextView jobDateText;

        /**
         * jobLineType 1 selects the online layout, with pattern, clearing form and cycle labels;
         * any other value selects the offline layout, with address, date and distance. Each branch
         * sets every shared view's visibility, because a recycled row may come from the other
         * kind.
         */
        void bindJob(WorkEntity jobEntity) {
            if (jobEntity != null) {
                if (jobEntity.jobLineType == 1) {
                    // The job pattern label is shown only for pattern key "2".
                    if (jobEntity.getJobPattern() != null && "2".equals(jobEntity.getJobPattern().getKey())) {
                        jiZhaoText.setVisibility(View.VISIBLE);
                        jiZhaoText.setText(jobEntity.getJobPattern().getValue());
                    } else {
                        jiZhaoText.setVisibility(View.GONE);
                    }
                    if (jobEntity.getClearingForm() != null && !TextUtils.isEmpty(jobEntity.getClearingForm().getValue())) {
                        clearingText.setVisibility(View.VISIBLE);
                        clearingText.setText(StringUtil.getNonNUllString(jobEntity.getClearingForm().getValue()));
                    } else {
                        clearingText.setVisibility(View.GONE);
                    }

                    if (jobEntity.cycleType != null) {
                        // Cycle key "1" shows the short-term label, and any other key shows the
                        // long-term label.
                        if ("1".equals(jobEntity.cycleType.getKey())) {
                            jobDateText.setText("短期");
                        } else {
                            jobDateText.setText("长期可做");
                        }

                        jobDateText.setVisibility(View.VISIBLE);
                    } else {
                        jobDateText.setVisibility(View.GONE);
                    }

                    // Online rows get a fixed 25dp content height; offline rows reset it to
                    // WRAP_CONTENT below, since a recycled row may carry the other height.
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.height = DensityUtil.dp2px(context, 25);
                    contentLayout.setLayoutParams(layoutParams);
                    onlineLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                    jobDate.setVisibility(View.GONE);
                    jobPatternText.setVisibility(View.GONE);
                } else {
                    if (jobEntity.getJobPattern() != null && "2".equals(jobEntity.getJobPattern().getKey())) {
                        jobPatternText.setVisibility(View.VISIBLE);
                        jobPatternText.setText(jobEntity.getJobPattern().getValue());
                    } else {
                        jobPatternText.setVisibility(View.GONE);
                    }
                    // 时间
                    if (!TextUtils.isEmpty(jobEntity.getJobDate())) {
                        jobDate.setText(jobEntity.getJobDate());
                        jobDate.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the date's space in the row.
                        jobDate.setVisibility(View.INVISIBLE);
                    }
                    // 地址
                    address.setText(StringUtil.isEmpty(jobEntity.getAddressDetail()) ? "不限工作地点" : jobEntity.getAddressDetail());
                    //距离
                    StringBuilder distanceBuilder = new StringBuilder();
                    // A distance value d is shown as " / d" after the address.
                    if (!TextUtils.isEmpty(jobEntity.getDistance())) {
                        distanceBuilder.append(" / ").append(jobEntity.getDistance());
                        distance.setText(distanceBuilder);
                        distance.setVisibility(View.VISIBLE);
                    } else {
                        distance.setVisibility(View.GONE);
                    }

                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentLayout.setLayoutParams(layoutParams);
                    onlineLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    jobDate.setVisibility(TextUtils.isEmpty(jobEntity.getJobDate()) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
    }
}
