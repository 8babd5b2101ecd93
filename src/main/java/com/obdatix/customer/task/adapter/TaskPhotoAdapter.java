/*
 * Binds photos to grid cells, each cell loading its photo's getImageMax image. The sample flag is
 * fixed at construction and applies to every cell alike.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.task.R;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * Thumbnails of a task's photos in a grid; sample photos carry a "示例" mark.
 */
public class TaskPhotoAdapter extends BaseAdapter {

    /**
     * Held by reference, and getStepBeanList returns this same list.
     */
    private final List<PhotoBean> photos;
    private final Context context;
    private final boolean sample;

    public TaskPhotoAdapter(List<PhotoBean> photos, Context context, boolean sample) {
        this.photos = photos;
        this.context = context;
        this.sample = sample;
    }

    public List<PhotoBean> getStepBeanList() {
        return photos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Photos carry no id of their own here, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.task_item_photo, parent, false);
        ImageLoaderProvider.getLoader().displayImage((ImageView) view.findViewById(R.id.task_photo_iv),
                photos.get(position).getImageMax());
        // Visibility is set on every bind, so a recycled cell cannot keep the wrong state of the
        // mark.
        view.findViewById(R.id.task_photo_sample_tv).setVisibility(sample ? View.VISIBLE : View.GONE);
        return view;
    }
}
