/*
 * Backs a single-choice ListView of ChineseMode entries, keeping only each entry's getChinese text
 * in items and marking the row whose text equals selected. Callers replace the rows through
 * setData, optionally moving the selection, and notifyDataSetChanged makes the list redraw;
 * getView then recycles rows through a tag-held holder.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.entity.ChineseMode;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;
import java.util.List;

public class ChineseModeAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<>();// 名称
    /**
     * Text of the highlighted row, matched with equals against each item's text, so every row with
     * that text is highlighted and null matches none.
     */
    private String selected;

    public ChineseModeAdapter(Context context, String selected, List<ChineseMode> params) {
        this.context = context;
        this.selected = selected;
        for (ChineseMode param : params) {
            items.add(param.getChinese());
        }
    }

    /**
     * Selects the first entry by default. On a null context or null or empty params it returns at
     * once, so items stays empty and getCount is 0.
     */
    public ChineseModeAdapter(Context context, List<ChineseMode> params) {
        if (context == null || params == null || params.size() <= 0) {
            return;
        }
        this.context = context;
        for (ChineseMode param : params) {
            items.add(param.getChinese());
        }
        selected = params.get(0).getChinese();
    }


    /**
     * Keeps the current selection, so a selected text absent from the new list leaves no row
     * highlighted.
     */
    public void setData(List<ChineseMode> params) {

        items.clear();
        for (ChineseMode param : params) {
            items.add(param.getChinese());
        }
        notifyDataSetChanged();
    }

    public void setData(List<ChineseMode> params, String selected) {
        items.clear();
        this.selected = selected;
        for (ChineseMode param : params) {
            items.add(param.getChinese());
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
        ChineseModeViewHolder holder;
        if (convertView == null) {
            holder = new ChineseModeViewHolder();
            // Inflated with no parent, so the row is built without a root and its holder is kept
            // in the view tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.right_listview_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.right_item_name);
            holder.lineView = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (ChineseModeViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position));
        // The selected row gets green text and a visible line view; other rows get gray text and
        // an INVISIBLE line, which still keeps its space, so row height does not change with
        // selection.
        if (items.get(position).equals(selected)) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.green_v44));
            holder.lineView.setVisibility(View.VISIBLE);

        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray6));
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ChineseModeViewHolder {
        TextView nameView;
        View lineView;
    }
}
