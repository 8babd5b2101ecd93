/*
 * Backs a single-choice ListView of KVBean entries, storing only each entry's getValue text and
 * highlighting the row whose text equals selected; setData swaps the rows, optionally moves the
 * selection, and triggers a redraw.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;
import java.util.List;

public class KvBeanAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<>();// 名称
    /**
     * Highlighted row text, compared with equals, so every row with that text is highlighted and
     * null matches none.
     */
    private String selected;

    /**
     * Takes the selection as given; it need not be one of the values, in which case no row is
     * highlighted.
     */
    public KvBeanAdapter(Context context, String selected, List<KVBean> params) {
        this.context = context;
        this.selected = selected;
        for (KVBean param : params) {
            items.add(param.getValue());
        }
    }



    /**
     * Leaves selected as it was, so it must also appear in the new list to stay highlighted.
     */
    public void setData(List<KVBean> params) {

        items.clear();
        for (KVBean param : params) {
            items.add(param.getValue());
        }
        notifyDataSetChanged();
    }

    public void setData(List<KVBean> params, String selected) {
        items.clear();
        this.selected = selected;
        for (KVBean param : params) {
            items.add(param.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KvBeanViewHolder holder;
        if (convertView == null) {
            holder = new KvBeanViewHolder();
            // Inflated with no parent; each recycled row keeps its holder in the view tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.right_listview_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.right_item_name);
            holder.lineView = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (KvBeanViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position));
        // Selected row: green text and a visible line; other rows: gray text and an INVISIBLE
        // line, which still takes its space.
        if (items.get(position).equals(selected)) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.green_v44));
            holder.lineView.setVisibility(View.VISIBLE);

        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray6));
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class KvBeanViewHolder {
        TextView nameView;
        View lineView;
    }
}
