/*
 * Shows a list of welfare images as RecyclerView rows, and each row inflates item_welfare to show
 * the image name beside a thumbnail. Binding reads the list passed to the constructor by position.
 * The thumbnail is loaded through ImageLoaderProvider from the image's min value, and a null list
 * yields zero rows.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovan.qimageloader.ImageLoaderProvider;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.List;

public class WelfareImageAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<WorkDetailEntity.ImageV0> images;
    public WelfareImageAdapter(List<WorkDetailEntity.ImageV0> images) {
        this.images = images;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WelfareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WelfareViewHolder welfareViewHolder=(WelfareViewHolder) holder;
        welfareViewHolder.nameView.setText(images.get(position).getImageName());
        ImageLoaderProvider.getLoader().displayImage(welfareViewHolder.iconView, images.get(position).getImageMin());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to bind a position.
        return null!=images?images.size():0;
    }

   /**
    * Finds the icon and name views once per inflated row, so binding does no lookups.
    */
   class  WelfareViewHolder extends  RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;

        public WelfareViewHolder(View itemView) {
            super(itemView);
            iconView=(ImageView)itemView.findViewById(R.id.iv_icon);
            nameView=(TextView)itemView.findViewById(R.id.tv_img_name);

        }
    }
}
