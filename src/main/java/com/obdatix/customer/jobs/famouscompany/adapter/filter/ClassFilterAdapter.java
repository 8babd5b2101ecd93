/*
 * Single-select list of class filter names that highlights the row at selectedPosition, which
 * starts as the first row. The mode passed to the constructor picks the styling: MODE_BOXED
 * changes both text and background colour, and any other value changes only the text colour. A row
 * click first tells the registered OnClassItemClickListener the position, then moves the highlight
 * and redraws every row, so the listener still sees the old getSelectedPosition.
 */
package com.obdatix.customer.jobs.famouscompany.adapter.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;

import java.util.List;

public class ClassFilterAdapter extends RecyclerView.Adapter<ClassFilterAdapter.ClassViewHolder> {
    private List<IFilterClass> classes;
    private LayoutInflater inflater;
    private OnClassItemClickListener itemClickListener;
    /**
     * An index into classes rather than an item; only row clicks change it, and it is not adjusted
     * when the list changes.
     */
    private int selectedPosition = 0;

    private int mode;//模式,MODE_BOXED时文字颜色和背景都改变,其他只改变文字颜色
    public static final int MODE_BOXED=1;
    /**
     * Any mode other than MODE_BOXED, including MODE_TEXT, takes the text-only branch.
     */
    public static final int MODE_TEXT=2;
    public ClassFilterAdapter(List<IFilterClass> classes,int mode) {
        this.classes = classes;
        this.mode = mode;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(R.layout.job_recycler_filter_classification, parent, false);
        return new ClassViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, final int position) {
        final IFilterClass ifc = classes.get(position);

        // Each branch also sets the unselected style, because recycled holders keep their last
        // colours.
        if(mode==MODE_BOXED){
            if (selectedPosition == position) {
                //选中状态,字体绿色,背景白色
                holder.nameView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.green_v44));
                holder.nameView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            } else {
                //未选中状态,字体深灰色,背景浅灰色
                holder.nameView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_3c3c3c));
                holder.nameView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.c_f3f4f5));
            }
        }else{
            if (selectedPosition == position) {
                holder.nameView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.green_v44));
            } else {
                holder.nameView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_3c3c3c));
            }
        }
        holder.nameView.setText(StringUtil.getNoNullString(ifc.getClassName()));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             ClickTracker.onClick(view);
                // The listener runs before selectedPosition updates, so during the callback
                // getSelectedPosition still returns the previous row, for example 0 when row 2 is
                // tapped first.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                selectedPosition = position;
                // A full refresh is needed because both the old and the new highlighted rows must
                // restyle.
                notifyDataSetChanged();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnClassItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ClassViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_job_filter_class_desc);
        }
    }

    /**
     * Callback that receives the adapter position of the clicked row.
     */
    public interface OnClassItemClickListener {
        void onItemClick(int position);
    }
}
