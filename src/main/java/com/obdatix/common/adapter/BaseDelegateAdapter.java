package com.obdatix.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.listener.ItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a vlayout DelegateAdapter list backed by {@link #dataList}. The list object is
 * never replaced (helpers may hold it), only its contents.
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> dataList = new ArrayList<>();
    private ItemClick.Callback<T> itemClick;

    /**
     * The section shows this one item.
     */
    public void updateDataSet(T item) {
        dataList.clear();
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void updateDataSet(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataSet(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A tap on a row hands its item to callback; subclasses call super.onBindViewHolder for it.
     */
    public void setOnItemClick(ItemClick.Callback<T> callback) {
        this.itemClick = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (itemClick != null) {
            holder.itemView.setOnClickListener(v -> {
                int index = position;
                if (index >= 0 && index < dataList.size()) {
                    itemClick.onClick(dataList.get(index));
                }
            });
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
}
