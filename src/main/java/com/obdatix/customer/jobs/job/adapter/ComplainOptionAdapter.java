/*
 * Shows a list of ChineseMode options as rows with a text label and a radio-style icon that
 * reflects each option's selected flag. getView reuses recycled rows through a view holder kept in
 * the row's tag. Each icon carries its row position as its tag, so the single listener given to
 * setClickListener can tell which option was tapped. Selection state lives in the ChineseMode
 * objects and the adapter only reads it, so a caller changes the flags and then refreshes the
 * list.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.entity.ChineseMode;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;

public class ComplainOptionAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<ChineseMode> options;
    private View.OnClickListener clickListener;

    public ComplainOptionAdapter(ArrayList<ChineseMode> optionList, Context context) {
        this.options = optionList;
        this.context = context;
    }

    /**
     * Rows pick up the listener when they are bound, so set it before the list is drawn or refresh
     * afterwards.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position in that case.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options == null ? null : options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplainOptionViewHolder holder;
        if (convertView == null) {
            holder = new ComplainOptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.complain_item, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.complain_select_iv);
            holder.text = (TextView) convertView.findViewById(R.id.complain_tv);
            convertView.setTag(holder);
        } else {
            holder = (ComplainOptionViewHolder) convertView.getTag();
        }

        ChineseMode option = options.get(position);
        holder.text.setText(option.getChinese());
        // Both branches set a drawable on every bind, so a recycled row never keeps the icon of
        // the option it showed before.
        if (option.isSelected()) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_on));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_off));
        }

        // The shared listener reads this tag to find the tapped option; it is reset on every bind
        // because a recycled icon may have held another position.
        holder.selectIcon.setTag(position);
        holder.selectIcon.setOnClickListener(clickListener);

        return convertView;
    }

    class ComplainOptionViewHolder {
        ImageView selectIcon;
        TextView text;
    }
}
