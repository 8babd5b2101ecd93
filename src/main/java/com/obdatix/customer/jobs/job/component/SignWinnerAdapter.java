/*
 * Feeds a list of admitted applicants from an internal list that setmList replaces and addAll
 * extends. Neither method calls notifyDataSetChanged, so the caller must call it after changing
 * the data. getView reuses recycled rows and looks up each child view by id on every call.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WinnerEntity;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the admitted applicants: avatar, name and school.
 */
public class SignWinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<WinnerEntity> winners = new ArrayList<>();

    public SignWinnerAdapter(Context context) {
        this.context = context;
    }

    public void setmList(List<WinnerEntity> list) {
        winners.clear();
        winners.addAll(list);
    }

    public void addAll(List<WinnerEntity> list) {
        winners.addAll(list);
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_winner, parent, false);
        }
        WinnerEntity winner = winners.get(position);
        ((TextView) convertView.findViewById(R.id.tv_winner_name)).setText(winner.getName());
        ((TextView) convertView.findViewById(R.id.tv_winner_school)).setText(StringUtil.getNoNullString(winner.getSchoolName()));
        MyCircleImageView logo = convertView.findViewById(R.id.iv_winner_logo);
        // The placeholder branch also replaces an avatar left over on a recycled row.
        if (!StringUtil.isEmpty(winner.getLogo())) {
            ImageLoaderProvider.getLoader().displayImage(logo, winner.getLogo());
        } else {
            logo.setImageResource(R.drawable.placeholder_green_2dp);
        }
        return convertView;
    }
}
