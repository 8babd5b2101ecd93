/*
 * Renders at most one card that holds a nested vertical list of jobs from a HomeTitleItemBean. The
 * layout is chosen by the constructor's viewType: 0 gives the full card, whose change control
 * pages through the list three rows at a time, and any other value gives the simple card with a
 * more link. Both paths create one LocalJobAdapter lazily, share this adapter's computerMap with
 * it, and push the job statistics and positionIdEntity into it on each bind. The card's control is
 * registered in computerMap under a key ending in 1201. Clicks come back through
 * LocalTypeChangeClickListener and LocalTypeMoreClickListener to onChangeClick and
 * onSimpleMoreClick. setPositionIdEntity and setReComputeHanlder must be called before binding and
 * clicking, as those paths dereference both.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalTypeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LocalTypeAdapter.class.getSimpleName();
    private HomeTitleItemBean titleItem;
    private LayoutInflater inflater;
    /**
     * Holds the page the next change click will show, counted in groups of three rows; a bind
     * resets it to 1, so the first click scrolls to index 3.
     */
    int pageIndex;
    private LocalTitleAdapter helperAdapter;
    private LocalTagAdapter tagAdapter;
    private LocalJobAdapter jobAdapter;
    private StatisticsBean tagStatistics;
    private StatisticsBean jobStatistics;
    private StatisticsBean statistics;
    private StatisticsMapBean statisticsMap;
    private TrackPositionIdEntity positionIdEntity;
    /**
     * Chooses which card layout this instance inflates; it is fixed per instance and is separate
     * from the RecyclerView viewType parameter.
     */
    private int viewType;
    private boolean simpleMode;
    private Map<String,ViewAndDataEntity> computerMap =new ConcurrentHashMap<>();


    public LocalTypeAdapter(HomeTitleItemBean bean,int viewType){
        this.viewType = viewType;
        titleItem = bean;
    }
    public LocalTypeAdapter(HomeTitleItemBean bean,int viewType,boolean simpleMode){
        this.viewType = viewType;
        titleItem = bean;
        this.simpleMode = simpleMode;
    }
    /**
     * Receives a delayed message with what equal to 1000 after each change click.
     */
    private Handler reComputeHandler;

    /**
     * Read in the LocalTypeViewHolder constructor, so it must be set before holders are created;
     * changing it later does not affect existing holders.
     */
    private boolean customer =false;

    public void setCustomer(boolean customer){
        this.customer =customer;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-layout helper matches getItemCount, which never exceeds one card.
        return new SingleLayoutHelper();

    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 10, so both card layouts from this adapter share one view
        // type.
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(inflater ==null)
            inflater =LayoutInflater.from(parent.getContext());
        // A value of 0 selects the full card with the change control; any other value selects the
        // simple card.
        if(0 ==this.viewType){
            View itemView =inflater.inflate(R.layout.item_local_type,parent,false);
            return  new LocalTypeViewHolder(itemView);
        }else{
            View itemView =inflater.inflate(R.layout.item_local_type_simple,parent,false);
            return new SimpleLocalTypeViewHolder(itemView);
        }

    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity){
        this.positionIdEntity =positionIdEntity;
    }
    /**
     * The title statistics build statisticsMap for card-level click reports; the job statistics
     * are forwarded to the nested LocalJobAdapter on each bind.
     */
    public void setStatistics(StatisticsBean title,StatisticsBean job){
        this.statistics =title;
        this.jobStatistics =job;
        statisticsMap =new StatisticsMapBean(statistics);
    }

    public void setTagStatistics(StatisticsBean statistics){
        this.tagStatistics =statistics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  LocalTypeViewHolder){
            bindLocalTypeViewHolder((LocalTypeViewHolder)holder,position);
        }else if(holder instanceof SimpleLocalTypeViewHolder){
            bindSimpleViewHolder((SimpleLocalTypeViewHolder)holder,position);
        }
    }
    private void bindSimpleViewHolder(final SimpleLocalTypeViewHolder holder, int position) {
        // When resources are null or empty, the card's root view is hidden instead of bound.
        if (titleItem.getResources() != null && !titleItem.getResources().isEmpty()) {
            if (jobAdapter == null) {
                // On the first bind, the nested adapter is created and given the shared
                // computerMap; later binds only swap its list, so setComputerMap must be called
                // before this point to reach it.
                jobAdapter = new LocalJobAdapter(titleItem.getResources());
                jobAdapter.setComputerMap(computerMap);
            }else{
                jobAdapter.updateData(titleItem.getResources());
            }
            jobAdapter.setStatistic(jobStatistics);
            jobAdapter.setPositionIdEntity(positionIdEntity);
            holder.recyclerView.setAdapter(jobAdapter);
            holder.titleView.setText(titleItem.getTitle());
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.moreView.setOnClickListener(new LocalTypeMoreClickListener(this, holder));
            if(computerMap !=null){
                // The key has a fixed suffix of 1201, so one entry per positionFir/positionSec
                // pair is replaced on each bind; it stores moreView and the card's jump resource
                // at tracking position 201.
                String key =String.valueOf(positionIdEntity.positionFir)+positionIdEntity.positionSec+String.valueOf(1201);
                ViewAndDataEntity viewAndDataEntity =new ViewAndDataEntity(positionIdEntity,201L,holder.moreView,titleItem.getJumpResource());
                computerMap.put(key,viewAndDataEntity);
            }
        }else{
            holder.rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click as list action 1, routes to the card's jump resource, and then sends the
     * tracking event at position 201.
     */
    final void onSimpleMoreClick(SimpleLocalTypeViewHolder holder, View v) {
        StatisticsUtils.statisticListViewActionC(v.getContext(),statisticsMap,1);
        RouteJumper.jump(holder.moreView.getContext(), titleItem.getJumpResource());
        EventTracker.statisticNewEventActionC(positionIdEntity,201L,titleItem.getJumpResource());
    }

    private void bindLocalTypeViewHolder(LocalTypeViewHolder holder, int position) {
        if (titleItem.getResources() != null && titleItem.getResources().size() > 0) {
            if (jobAdapter == null) {
                jobAdapter = new LocalJobAdapter(titleItem.getResources());
                jobAdapter.setComputerMap(computerMap);
                // The attach listener is added only when the nested adapter is first created. Each
                // reattach calls notifyDataSetChanged, which rebinds the visible job rows, so
                // their exposures are reported again and their computerMap entries are rewritten.
                holder.recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        jobAdapter.notifyDataSetChanged();
                        LogUtil.d("LocalTypeAdapter", "showLocalNormal  onViewAttachedToWindow");
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        LogUtil.d("LocalTypeAdapter", "showLocalNormal  onViewDetachedFromWindow");
                    }
                });
            }else{
                jobAdapter.updateData(titleItem.getResources());
            }
            jobAdapter.setStatistic(jobStatistics);
            jobAdapter.setPositionIdEntity(positionIdEntity);
            holder.recyclerView.setAdapter(jobAdapter);
            // The change control appears only with six or more entries, which is at least two
            // pages of three; for example, 5 entries hide it.
            if(titleItem.getResources().size()<6){
                holder.changeView.setVisibility(View.GONE);
            }else{
                holder.changeView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(titleItem.getTitle());
            holder.rootLayout.setVisibility(View.VISIBLE);
        }else{
            holder.rootLayout.setVisibility(View.GONE);
        }
        // Every bind starts back at the first page: it scrolls to index 0 and leaves pageIndex at
        // 1, ready for the next click.
        pageIndex =1;
        moveToPosition(holder.layoutManager,holder.recyclerView,0);
        if(computerMap !=null){
            String key =String.valueOf(positionIdEntity.positionFir)+positionIdEntity.positionSec+String.valueOf(1201);
            // This uses the same key as the simple path but stores changeView as the registered
            // view.
            ViewAndDataEntity viewAndDataEntity =new ViewAndDataEntity(positionIdEntity,201L,holder.changeView,titleItem.getJumpResource());
            computerMap.put(key,viewAndDataEntity);
        }

        // The change listener is set even when the card is hidden because it has no resources.
        holder.changeView.setOnClickListener(new LocalTypeChangeClickListener(this, holder));
    }

    /**
     * Scrolls the nested list to row pageIndex*3, wrapping to the top when fewer than three rows
     * remain. With 9 entries: pageIndex 1 scrolls to 3 and becomes 2; then it scrolls to 6, and
     * since 8 equals 6+2 it becomes 0; then it scrolls to 0 and becomes 1. With 7 entries: it
     * scrolls to 3, then 7 is less than 9, so it goes back to 0 with pageIndex 1.
     */
    final void onChangeClick(LocalTypeViewHolder holder, View v) {
        EventTracker.statisticNewEventActionC(positionIdEntity,201L,titleItem.getJumpResource());
        StatisticsUtils.statisticListViewActionC(v.getContext(),statisticsMap,2);
        int preIndex =pageIndex*3;
        if(titleItem ==null || com.obdatix.common.util.CollectionUtil.isEmpty(titleItem.getResources()) || titleItem.getResources().size()<preIndex+3 ){
            moveToPosition(holder.layoutManager,holder.recyclerView,0);
            pageIndex =1;
        }else {

            moveToPosition(holder.layoutManager, holder.recyclerView, preIndex);
            if (titleItem.getResources().size() - 1 == preIndex + 2) {
                pageIndex = 0;
            } else {
                pageIndex++;
            }

        }
        // Posts message 1000 with a 100 ms delay after every click; what it triggers is decided by
        // the handler's owner.
        reComputeHandler.sendEmptyMessageDelayed(1000,100);
    }


    /**
     * Puts item n at the top edge with zero offset, then sets stack-from-end on the same manager.
     */
    public static void moveToPosition(LinearLayoutManager manager,RecyclerView recyclerView, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    @Override
    public int getItemCount() {
        // The card exists only when there are at least three resources; a null item or a null list
        // also gives zero.
        if(titleItem ==null || titleItem.getResources() ==null || titleItem.getResources().size()<3)
            return 0;
        else {
            return 1;
        }
    }


    class LocalTypeViewHolder  extends  RecyclerView.ViewHolder{
        TextView titleView;
        RecyclerView recyclerView;
        RecyclerView horizontalView;
        TextView changeView;
        ConstraintLayout rootLayout;
        LinearLayoutManager layoutManager;
        LocalTypeViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_local_type_item);
            horizontalView = itemView.findViewById(R.id.rv_local_type_horizon);
            titleView = itemView.findViewById(R.id.tv_local_type_title);
            changeView = itemView.findViewById(R.id.tv_local_type_change);
            // The manager is kept on the holder because moveToPosition needs it to scroll the
            // nested list.
            layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            // When customer is true, the horizontal list is a two-column grid with 16dp right
            // padding; otherwise it is a horizontal strip with 16dp left and 10dp right padding.
            if (customer) {
                horizontalView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                horizontalView.setPadding(0, 0, DensityUtil.dp2px(horizontalView.getContext(), 16), 0);
            } else {
                horizontalView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,false));
                horizontalView.setPadding(DensityUtil.dp2px(horizontalView.getContext(), 16), 0, DensityUtil.dp2px(horizontalView.getContext(), 10), 0);
            }

            rootLayout = itemView.findViewById(R.id.lay_local_root);
            // Turning off nested scrolling keeps the inner list from taking part in the outer
            // list's scrolling.
            recyclerView.setNestedScrollingEnabled(false);
        }

    }

    class SimpleLocalTypeViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        RecyclerView recyclerView;
        TextView moreView;
        ConstraintLayout rootLayout;
        SimpleLocalTypeViewHolder(View itemView) {
            super(itemView);
            recyclerView =itemView.findViewById(R.id.rv_local_type_item);
            titleView =itemView.findViewById(R.id.tv_local_type_title);
            moreView =itemView.findViewById(R.id.tv_local_type_more);
            rootLayout =itemView.findViewById(R.id.lay_local_root);
            LinearLayoutManager manager =new LinearLayoutManager(rootLayout.getContext());
            manager.setOrientation(android.support.v7.widget.LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * A null map is ignored; the map reaches the nested LocalJobAdapter only if this is called
     * before the first bind creates it.
     */
    public void setComputerMap(Map<String,ViewAndDataEntity> map){
        if(map !=null)
            this.computerMap = map;
    }

    public void setReComputeHanlder(Handler reComputeHanlder){
        this.reComputeHandler = reComputeHanlder;
    }
}
