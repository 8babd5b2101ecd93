/*
 * Presents a filter sheet with two four-column grids of filter entries, a sex radio group and a
 * work-time toggle, and hands the collected choices to a NormalSelectListener when the confirm
 * view is tapped. The grids are filled from the IFilterEntityAdapter's first and second filters
 * and titled with its title names, and each grid adapter is given its no-limit entry, if any. The
 * mode passed in decides whether the sex, other and work-time controls are shown. Reset clears
 * both grids, re-checks the unlimited radio button and turns the work-time toggle off.
 */
package com.obdatix.customer.jobs.famouscompany.component.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.filter.AreaFilterAdapter;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntityAdapter;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class NormalFilterPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;

    /**
     * Constructor modes: MODE_FULL shows the sex, other and work-time controls, MODE_LIMITED hides
     * them; any other value leaves them as the layout declares.
     */
    public static final int MODE_FULL = 1;
    public static final int MODE_LIMITED = 2;

    private int mode;

    private IFilterEntityAdapter adapter;

    private TextView areaText;
    private TextView clearingText;
    private TextView sexText;
    private TextView otherText;
    private TextView resetText;
    private TextView sureText;
    private TextView worktimeText;

    private RecyclerView areaRecycler;
    private RecyclerView clearingRecycler;

    private RadioGroup sexGroup;

    private List<IFilterEntity> firstItems;
    private List<IFilterEntity> secondItems;

    private AreaFilterAdapter firstAdapter;
    private AreaFilterAdapter secondAdapter;

    /**
     * Sex value sent to the listener: null until the radio group first changes, then "" for
     * unlimited, "1" for male or "2" for female.
     */
    private String sexValue = null;

    private NormalSelectListener listener;

    /**
     * Work-time value: null while the toggle is off, "1" while it is on.
     */
    private String worktime;

    private RadioButton unlimitedButton;

    public NormalFilterPopup(Context context, IFilterEntityAdapter adapter, int mode) {
        this.context = context;
        this.adapter = adapter;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.job_popup_item_normal_filter, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height in pixels is the screen height minus 200 dp.
        setHeight(DensityUtil.getScreenHeight(context) - DensityUtil.dp2px(context, 200));
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // With clipping off, the popup may be placed and sized beyond the screen bounds.
        setClippingEnabled(false);
        // mode must be assigned before initViews, which reads it through applyModeVisibility.
        this.mode = mode;
        initViews();
        bindSexListener();
    }

    private void initViews() {
        areaText = (TextView) contentView.findViewById(R.id.tv_job_filter_area);
        clearingText = (TextView) contentView.findViewById(R.id.tv_job_filter_clearing);
        sexText = (TextView) contentView.findViewById(R.id.tv_job_filter_sex);
        otherText = (TextView) contentView.findViewById(R.id.tv_job_filter_other);
        resetText = (TextView) contentView.findViewById(R.id.tv_job_filter_reset);
        sureText = (TextView) contentView.findViewById(R.id.tv_job_filter_sure);
        areaRecycler = (RecyclerView) contentView.findViewById(R.id.rv_job_filter_area);
        clearingRecycler = (RecyclerView) contentView.findViewById(R.id.rv_job_filter_clearing);
        sexGroup = (RadioGroup) contentView.findViewById(R.id.rg_job_filter_sex);
        worktimeText = (TextView) contentView.findViewById(R.id.tv_job_filter_worktime);
        unlimitedButton = (RadioButton) contentView.findViewById(R.id.rb_job_filter_unlimited);

        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        worktimeText.setOnClickListener(this);
        applyModeVisibility();

        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        // A null adapter or a null filter list leaves the matching grid empty; titles pass null to
        // getNoNullString instead of dereferencing a null adapter.
        if (adapter != null) {
            if (adapter.getFirstFilter() != null)
                firstItems.addAll(adapter.getFirstFilter());
            if (adapter.getSecondFilter() != null)
                secondItems.addAll(adapter.getSecondFilter());
        }
        areaText.setText(StringUtil.getNoNullString(adapter == null ? null : adapter.getFirstTitleName()));
        clearingText.setText(StringUtil.getNoNullString(adapter == null ? null : adapter.getSecondTitleName()));
        firstAdapter = new AreaFilterAdapter(firstItems);
        secondAdapter = new AreaFilterAdapter(secondItems);
        GridLayoutManager areaManager = new GridLayoutManager(context, 4);
        areaManager.setOrientation(LinearLayoutManager.VERTICAL);
        areaRecycler.setLayoutManager(areaManager);
        GridLayoutManager clearingManager = new GridLayoutManager(context, 4);
        clearingManager.setOrientation(LinearLayoutManager.VERTICAL);
        clearingRecycler.setLayoutManager(clearingManager);

        // Each grid adapter gets its own no-limit entry, which is null when its list has none.
        firstAdapter.setNoLimitEntity(findNoLimitEntity(firstItems));
        areaRecycler.setAdapter(firstAdapter);
        secondAdapter.setNoLimitEntity(findNoLimitEntity(secondItems));
        clearingRecycler.setAdapter(secondAdapter);
    }

    private void applyModeVisibility() {
        switch (mode) {
            case MODE_FULL:
                sexText.setVisibility(View.VISIBLE);
                sexGroup.setVisibility(View.VISIBLE);
                otherText.setVisibility(View.VISIBLE);
                worktimeText.setVisibility(View.VISIBLE);
                break;
            case MODE_LIMITED:
                sexText.setVisibility(View.GONE);
                sexGroup.setVisibility(View.GONE);
                otherText.setVisibility(View.GONE);
                worktimeText.setVisibility(View.GONE);
                break;
        }
    }

    private void bindSexListener() {
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)  {
                ClickTracker.onCheckedChanged(this, group, checkedId);
                // Other checked ids leave sexValue unchanged.
                if (checkedId == R.id.rb_job_filter_unlimited) {
                    sexValue = "";
                } else if (checkedId == R.id.rb_job_filter_male) {
                    sexValue = "1";
                } else if (checkedId == R.id.rb_job_filter_female) {
                    sexValue = "2";
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        if (view == resetText) {
            firstAdapter.clearSelected();
            secondAdapter.clearSelected();
            // Checking the unlimited button fires the group listener when the checked id changes,
            // setting sexValue to ""; if it was already checked, sexValue keeps its current value.
            unlimitedButton.setChecked(true);
            resetWorktime();
        } else if (view == sureText) {
            // Confirm only notifies the listener; nothing here dismisses the popup or clears the
            // selections.
            if (listener != null) {
                listener.onNormalSelect(firstAdapter.getSelected(), secondAdapter.getSelected(), sexValue, worktime);
            }
        } else if (view == worktimeText) {
            // Tapping work time toggles it: off to on stores "1" and applies the highlighted
            // style, on to off goes through resetWorktime.
            if (worktime == null) {
                worktime = "1";
                worktimeText.setTextColor(context.getResources().getColor(R.color.white));
                worktimeText.setBackgroundResource(R.drawable.jobs_shape_filter_sure);
            } else {
                resetWorktime();
            }
        }
    }

    /**
     * Turns the work-time toggle off and restores its unselected text colour and background.
     */
    private void resetWorktime() {
        worktime = null;
        worktimeText.setTextColor(context.getResources().getColor(R.color.c_6c6c6c));
        worktimeText.setBackgroundResource(R.drawable.shape_gray_solid_2r);
    }

    /**
     * 寻找其中的（不限）条件
     */
    private IFilterEntity findNoLimitEntity(List<IFilterEntity> list) {
        // Returns the first entry whose showTxt exactly equals the no-limit label, or null for a
        // null or empty list or when no entry matches.
        if (list == null || list.isEmpty())
            return null;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            IFilterEntity e = list.get(i);
            if (e.showTxt().equals("不限")) {
                return e;
            }
        }
        return null;
    }

    /**
     * Receives each grid adapter's getSelected result plus sexValue and worktime, either of which
     * may be null.
     */
    public interface NormalSelectListener {
        void onNormalSelect(List<IFilterEntity> firstVal, List<IFilterEntity> secondVal, String sexValue, String worktime);
    }

    public void setOnNormalFilterSelectListener(NormalSelectListener listener) {
        this.listener = listener;
    }

}
