/*
 * Base for lists that append one footer row after their data rows. When showFooter is set,
 * getItemCount adds one and getItemViewType marks the last position as TYPE_FOOTER.
 * onCreateViewHolder and onBindViewHolder then route that slot to the subclass's footer holder and
 * getFooterItem, and every other slot to the item holder and dataList. Both kinds share
 * ItemViewHolder, whose render takes a plain Object.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class FooterAdapter<E> extends BaseListAdapter<E, RecyclerView.ViewHolder> {

    protected static final int TYPE_ITEM = 1; // 数据Item
    protected static final int TYPE_FOOTER = 2; // FooterView
    /**
     * setShowFooter only flips this flag and sends no notify call, so the RecyclerView sees the
     * changed count only after the caller notifies it.
     */
    private boolean showFooter = true;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (showFooter && viewType == TYPE_FOOTER) {
            return createFooterHolder(parent);
        } else {
            return createItemHolder(parent);
        }
    }

    abstract ItemViewHolder createItemHolder(ViewGroup parent);

    abstract ItemViewHolder createFooterHolder(ViewGroup parent);

    protected abstract Object getFooterItem();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With the footer on and three data items, the count is 4. Position 3 binds getFooterItem,
        // and positions 0 to 2 bind dataList entries.
        if (showFooter && position == getItemCount() - 1) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).render(getFooterItem());
            }
        } else {
            super.onBindViewHolder(holder, position);
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).render(dataList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return showFooter ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // (position + 1) >= count holds only at the last position, for example position 3 of 4;
        // with the footer off every row is TYPE_ITEM.
        return (showFooter && (position + 1) >= getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    protected abstract static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        abstract void render(Object entity);
    }

}
