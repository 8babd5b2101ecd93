/*
 * Supplies one section of a vlayout DelegateAdapter list that shows a fixed number of banner image
 * rows, using the LayoutHelper and item count given at construction. Creating a holder inflates
 * the banner image layout. Binding itself only lowers remainingCount; content binding is left to
 * bindItemWithOffset, which vlayout reaches through onBindViewHolderWithOffset and which is empty
 * here.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.component.QtsViewPager;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.holder.PagerViewHolder;

/**
 * 主页AdapterDelegate
 */

public class BannerDelegateAdapter extends DelegateAdapter.Adapter<PagerViewHolder> {
    public QtsViewPager viewPager;
    public Context context;
    //每次绑定时递减
    public int remainingCount = 100;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private VirtualLayoutManager.LayoutParams mLayoutParams;

    /**
     * Short form that uses layout params of full parent width and content height.
     */
    public BannerDelegateAdapter(Context context, LayoutHelper layoutHelper, int mCount) {
        this(context, layoutHelper, mCount, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public BannerDelegateAdapter(Context context, LayoutHelper layoutHelper, int mCount, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        // Fixed for the adapter's lifetime, because getItemCount returns it unchanged; 0 gives an
        // empty section.
        this.itemCount = mCount;
        mLayoutParams = layoutParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PagerViewHolder(LayoutInflater.from(context).inflate(R.layout.common_item_banner_image, parent, false));
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, int position) {
        // Counts down by one on every bind, including each rebind of a recycled row.
        remainingCount--;
    }

    @Override
    protected void onBindViewHolderWithOffset(PagerViewHolder holder, int position, int offsetTotal) {
        bindItemWithOffset(holder, position, offsetTotal);
    }

    /**
     * This method is protected and empty, so rows get content only from a subclass that overrides
     * it. offsetTotal is where this section starts in the combined list.
     */
    protected void bindItemWithOffset(PagerViewHolder holder, int position, int offsetTotal) {
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
