package com.obdatix.customer.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.util.DensityUtil;

/**
 * The lines of an update's description in the new-version dialog, one row each.
 */
public class AppUpdateDetailAdapter extends BaseAdapter {

    private final Context context;
    private String[] data = new String[0];

    public AppUpdateDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = DensityUtil.dp2px(context, 4);
            textView.setPadding(0, padding, 0, padding);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#666666"));
        }
        textView.setText(data[position]);
        return textView;
    }
}
