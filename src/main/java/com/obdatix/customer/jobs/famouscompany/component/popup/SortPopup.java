/*
 * Shows a single-column list of sort options in a popup sized to its content, with one option
 * marked as selected, and forwards a tapped option to the SortSelectListener. The selection is
 * chosen at construction by matching the display text currently in use.
 */
package com.obdatix.customer.jobs.famouscompany.component.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.filter.SortFilterAdapter;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;

import java.util.ArrayList;
import java.util.List;

public class SortPopup extends PopupWindow {
    private Context context;
    private View contentView;
    private RecyclerView recycler;

    /**
     * Read at click time, so it may be set after construction; taps are ignored while it is null.
     */
    private SortSelectListener sortListener;

    private List<IFilterEntity> entities;
    private SortFilterAdapter adapter;

    public void setOnSortSelectListener(SortSelectListener listener) {
        sortListener = listener;
    }

    /**
     * @param showEntities 筛选筛选条件数据
     * @param showTxt 当前展示值
     */
    public SortPopup(Context context, List<IFilterEntity> showEntities, String showTxt) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.job_popup_item_sort_filter, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        recycler = (RecyclerView) contentView.findViewById(R.id.rv_job_filter_sort);
        recycler.setLayoutManager(new LinearLayoutManager(this.context));
        entities = new ArrayList<>();
        adapter = new SortFilterAdapter(entities);
        // A null or empty list leaves the popup empty with nothing selected.
        if (showEntities != null && !showEntities.isEmpty()) {
            entities.addAll(showEntities);
            // Defaults to the first option, then moves to the first option whose showTxt equals
            // showTxt; e.g. options [a, b, c] with showTxt b select b, while a null or unmatched
            // showTxt keeps a.
            adapter.setSelected(entities.get(0));
            for (int i = 0; i < showEntities.size(); i++) {
                if (showEntities.get(i).showTxt().equals(showTxt)) {
                    adapter.setSelected(entities.get(i));
                    break;
                }
            }
        }
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new SortFilterAdapter.OnSortItemClickListener() {
            @Override
            public void onItemClick(IFilterEntity entity) {
                if (sortListener != null) {
                    sortListener.onSortSelect(entity);
                }
            }
        });
    }

    public interface SortSelectListener {
        void onSortSelect(IFilterEntity entity);
    }
}
