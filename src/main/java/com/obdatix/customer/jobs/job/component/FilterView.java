/*
 * A bar of four equal-width tabs: class, area, sort and clearing form. A tap builds a fresh
 * PopupMenu from the current header and reports the choice through the listener. Area, sort and
 * clearing update their own tab text. The class tab is updated only through setClassText by the
 * owner. No menu opens while the header, the relevant list or the listener is null.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.SubMenu;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;

import java.util.List;

/**
 * The filter bar of a job list: class (with its second-level classes), area, sort order and
 * clearing form, each a menu filled from the list's filters (WorkListHeaderEntity). The items of
 * a menu are numbered from 1 in the order shown.
 */
public class FilterView extends LinearLayout {

    /**
     * Receives every choice. Choices made before a listener is set are impossible, since the menus
     * need one to open.
     */
    public interface OnFilterListener {
        /** level 1: a whole first-level class (childId 0); level 2: one of its classes; 0: all. */
        void onClassChosen(int parentId, int childId, String name, int level);

        /** "0" is the whole city. */
        void onAreaChosen(String areaId);

        void onSortChosen(String sortRule);

        /** "99" is any. */
        void onClearingChosen(String clearingForm);
    }

    /**
     * The four tabs, created in the constructor in display order.
     */
    private final TextView classText, areaText, sortText, clearingText;
    private WorkListHeaderEntity header;
    private OnFilterListener listener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        classText = addFilter(context, R.id.tv_filter_class, "全部分类");
        areaText = addFilter(context, R.id.tv_filter_area, "全城");
        sortText = addFilter(context, R.id.tv_filter_sort, "智能排序");
        clearingText = addFilter(context, R.id.tv_filter_clearing, "结算方式");
        classText.setOnClickListener(v -> showClasses());
        // header is read at tap time, so setHeader may come after construction. The area menu
        // begins with a whole-city row reporting "0", and the clearing menu with a row reporting
        // "99". The sort menu has no such row.
        areaText.setOnClickListener(v -> showOptions(areaText, header == null ? null : header.getAreas(), "全城", "0",
                key -> listener.onAreaChosen(key)));
        sortText.setOnClickListener(v -> showOptions(sortText, header == null ? null : header.getSortRules(), null, null,
                key -> listener.onSortChosen(key)));
        clearingText.setOnClickListener(v -> showOptions(clearingText, header == null ? null : header.getClearingForms(), "不限", "99",
                key -> listener.onClearingChosen(key)));
    }

    /**
     * Width 0 with weight 1 gives each of the four tabs an equal share of the bar. The height is a
     * fixed 44 dp.
     */
    private TextView addFilter(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        addView(view, new LayoutParams(0, height, 1));
        return view;
    }

    /**
     * Nothing is redrawn. The next tap builds its menu from this header.
     */
    public void setHeader(WorkListHeaderEntity header) {
        this.header = header;
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Class choices don't change the tab text, so the owner sets it here, for example from the
     * name passed to onClassChosen.
     */
    public void setClassText(String text) {
        classText.setText(text);
    }

    private void showClasses() {
        // Quietly does nothing when there is no header, no class list or no listener.
        if (header == null || header.getClassifications() == null || listener == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), classText);
        Menu menu = popup.getMenu();
        // One counter numbers the items across the top level and the submenus. For example: all =
        // 1; a parent without children = 2; a parent with two children = 3 for its submenu, 4 for
        // its "all" row, and 5 and 6 for the children.
        int id = 0;
        menu.add(0, ++id, 0, "全部分类").setOnMenuItemClickListener(item -> {
            listener.onClassChosen(0, 0, "全部分类", 0);
            return true;
        });
        for (final ClassifyEntity parent : header.getClassifications()) {
            // A parent with a null or empty child list becomes one plain item reporting level 1
            // with childId 0.
            if (parent.getChildren() == null || parent.getChildren().isEmpty()) {
                menu.add(0, ++id, 0, parent.getName()).setOnMenuItemClickListener(item -> {
                    listener.onClassChosen(parent.getClassificationId(), 0, parent.getName(), 1);
                    return true;
                });
                continue;
            }
            SubMenu sub = menu.addSubMenu(0, ++id, 0, parent.getName());
            // The submenu's first row picks the whole parent, the same report as a childless
            // parent.
            sub.add(0, ++id, 0, "全部" + parent.getName()).setOnMenuItemClickListener(item -> {
                listener.onClassChosen(parent.getClassificationId(), 0, parent.getName(), 1);
                return true;
            });
            for (final ClassifyEntity child : parent.getChildren()) {
                sub.add(0, ++id, 0, child.getName()).setOnMenuItemClickListener(item -> {
                    // A child reports both its parent's id and its own, at level 2.
                    listener.onClassChosen(parent.getClassificationId(), child.getClassificationId(), child.getName(), 2);
                    return true;
                });
            }
        }
        popup.show();
    }

    private interface KeyChosen {
        void onChosen(String key);
    }

    /**
     * With allText null, no "all" row is added and numbering starts at the first option.
     */
    private void showOptions(final TextView anchor, List<KVBean> options, final String allText, final String allKey, final KeyChosen chosen) {
        if (options == null || listener == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        int id = 0;
        if (allText != null) {
            popup.getMenu().add(0, ++id, 0, allText).setOnMenuItemClickListener(item -> {
                // The anchor tab shows the chosen text before the key is reported.
                anchor.setText(allText);
                chosen.onChosen(allKey);
                return true;
            });
        }
        for (final KVBean option : options) {
            // The menu shows each option's value and reports its key.
            popup.getMenu().add(0, ++id, 0, option.getValue()).setOnMenuItemClickListener(item -> {
                anchor.setText(option.getValue());
                chosen.onChosen(option.getKey());
                return true;
            });
        }
        popup.show();
    }
}
