/*
 * Shows a list of requirements, each row giving a name and an icon taken from a drawable resource
 * id. A null list shows no rows.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.RequireEntity;

import java.util.List;

public class RequireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<RequireEntity> requires;

    public RequireAdapter(List<RequireEntity> requires){
        this.requires = requires;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequireViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_require,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RequireViewHolder requireViewHolder = (RequireViewHolder) holder;
        // The name is set before the icon, so it still shows if loading the icon fails.
        requireViewHolder.name.setText(requires.get(position).getName());
        // getImageResource must return a drawable resource id; any exception while setting the
        // icon is caught and logged under the tag "debug", leaving the row without a new icon.
        try {
            requireViewHolder.icon.setImageResource(requires.get(position).getImageResource());
        } catch (Exception e) {
            Log.e("debug", "必须传入resouse的int值");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return requires!=null ? requires.size():0;
    }
    class RequireViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView icon;
        public RequireViewHolder(View itemView) {
            super(itemView);
            name =itemView.findViewById(R.id.tv_require_name);
            icon = itemView.findViewById(R.id.iv_require);

        }
    }
}
