/*
 * Shows a two-level category picker in a popup: a left list of first-level classes and a right
 * list of second-level classes. Both lists start from the adapter's filter classes, with the right
 * list seeded from the first entry's second classes. Clicking a left entry whose position differs
 * from the first adapter's selected position swaps in a new right-hand adapter built from that
 * entry's second classes. Clicking a right-hand entry reports the pair to the registered
 * FilterClassSelectListener.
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

import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.filter.ClassFilterAdapter;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntityAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterClassPopup extends PopupWindow implements ClassFilterAdapter.OnClassItemClickListener {

    private Context context;
    private View contentView;
    private RecyclerView firstClassRecycler;
    private RecyclerView secondClassRecycler;

    private List<IFilterClass> firstClasses;
    /**
     * Tracks the list the current right-hand adapter shows, so onItemClick can index it with the
     * clicked position; it is reassigned together with secondAdapter.
     */
    private List<IFilterClass> secondClasses;

    private ClassFilterAdapter firstAdapter;
    private ClassFilterAdapter secondAdapter;

    private FilterClassSelectListener listener;

    public FilterClassPopup(Context context, IFilterEntityAdapter adapter) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.job_popup_filter_classification, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtil.dp2px(this.context, 220));
        setFocusable(true);
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        firstClassRecycler = (RecyclerView) contentView.findViewById(R.id.rv_job_filter_classification_first);
        secondClassRecycler = (RecyclerView) contentView.findViewById(R.id.rv_job_filter_classification_second);
        firstClassRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        secondClassRecycler.setLayoutManager(new LinearLayoutManager(this.context));

        firstClasses = new ArrayList<>();
        secondClasses = new ArrayList<>();

        // Seeding needs at least one first-level class; with a null adapter or an empty list both
        // lists stay empty.
        if (adapter != null && adapter.getFilterClass() != null && !adapter.getFilterClass().isEmpty()) {
            firstClasses.addAll(adapter.getFilterClass());
            secondClasses.addAll(adapter.getFilterClass().get(0).getSecondClass());
        }

        firstAdapter = new ClassFilterAdapter(firstClasses, 1);
        secondAdapter = new ClassFilterAdapter(secondClasses, 2);
        firstClassRecycler.setAdapter(firstAdapter);
        secondClassRecycler.setAdapter(secondAdapter);

        firstAdapter.setOnItemClickListener(new ClassFilterAdapter.OnClassItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Re-clicking the selected entry keeps the current right list; otherwise the fresh
                // adapter gets this popup as its click listener again, and secondClasses points at
                // the same list so indices line up.
                if (firstAdapter.getSelectedPosition() != position) {
                    secondAdapter = new ClassFilterAdapter(firstClasses.get(position).getSecondClass(), 2);
                    secondAdapter.setOnItemClickListener(FilterClassPopup.this);
                    secondClasses = firstClasses.get(position).getSecondClass();
                    secondClassRecycler.setAdapter(secondAdapter);
                }
            }
        });
        // Only the initial right-hand adapter is wired here; replacements are wired inside the
        // first adapter's click handler.
        secondAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        if (listener != null) {
            // Pairs the first adapter's selected class with the clicked right entry, e.g. left row
            // 2 selected and right row 0 clicked reports firstClasses[2] and secondClasses[0].
            listener.onFilterClassSelect(firstClasses.get(firstAdapter.getSelectedPosition()), secondClasses.get(position));
        }
    }


    public void setOnFilterClassSelectListener(FilterClassSelectListener listener) {
        this.listener = listener;
    }

    public interface FilterClassSelectListener {
        void onFilterClassSelect(IFilterClass firstClass, IFilterClass secondClass);
    }
}
