// Stand-in for the FlowLayout widget library (com.zhy.view.flowlayout): a small working re-implementation; see README.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Supplies the tags of a TagFlowLayout and the positions that start selected. */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> preselected = new HashSet<>();
    /** The layout showing this adapter, told to rebuild when the selection is set. */
    TagFlowLayout host;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Builds the view for one tag; it is wrapped in a TagView by the layout. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Replaces the selected positions and redraws the layout with them. */
    public void setSelectedList(int... positions) {
        preselected.clear();
        if (positions != null) {
            for (int p : positions) {
                preselected.add(p);
            }
        }
        if (host != null) {
            host.rebuild();
        }
    }

    Set<Integer> getPreselected() {
        return preselected;
    }
}
