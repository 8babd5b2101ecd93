/*
 * Renders a mixed feed of area entries in three row layouts and records, for each shown item, its
 * view and tracking data under a position key. getItemViewType picks a type from each entry's data
 * type, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills that layout,
 * wires the click to a route plus a tracking event, and writes an entry into viewDataMap. The
 * constructor fixes the three tracking position ids from pageType and pType, and every key and
 * click event is built from them. setComputerMap can replace the map with the caller's, after
 * which binds write into the caller's map.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.AreaJobEntity;
import com.obdatix.customer.jobs.famouscompany.entity.DistrictEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FamousCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FamousCompanyAdapter.class.getSimpleName();
    private List<AreaJobEntity> data;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private int TYPE_RESOURCE = 0;
    private int TYPE_JOB = 1;
    private int TYPE_NEARBY = 2;
    /**
     * Defaults used unless the constructor picks others; the constructor varies the first value by
     * page, and the second marks the kind of slot: 1001 job rows, 1002 resource tiles, 1003 nearby
     * districts.
     */
    TrackPositionIdEntity jobPositionId = new TrackPositionIdEntity(2000L, 1001L);
    TrackPositionIdEntity resourcePositionId = new TrackPositionIdEntity(2000L, 1002L);
    TrackPositionIdEntity nearbyPositionId = new TrackPositionIdEntity(2000L, 1003L);
    /**
     * Starts as a private empty map; setComputerMap can swap in the caller's map.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    /**
     * Chooses the first tracking value from pageType and pType. Page 2 gives 2003 when pType is 1
     * and 2000 otherwise, page 5 gives 2004 or 2001, and page 3 gives 2005 or 2002. Any other
     * pageType keeps the field defaults of 2000. The second values 1001, 1002 and 1003 never
     * change. For example, pageType 5 with pType 0 gives the job id pair 2001 and 1001.
     */
    public FamousCompanyAdapter(List<AreaJobEntity> data, int pType, int pageType) {
        this.data = data;
        // 埋点位置按页面类型与 pType 区分
        if (pageType == 2) {
            if (pType == 1) {
                jobPositionId = new TrackPositionIdEntity(2003L, 1001L);
                resourcePositionId = new TrackPositionIdEntity(2003L, 1002L);
                nearbyPositionId = new TrackPositionIdEntity(2003L, 1003L);
            } else {
                jobPositionId = new TrackPositionIdEntity(2000L, 1001L);
                resourcePositionId = new TrackPositionIdEntity(2000L, 1002L);
                nearbyPositionId = new TrackPositionIdEntity(2000L, 1003L);
            }
        } else if (pageType == 5) {
            if (pType == 1) {
                jobPositionId = new TrackPositionIdEntity(2004L, 1001L);
                resourcePositionId = new TrackPositionIdEntity(2004L, 1002L);
                nearbyPositionId = new TrackPositionIdEntity(2004L, 1003L);
            } else {
                jobPositionId = new TrackPositionIdEntity(2001L, 1001L);
                resourcePositionId = new TrackPositionIdEntity(2001L, 1002L);
                nearbyPositionId = new TrackPositionIdEntity(2001L, 1003L);
            }
        } else if (pageType == 3) {
            if (pType == 1) {
                jobPositionId = new TrackPositionIdEntity(2005L, 1001L);
                resourcePositionId = new TrackPositionIdEntity(2005L, 1002L);
                nearbyPositionId = new TrackPositionIdEntity(2005L, 1003L);
            } else {
                jobPositionId = new TrackPositionIdEntity(2002L, 1001L);
                resourcePositionId = new TrackPositionIdEntity(2002L, 1002L);
                nearbyPositionId = new TrackPositionIdEntity(2002L, 1003L);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // TYPE_RESOURCE, from any data type other than 1 or 2, gets the recommended-job layout
        // with 16dp side padding and a RecommendViewHolder.
        if (viewType == TYPE_RESOURCE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_company_recomend_item, parent, false);
            view.setPadding(DensityUtil.dp2px(parent.getContext(), 16), 0, DensityUtil.dp2px(parent.getContext(), 16), 0);
            holder = new RecommendViewHolder(view);
        } else if (viewType == TYPE_NEARBY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_item_layout, parent, false);
            holder = new NearbyViewHolder(view);
        } else {
            // The remaining case, TYPE_JOB from data type 1, gets the horizontal resource strip in
            // a ResourceViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_resource_item, parent, false);
            holder = new ResourceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
            final AreaJobEntity dataEntity = data.get(position);
            ImageLoaderProvider.getLoader().displayCircleImage(viewHolder.logoView, dataEntity.getLogo());
            viewHolder.titleView.setText(dataEntity.getTitleSimple());

            // TextUtils.isEmpty covers both a null and an empty distance, and then only the
            // address is shown; otherwise the address and distance are joined with " | ".
            if (TextUtils.isEmpty(dataEntity.getDistance())) {
                viewHolder.locationView.setText(dataEntity.getAddressDetail());
            } else {
                viewHolder.locationView.setText(dataEntity.getAddressDetail() + " | " + dataEntity.getDistance());
            }
            // Salary is split on "/": "100/day" shows price "100" and unit "/day". Any parts after
            // the second are dropped. Without a slash the unit is left empty.
            String[] salaryParts = dataEntity.getSalary().split("/");
            String unit = salaryParts.length > 1 ? "/" + salaryParts[1] : "";
            String price = salaryParts.length > 0 ? salaryParts[0] : "";
            viewHolder.priceView.setText(price);
            viewHolder.priceUnitView.setText(unit);
            fillWelfareTags(viewHolder.welfareLayout, dataEntity.getWelfare());
            //跳转
            viewHolder.workItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    // The job id is passed as a string extra read from the row at the bound
                    // position, while tracking sends the 1-based slot, so row 0 reports 1.
                    RouteBuilder.newInstance("/jobs/workdetail")
                            .withString("partJobId", String.valueOf(data.get(position).getPartJobId()))
                            .navigation();
                    EventTracker.statisticPatimeNewEventActionC(jobPositionId, position + 1, dataEntity.getPartJobId(), "", dataEntity.getDistance());
                }
            });

            // Records the shown job after its views are filled, using the same 1-based slot that
            // the click event sends.
            viewHolder.onViewShow(dataEntity, position + 1);
        } else if (holder instanceof ResourceViewHolder) {
            ResourceViewHolder viewHolder = (ResourceViewHolder) holder;
            // The strip is cleared first, so tiles are rebuilt for the bound row on every bind.
            viewHolder.resourceLayout.removeAllViews();
            if (viewHolder.resourceLayout.getChildCount() <= 0) {
                // Builds one tile per jump entry, each 212dp wide and as tall as the strip; every
                // entry must be a JumpEntity because it is cast.
                for (int i = 0; i < data.get(position).getJumps().size(); i++) {
                    View view = LayoutInflater.from(viewHolder.resourceLayout.getContext()).inflate(R.layout.resource_item_layout, viewHolder.resourceLayout, false);
                    view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(viewHolder.resourceLayout.getContext(), 212), LinearLayout.LayoutParams.MATCH_PARENT));
                    final JumpEntity jumpEntity = (JumpEntity) data.get(position).getJumps().get(i);
                    TextView nameView = (TextView) view.findViewById(R.id.tv_job_name);
                    nameView.setText("# " + jumpEntity.title);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_bg);
                    ImageLoaderProvider.getLoader().displayImage(imageView, jumpEntity.image);
                    TextView countView = (TextView) view.findViewById(R.id.tv_count);
                    countView.setText(jumpEntity.applyDesc);

                    // Copied to a final so the click listener can capture the tile index.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickTracker.onClick(view);
                            RouteJumper.jump(view.getContext(), data.get(position).getJumps().get(finalI));
                            // The third argument is the same key that saveResourceViewData stores
                            // for this tile, built from resourcePositionId and 1000 plus the
                            // 1-based tile index.
                            EventTracker.statisticNewEventAction(jumpEntity.businessId, jumpEntity.businessType, String.valueOf(resourcePositionId.positionFir) + resourcePositionId.positionSec + String.valueOf(1000L + finalI + 1L), 2, "");
                        }
                    });
                    // Tile i is stored under slot i+1, so once 1000 is added the first tile's key
                    // ends in 1001.
                    viewHolder.resourceLayout.addView(view);
                    //暂存返回数据处理数据埋点
                    saveResourceViewData(view, i + 1, jumpEntity);
                }
            }
        } else if (holder instanceof NearbyViewHolder) {
            NearbyViewHolder viewHolder = (NearbyViewHolder) holder;
            List<DistrictEntity> items = data.get(position).getNearbyList();
            // An empty list hides the whole nearby block; otherwise the old district rows are
            // removed and rebuilt from items.
            if (!CollectionUtil.isEmpty(items)) {
                viewHolder.listLayout.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    viewHolder.nearbyLayout.setVisibility(View.VISIBLE);
                    // Each district row is inflated without a parent, then given full width and a
                    // fixed 112dp height.
                    View nearbyItem = LayoutInflater.from(viewHolder.nearbyLayout.getContext()).inflate(R.layout.district_item_layout, null);
                    nearbyItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(nearbyItem.getContext(), 112)));
                    final DistrictEntity entity = items.get(i);
                    ImageView headImage = (ImageView) nearbyItem.findViewById(R.id.iv_company_logo);
                    TextView titleView = (TextView) nearbyItem.findViewById(R.id.tv_title);
                    View divider = nearbyItem.findViewById(R.id.divider);
                    TextView descView = (TextView) nearbyItem.findViewById(R.id.tv_desc);
                    LinearLayout imageLay = (LinearLayout) nearbyItem.findViewById(R.id.ll_images);
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(headImage, entity.getPic());
                    titleView.setText(entity.getName());
                    descView.setText(entity.getTotal() + "家名企招聘中");
                    // The divider is hidden only under the last row.
                    if (i == items.size() - 1) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    // Logos arrive as one comma-separated string, and only the first five (indices
                    // 0 to 4) become 22dp circular icons with a 5dp right gap, so "a,b,c,d,e,f,g"
                    // shows a to e.
                    String[] logos = entity.getLogos().split(",");
                    if (logos.length > 0) {
                        for (int j = 0; j < logos.length; j++) {
                            if (j <= 4) {
                                ImageView logoView = new ImageView(imageLay.getContext());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(imageLay.getContext(), 22), DensityUtil.dp2px(imageLay.getContext(), 22));
                                params.setMargins(0, 0, DensityUtil.dp2px(imageLay.getContext(), 5), 0);
                                logoView.setLayoutParams(params);
                                ImageLoaderProvider.getLoader().displayCircleImage(logoView, logos[j]);
                                imageLay.addView(logoView);
                            }
                        }
                    }
                    viewHolder.listLayout.addView(nearbyItem);

                    // The 1-based row number, used both in the click event key and as the slot for
                    // saveNearbyViewData.
                    final long finalI = i + 1;
                    nearbyItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickTracker.onClick(view);
                            RouteBuilder.newInstance("/jobs/famous_business_district")
                                    .withInt("companyAreaId", entity.getId())
                                    .withInt("tipIdentification", 1).navigation();
                            // Business type 12 matches the type that saveNearbyViewData puts in
                            // its stored JumpEntity, and the key suffix is 1000 plus the row
                            // number.
                            EventTracker.statisticNewEventAction(entity.getId(), 12
                                    , String.valueOf(nearbyPositionId.positionFir) + nearbyPositionId.positionSec + String.valueOf(1000L + finalI), 2, "");
                        }
                    });
                    //暂存返回数据处理数据埋点
                    saveNearbyViewData(nearbyItem, finalI, entity);
                }
            } else {
                viewHolder.nearbyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 填充标签
     */
    private void fillWelfareTags(final TagFlowLayout layout, String welfare) {
        // When welfare is empty, nothing is set on the layout. Otherwise each comma-separated part
        // becomes one tag, so "a,b" gives two tag views with grey text and a grey outline.
        if (!TextUtils.isEmpty(welfare)) {
            final List<String> tags = Arrays.asList(welfare.split(","));
            layout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(layout.getContext())
                            .inflate(R.layout.tv_welfare_tag, parent, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv_choose_item);
                    tv.setTextColor(Color.parseColor("#6c6c6c"));
                    // Integer division halves one dp in pixels, so 3 px per dp gives 1 and 1 px
                    // per dp gives 0.
                    int roundRadius = DensityUtil.dp2px(layout.getContext(), 1) / 2;
                    tv.setBackground(ViewUtil.setBackGroundWithoutFill(roundRadius,DensityUtil.dp2px(layout.getContext(),4), Color.parseColor("#CCCCCC")));
                    tv.setText(getItem(position));
                    return view;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Data type 1 maps to TYPE_JOB, 2 to TYPE_NEARBY, and any other value, including 0, to
        // TYPE_RESOURCE.
        return data.get(position).getDataType() == 1 ? TYPE_JOB : data.get(position).getDataType() == 2 ? TYPE_NEARBY : TYPE_RESOURCE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Swaps in the caller's map so later binds record into it. Entries already written to the
     * previous map are not carried over, so this must be called before rows bind. Null is ignored
     * and the current map is kept.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> map) {
        if (map != null) {
            viewDataMap = map;
        }
    }

    /**
     * 记录资源位的视图与数据
     */
    private void saveResourceViewData(View view, long position, JumpEntity jumpEntity) {
        if (jumpEntity != null && resourcePositionId != null) {
            // The key joins positionFir, positionSec and 1000 plus the slot; if those fields hold
            // 2000 and 1002 and the slot is 1, the key is 200010021001.
            String key = String.valueOf(resourcePositionId.positionFir) + resourcePositionId.positionSec + String.valueOf(1000L + position);
            ViewAndDataEntity viewAndDataEntity = null;
            // An existing entry is updated in place rather than replaced, so any holder of that
            // object sees the new view and data.
            if (viewDataMap.containsKey(key)) {
                viewAndDataEntity = viewDataMap.get(key);
                viewAndDataEntity.mPositionIdEntity = resourcePositionId;
                viewAndDataEntity.mPositionThi = position;
                viewAndDataEntity.view = view;
                viewAndDataEntity.jumpEntity = jumpEntity;
            } else {
                viewAndDataEntity = new ViewAndDataEntity(resourcePositionId, position, view, jumpEntity);
            }
            viewDataMap.put(key, viewAndDataEntity);
        }
    }

    /**
     * 记录周边名企的视图与数据
     */
    private void saveNearbyViewData(View view, long position, DistrictEntity entity) {
        // Wraps the district in a JumpEntity with business type 12 and the district id, then
        // stores or updates the entry under the nearby key the same way saveResourceViewData does.
        if (entity != null) {
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessType = 12;
            jumpEntity.businessId = entity.getId();
            if (nearbyPositionId != null) {
                String key = String.valueOf(nearbyPositionId.positionFir) + nearbyPositionId.positionSec + String.valueOf(1000L + position);
                ViewAndDataEntity viewAndDataEntity = null;
                if (viewDataMap.containsKey(key)) {
                    viewAndDataEntity = viewDataMap.get(key);
                    viewAndDataEntity.mPositionIdEntity = nearbyPositionId;
                    viewAndDataEntity.mPositionThi = position;
                    viewAndDataEntity.view = view;
                    viewAndDataEntity.jumpEntity = jumpEntity;
                } else {
                    viewAndDataEntity = new ViewAndDataEntity(nearbyPositionId, position, view, jumpEntity);
                }
                viewDataMap.put(key, viewAndDataEntity);
            }
        }
    }

    /**
     * Holds the horizontal strip that receives one inflated tile per jump entry.
     */
    public class ResourceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout resourceLayout;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            resourceLayout = (LinearLayout) itemView.findViewById(R.id.ll_resource);
        }
    }

    /**
     * nearbyLayout is the outer block whose visibility toggles, and listLayout receives the
     * district rows.
     */
    public class NearbyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout nearbyLayout;
        private LinearLayout listLayout;

        public NearbyViewHolder(View itemView) {
            super(itemView);
            nearbyLayout = (LinearLayout) itemView.findViewById(R.id.ll_nearby);
            listLayout = (LinearLayout) itemView.findViewById(R.id.ll_nearby_list);
        }
    }

    /**
     * Holds a job row's views and records its tracking entry through onViewShow.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout workItemLayout;
        private final ImageView logoView;
        private final TextView titleView;
        private final TextView locationView;
        private final TextView priceView;
        private final TextView priceUnitView;
        private final TagFlowLayout welfareLayout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            workItemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_work_item);
            logoView = (ImageView) itemView.findViewById(R.id.rc_logo);
            titleView = (TextView) itemView.findViewById(R.id.rc_title);
            locationView = (TextView) itemView.findViewById(R.id.rc_location);
            priceView = (TextView) itemView.findViewById(R.id.rc_tv_price);
            priceUnitView = (TextView) itemView.findViewById(R.id.rc_tv_price_unit);
            welfareLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_rc_welfare);
        }

        /**
         * 记录岗位的视图与数据
         *
         * @param position   位置展示 排序
         */
        public void onViewShow(AreaJobEntity dataEntity, int position) {
            // Builds a JumpEntity with business type 1 from the job id, then stores or updates it
            // together with itemView under the job key built from jobPositionId and 1000 plus the
            // slot.
            if (dataEntity != null) {
                JumpEntity jumpEntity = new JumpEntity();
                jumpEntity.businessId = dataEntity.getPartJobId();
                jumpEntity.businessType = 1;
                if (jobPositionId != null) {
                    String key = String.valueOf(jobPositionId.positionFir) + jobPositionId.positionSec + String.valueOf(1000L + position);
                    ViewAndDataEntity viewAndDataEntity = null;
                    if (viewDataMap.containsKey(key)) {
                        viewAndDataEntity = viewDataMap.get(key);
                        viewAndDataEntity.mPositionIdEntity = jobPositionId;
                        viewAndDataEntity.mPositionThi = position;
                        viewAndDataEntity.view = itemView;
                        viewAndDataEntity.jumpEntity = jumpEntity;
                    } else {
                        viewAndDataEntity = new ViewAndDataEntity(jobPositionId, position, itemView, jumpEntity);
                    }
                    // The key is also set as the row view's tag, so the view carries the key of
                    // its entry.
                    itemView.setTag(key);
                    viewDataMap.put(key, viewAndDataEntity);
                }
            }
        }
    }
}
