/*
 * Binds TaskBean items into rows of a list widget. It reuses a recycled row when one is given and
 * inflates task_item_task otherwise. Each row shows the logo, title and status text, plus a price
 * whose text and colour depend on payType.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * The recommended tasks under a task's detail; items are TaskBeans.
 */
public class RecommendTaskAdapter extends BaseAdapter {

    private final Context context;
    private final List<TaskBean> tasks;

    public RecommendTaskAdapter(Context context, List<TaskBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The task's taskBaseId serves as the row id.
        return tasks.get(position).taskBaseId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has this layout, so only its contents are rebound below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.task_item_task, parent, false);
        TaskBean task = tasks.get(position);
        ImageView logo = view.findViewById(R.id.task_item_logo_iv);
        if (!TextUtils.isEmpty(task.logoUrl)) {
            ImageLoaderProvider.getLoader().displayImage(logo, task.logoUrl);
        } else {
            // Clears an image that a recycled row may still show from another task.
            logo.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.task_item_title_tv)).setText(task.title);
        ((TextView) view.findViewById(R.id.task_item_desc_tv)).setText(task.statusDesc);
        TextView price = view.findViewById(R.id.task_item_price_tv);
        // payType 1 shows the score with the suffix 青豆 in the accent colour. Any other value shows
        // price with 元 in c_ff8000; for example, price "2.5" gives "2.5元".
        if (task.payType == 1) {
            price.setText(task.score + "青豆");
            price.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            price.setText(task.price + "元");
            price.setTextColor(ContextCompat.getColor(context, R.color.c_ff8000));
        }
        return view;
    }
}
