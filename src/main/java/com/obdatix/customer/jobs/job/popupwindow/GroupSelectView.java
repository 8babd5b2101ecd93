/*
 * Shows a single question as a title above a TagFlowLayout of options and keeps each option's
 * hasSelect flag in step with taps on its tag. Callers must call setItemList first, then may
 * switch single or multi choice. The getters then scan those flags in list order to report the
 * answer. The flags live on the SelectItemEntity objects passed in, so the caller's list reflects
 * the selection.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.SelectItemEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupSelectView extends LinearLayout {

    private TextView chooseTitle;
    private TagFlowLayout tagLayout;
    private Context context;
    private TagAdapter<SelectItemEntity> adapter;
    /**
     * Null until setItemList runs. setIsMultipleSelection, the getters and setChooseItem all
     * dereference it, so calling them earlier throws NullPointerException.
     */
    private List<SelectItemEntity> items;
    private Boolean multiSelect = false;


    public GroupSelectView(Context context) {
        this(context,null);
    }

    public GroupSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroupSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.famous_choose_item, null);
        chooseTitle = view.findViewById(R.id.tv_choose_title);
        tagLayout = (TagFlowLayout) view.findViewById(R.id.taglayout);
        // Defaults to single choice until setIsMultipleSelection changes the limit.
        tagLayout.setMaxSelectCount(1);
        addView(view);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // In multi-select mode, only the tapped item's flag follows the tag's checked
                // state. In single mode, every other item is cleared, so at most one flag stays
                // true.
                if (!CollectionUtil.isEmpty(items)){
                    if (multiSelect){
                        items.get(position).setHasSelect(((TagView)view).isChecked());
                    }else{
                        for (int i = 0; i < items.size(); i++) {
                            if (i == position) {
                                items.get(position).setHasSelect(((TagView)view).isChecked());
                            }else{
                                items.get(i).setHasSelect(false);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setIsMultipleSelection(boolean multiSelect){
        this.multiSelect = multiSelect;
        if (multiSelect){
            // A limit equal to the item count lets the user tick every option; with three options,
            // all three can be selected.
            tagLayout.setMaxSelectCount(items.size());
        }else{
            tagLayout.setMaxSelectCount(1);
        }
    }

    /**
     * Returns the text of the first selected item, or null if none is selected; with items [A, B,
     * C] and B, C selected it returns B's text.
     */
    public  String getChooseString(){
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasSelect()) {
                return items.get(i).getAttribute();
            }
        }
        return null;
    }

    /**
     * Same scan as getChooseString, but returns the entity itself, so it is meant for
     * single-choice groups.
     */
    public SelectItemEntity getChooseItem(){
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasSelect()) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Always returns a new list, which is empty when nothing is selected.
     */
    public List<SelectItemEntity> getChooseItems(){
        List<SelectItemEntity>list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasSelect()) {
                list.add(items.get(i));
            }
        }
        return list;
    }

    public void setChooseTitle(CharSequence s){
        chooseTitle.setText(s);
    }

    /**
     * Has no effect before setItemList creates the adapter; otherwise it selects only the given
     * position in both the tags and the flags.
     */
    public void setChooseItem(int position){
        if (adapter!=null){
            adapter.setSelectedList(new int[]{position});
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setHasSelect(i == position);
            }
        }
    }


    public void setItemList(List<SelectItemEntity> items){
        this.items = items;
        adapter = new TagAdapter<SelectItemEntity>(items) {
            @Override
            public View getView(FlowLayout parent, int position, SelectItemEntity selectItemEntity) {
                // Each tag is highlighted from its entity's current flag when the adapter builds
                // it.
                View view = LayoutInflater.from(context).inflate(R.layout.famous_choose_item_text, parent, false);
                TextView itemText = view.findViewById(R.id.tv_choose_item) ;
                itemText.setText(getItem(position).getAttribute());
                itemText.setSelected(getItem(position).isHasSelect());
                return view;
            }
        };
        tagLayout.setAdapter(adapter);
    }
}
