/*
 * A common RecyclerView.ViewHolder base that passes the item view up to the superclass.
 */
package com.obdatix.common.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
