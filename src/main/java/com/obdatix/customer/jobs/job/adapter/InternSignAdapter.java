/*
 * Backs a ListView of internship applications with a list the adapter owns. setData replaces the
 * list or extends it, then notifies. getView fills a recycled or freshly inflated row from the
 * entry at that position.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user's internship applications; the row id is the application's id.
 */
public class InternSignAdapter extends BaseAdapter {

    /**
     * The list is created once, never null, and changed only through setData.
     */
    private final List<InternSignListBean.InternSign> list = new ArrayList<>();

    /** Replaces the rows (first page) or appends them (later pages). */
    public void setData(List<InternSignListBean.InternSign> page, boolean append) {
        // append is false for the first page, which clears the old rows. For example, a 10-row
        // page 1 followed by a 10-row page 2 with append true gives 20 rows.
        if (!append) {
            list.clear();
        }
        // A null page adds nothing. With append false it still clears the list, so the ListView
        // shows empty.
        if (page != null) {
            list.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InternSignListBean.InternSign getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the application's id instead of the position.
        return list.get(position).getPracticeApplyId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused, and inflation happens only when none is given. The views are
        // looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intern_sign, parent, false);
        }
        InternSignListBean.InternSign sign = list.get(position);
        ((TextView) view.findViewById(R.id.tv_intern_sign_title)).setText(sign.getTitle());
        ((TextView) view.findViewById(R.id.tv_intern_sign_company)).setText(sign.getCompanyName() + "  " + sign.getSalary());
        ((TextView) view.findViewById(R.id.tv_intern_sign_time)).setText("投递时间：" + sign.getApplyTime());
        ((TextView) view.findViewById(R.id.tv_intern_sign_status)).setText(sign.getStatus() == null ? "" : sign.getStatus().getChinese());
        ImageView logo = view.findViewById(R.id.iv_intern_sign_logo);
        // A null or empty logo shows the placeholder, so a recycled row never keeps the previous
        // row's logo.
        if (!TextUtils.isEmpty(sign.getLogo())) {
            ImageLoaderProvider.getLoader().displayImage(logo, sign.getLogo());
        } else {
            ImageLoaderProvider.getLoader().displayResource(logo, R.drawable.place_holder);
        }
        return view;
    }
}
