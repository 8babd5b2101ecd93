/*
 * Shows company photos as round-cornered thumbnails and opens a full-size preview gallery when one
 * is tapped. Thumbnails load each image's small URL. The preview is built on each tap from every
 * image's large URL and starts at the tapped index, so both lists line up by position. The context
 * given to the constructor is the one the preview is opened with.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.CompanyImage;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class CompanyPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CompanyImage> images;
    Context context;
    public CompanyPhotoAdapter(Context context, List<CompanyImage> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // Only the small image is loaded here; the large URLs are gathered in the click handler
        // when a thumbnail is tapped.
        ImageLoaderProvider.getLoader().displayRoundCornersImage(photoViewHolder.photoView, images.get(position).getImageMin());
        photoViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // With five images and the third one tapped, the preview receives all five large
                // URLs and index 2.
                List<String> imageStrings = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    imageStrings.add(images.get(i).getImageMax());
                }
                ImagePreviewBuilder.with(context)
                        .isShowSave(true)
                        .images(imageStrings)
                        .index(position)
                        .show(photoViewHolder.photoView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null image list is shown as empty.
        return images != null ? images.size() : 0;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
