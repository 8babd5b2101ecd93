package com.obdatix.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter with a header row (position 0) and an empty footer row (the last) around
 * its items, so the item at adapter position p is item p - 1. Subclasses handle the item rows through
 * the "2" methods; their view types must not be negative.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private final List<T> items = new ArrayList<>();
    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items, redrawing only the row at changedPosition (an adapter position).
     */
    public void setItems(List<T> list, int changedPosition) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyItemChanged(changedPosition);
    }

    /**
     * The item at an adapter position; null for the header and footer rows.
     */
    public T getItemAt(int position) {
        int index = position - 1;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getItemViewType2(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : null;
            if (view == null) {
                view = new Space(parent.getContext());
            } else if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateViewHolder2(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindViewHolder2((VH) holder, position);
        }
    }

    public abstract int getItemViewType2(int position);

    public abstract VH onCreateViewHolder2(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder2(VH holder, int position);
}
