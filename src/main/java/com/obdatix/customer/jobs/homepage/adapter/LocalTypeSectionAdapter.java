/*
 * Hosts a list of JumpEntity in the parent holder's nested RecyclerView. Mode 1 shows a two-column
 * grid backed by LocalTitleAdapter; any other mode shows a horizontal strip backed by
 * LocalTagAdapter. The mode and the list are fixed at construction, and a null list becomes an
 * empty one. initContent configures the holder and hides its title and local-type areas with zero
 * margin. onRefresh redraws only the grid adapter, and each attach calls the holder's onItemShow.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalTypeSectionAdapter extends ParentLayoutAdapter {
    private List<JumpEntity> jumpEntities;
    private static final int PADDING_DP =10;

    private LocalTitleAdapter gridAdapter; //宫格样式
    private LocalTagAdapter linearAdapter; //线性布局样式

    private ParentLayoutAdapter.HorizontalEdgeDecoration itemDecoration;
    private int mode =0 ; // 0 是线性， 1是宫格样式

    private TrackPositionIdEntity positionIdEntity;
    public LocalTypeSectionAdapter(List<JumpEntity> jumpEntities, TrackPositionIdEntity positionIdEntity, int mode){
        this.mode =mode;
        // A null list is replaced with an empty one, so size() can be called safely when the
        // decoration is built.
        if(jumpEntities !=null)
            this.jumpEntities =jumpEntities;
        else{
            this.jumpEntities =new ArrayList<>();
        }
        this.positionIdEntity =positionIdEntity;

    }
    @Override
    protected void initContent(ParentViewHolder holder) {
        // The layout manager is replaced on every call. Each nested adapter is created only
        // once; later calls hand it new data and attach it if this holder shows another adapter.
        if(mode ==1){
            holder.parentRecycler.setLayoutManager(new GridLayoutManager(holder.parentRecycler.getContext(),2));
            holder.parentRecycler.setPadding(0,0, DensityUtil.dp2px(holder.parentRecycler.getContext(),16),0);
            if(gridAdapter ==null){
                gridAdapter = new LocalTitleAdapter(jumpEntities,positionIdEntity);
                holder.parentRecycler.setAdapter(gridAdapter);
            }else{
                gridAdapter.updateData(jumpEntities,positionIdEntity);
                if(holder.parentRecycler.getAdapter() !=gridAdapter){
                    holder.parentRecycler.setAdapter(gridAdapter);
                }
            }
            gridAdapter.setCustomer(true);
        }else{
            holder.parentRecycler.setLayoutManager(new LinearLayoutManager(holder.parentRecycler.getContext(), LinearLayoutManager.HORIZONTAL,false));

            if(itemDecoration ==null){
                // The decoration is built once from the entry count at the first horizontal bind
                // and 10dp spacing, then reused.
                itemDecoration =new HorizontalEdgeDecoration(jumpEntities.size(),DensityUtil.dp2px(holder.parentRecycler.getContext(),PADDING_DP));
            }
            holder.parentRecycler.addItemDecoration(itemDecoration);
            if(linearAdapter ==null){
                linearAdapter =new LocalTagAdapter(jumpEntities,positionIdEntity);
                holder.parentRecycler.setAdapter(linearAdapter);
            }else {
                linearAdapter.updateData(jumpEntities,positionIdEntity);
                if(holder.parentRecycler.getAdapter() !=linearAdapter){
                    holder.parentRecycler.setAdapter(linearAdapter);
                }
            }
        }
        // A zero margin lets the nested list span the full width of the parent card.
        holder.setParentMargin(new Rect(0,0,0,0));
        holder.setTitleVisible(false);
        holder.setLocalTypeVisible(false);
    }

    @Override
    protected void onRefresh(ParentViewHolder holder) {
        // Only the grid adapter is notified; in horizontal mode this does nothing.
        if(gridAdapter !=null){
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(ParentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder !=null){
            holder.onItemShow();
        }
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 14 for this section.
        return 14;
    }
}
