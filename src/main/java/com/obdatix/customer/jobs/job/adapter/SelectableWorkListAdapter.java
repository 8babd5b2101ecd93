/*
 * Adds a selection mode to the job list adapter. When checkMode is on, job rows swap their hot tag
 * and short name for a checkbox. Each row's check state is kept in selectStates at the same index
 * as its job in workList. selectStates is sized once from the constructor list and every entry
 * starts selected, so getSelectJob returns every job id until the user unchecks some. showCheckBox
 * only changes the mode, and rows change when getView next runs for them.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.CustomCheckBox;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class SelectableWorkListAdapter extends WorkListAdapter2 implements View.OnClickListener, CustomCheckBox.OnCheckedChangeListener {

    private boolean checkMode = false;
    private List<SelectState> selectStates = new ArrayList<>();

    public SelectableWorkListAdapter(Context context, List<WorkEntity> workEntities) {
        super(context, workEntities);
        initSelectStates(workEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class builds and fills the row, and this method only adjusts it. Content height
        // is forced back to WRAP_CONTENT, overriding the fixed 25dp the base gives online jobs.
        View view = super.getView(position, convertView, parent);
        WorkViewHolder holder = (WorkViewHolder) view.getTag();

        ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.setLayoutParams(layoutParams);
        // The base holder never fills these two fields, so they are looked up on every bind.
        holder.checkBox = (CustomCheckBox) view.findViewById(R.id.company_select_check);
        holder.checkBoxHolder = view.findViewById(R.id.company_select_check_holder);
        SelectState selectState = selectStates.get(position);

        if (checkMode) {
            // The visibility checks make each branch swap the widgets only when the row is not
            // already showing that mode's layout.
            if (holder.hotTag.getVisibility() != View.INVISIBLE) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(this);
                holder.checkBoxHolder.setVisibility(View.VISIBLE);
                holder.checkBoxHolder.setOnClickListener(this);
                holder.hotTag.setVisibility(View.INVISIBLE);     // 隐藏热招
                holder.companyShortNameLayout.setVisibility(View.INVISIBLE);
            }
            // Tags are refreshed on every bind because rows are recycled. The checkbox carries its
            // position, and the larger holder area carries the checkbox, so a tap on the holder
            // toggles that box.
            holder.checkBox.setTag(position);
            holder.checkBoxHolder.setTag(holder.checkBox);
            holder.checkBox.setChecked(selectState.selected);
        } else {
            if (holder.checkBox.getVisibility() != View.GONE) {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBoxHolder.setVisibility(View.GONE);
                holder.hotTag.setVisibility(View.VISIBLE);// 显示热招
                holder.companyShortNameLayout.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public List<String> getSelectJob() {
        List<String> companyList = new ArrayList<>();
        for (int i = 0; i < selectStates.size(); i++) {
            // The same index is used to read workList, so the two lists must keep the same length
            // and order.
            if (selectStates.get(i).selected)
                companyList.add(String.valueOf(workList.get(i).getPartJobId()));
        }
        return companyList;
    }

    private void initSelectStates(List<WorkEntity> workEntities) {
        for (int i = 0; i < workEntities.size(); i++) {
            selectStates.add(new SelectState());
        }
    }

    public void showCheckBox(boolean checkMode) {
        this.checkMode = checkMode;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // The tag was set in getView, so this is always the checkbox belonging to the tapped row.
        CustomCheckBox compatTextView = (CustomCheckBox) v.getTag();
        compatTextView.changeCheckState();
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        int position = (int) view.getTag();

        // Positions beyond the states built in the constructor are ignored.
        if (position < selectStates.size())
            selectStates.get(position).selected = isChecked;             //该标记相对应workList角标
    }

    static class SelectState {
        public boolean selected = true;  //是否选择
    }
}
