/*
 * Shows one clickable text row per job in a titled dialog. The constructor creates the rows empty,
 * and onReshow fills in their text. A tap on a row goes through contact, which sets isClick on the
 * job object itself, so anyone holding the same list sees the change. contact then dials or copies
 * the contact number and redraws every row.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;

import java.util.List;

/**
 * Lists the jobs of an application with how to reach each company: a tap dials a phone number
 * or copies the QQ / WeChat contact, and marks the job as contacted.
 */
public class PartJobListDialog extends Dialog {

    /**
     * Rows are matched to this list by index, so the list must not change in size or order after
     * construction.
     */
    private final List<ApplyResponseEntity.PartJobList> jobs;
    private final LinearLayout rows;

    public PartJobListDialog(Context context, List<ApplyResponseEntity.PartJobList> jobs) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.jobs = jobs;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER);
        title.setText("联系商家");
        root.addView(title);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (final ApplyResponseEntity.PartJobList job : jobs) {
            TextView row = new TextView(context);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setOnClickListener(v -> contact(job));
            rows.addView(row);
        }
        root.addView(rows, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Fills in the newly created rows, which have no text until this call.
        onReshow();
    }

    private void contact(ApplyResponseEntity.PartJobList job) {
        job.isClick = true;
        // Only way 5 dials; every other value, unknown ones included, copies the number.
        if (job.getContactWay() == 5) {
            AppUtil.launchPhone(getContext(), job.getContactNo());
        } else {
            ClipboardUtil.copyToCutBoard(getContext(), job.getContactNo());
            ToastUtil.showShortStr("复制成功");
        }
        onReshow();
    }

    /**
     * Redraws the rows, e.g. when the screen shows again after the user contacted a company.
     */
    public void onReshow() {
        for (int i = 0; i < jobs.size(); i++) {
            ApplyResponseEntity.PartJobList job = jobs.get(i);
            String way;
            // Values 1 and 3 share one label, and 2 and 4 share another. Any other value gives an
            // empty label, so the row shows just the number.
            switch (job.getContactWay()) {
                case 1:
                case 3:
                    way = "QQ";
                    break;
                case 2:
                case 4:
                    way = "微信";
                    break;
                case 5:
                    way = "电话";
                    break;
                default:
                    way = "";
                    break;
            }
            ((TextView) rows.getChildAt(i)).setText(job.getTitle() + "\n" + way + " " + job.getContactNo()
                    + (job.isClick ? "（已联系）" : ""));
        }
    }
}
