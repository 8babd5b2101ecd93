package com.obdatix.customer.jobs.famouscompany.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * Holder that exposes the tv_title text view. The caller sets the text.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder{
    public TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
    }

    /**
     * Called when the row is attached. A title row holds no tracked entity, so nothing is
     * reported.
     */
    public void onItemShow() {
    }
}
