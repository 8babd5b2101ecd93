/*
 * Shows a company's pictures and videos in a RecyclerView, with one image per entry. Binding an
 * item loads into its ImageView either the cover, for a video, or the URL, for an image. A click
 * on an image opens a full-screen preview of that one image. A click on a video starts the player
 * activity with the entry's URL, title and cover. The Context given to the constructor is used
 * both to build the preview and to start the player.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.ImageEntity;
import com.obdatix.customer.jobs.job.ui.PlayVideoActivity;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class CompanyImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the item count and the bound data follow whatever the caller's list
     * holds when the adapter next reads it.
     */
    List<ImageEntity> images;
    private Context context;

    public CompanyImageAdapter(Context context, List<ImageEntity> images) {
        this.images = images;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_company_info, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // A video entry shows its cover picture; any other entry shows the image at its URL.
        ImageLoaderProvider.getLoader().displayImage(imageViewHolder.imageView,
                images.get(position).isVideo() ? images.get(position).getCover() : images.get(position).getUrl());

        imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.onClick(view);
                // An image entry previews only itself: a one-element list opened at index 0, with
                // the save option turned on.
                if (!images.get(position).isVideo()){
                    List<String> list=new ArrayList<>();
                    list.add(images.get(position).getUrl());
                    ImagePreviewBuilder.with(context)
                            .isShowSave(true)
                            .images(list)
                            .index(0)
                            .show(imageViewHolder.imageView);
                }else {
                    // A video entry opens the player with its title and cover picture.
                    Intent intent =new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("video_url",images.get(position).getUrl());
                    intent.putExtra("video_title",images.get(position).getTitle());
                    intent.putExtra("video_image",images.get(position).getCover());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so no item is ever bound against it.
        return images != null ? images.size() : 0;

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_company_bg);
        }
    }
}
