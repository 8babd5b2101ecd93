/*
 * Builds a sign-up dialog entirely in code, with no layout file: a vertical stack of title, job
 * text, one check box per offered job, a hidden message line and a submit button. The constructor
 * wires everything together. The submit click gathers the main job id and the ticked boxes into
 * the two collections handed to OnSubmitListener. When a track position was given, it logs a
 * tracking event first. messageView and submitView are kept as fields so that setSubmitEnabled can
 * later show a refusal and switch the button off.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-up dialog of a job's detail page: the job's key facts, the other jobs of the company
 * that can be applied for with it (ticked ones go along), and the submit button. A refusal from
 * the server shows in the dialog and turns the button off (setSubmitEnabled).
 */
public class JobInfoDialog extends Dialog {

    public interface OnSubmitListener {
        /**
         * items holds the main job's id at key 0 and each ticked job's id after it;
         * changeCities maps every offered job's id to whether it was ticked.
         */
        void submit(SparseArray items, Map<String, Boolean> changeCities);
    }

    private final TextView messageView;
    private final TextView submitView;

    public JobInfoDialog(Context context, long partJobId, PartJobRecommend recommend, String jobInfo,
                         OnSubmitListener listener, TrackPositionIdEntity trackPosition) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All sizes go through dp, so 16 means 16 density-independent pixels, e.g. 24 px at
        // density 1.5.
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText("确认报名信息");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        root.addView(titleView);

        TextView infoView = new TextView(context);
        infoView.setText(jobInfo);
        infoView.setTextColor(Color.parseColor("#666666"));
        infoView.setPadding(0, dp(context, 8), 0, dp(context, 8));
        root.addView(infoView);

        // others and boxes stay index-aligned, so box i belongs to job i. When recommend or its
        // list is null, boxes is empty and the click handler's loop never reads others.
        final List<RecommendWorkEntity> others = recommend == null ? null : recommend.partJobRecommendList;
        final CheckBox[] boxes = new CheckBox[others == null ? 0 : others.size()];
        if (others != null && !others.isEmpty()) {
            TextView othersTitle = new TextView(context);
            othersTitle.setText("同时报名以下岗位");
            root.addView(othersTitle);
            for (int i = 0; i < others.size(); i++) {
                boxes[i] = new CheckBox(context);
                boxes[i].setText(others.get(i).title + "  " + others.get(i).salary);
                root.addView(boxes[i]);
            }
        }

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#FA5555"));
        // Hidden until setSubmitEnabled passes a non-empty message.
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        submitView = new TextView(context);
        submitView.setText("确认报名");
        submitView.setGravity(Gravity.CENTER);
        submitView.setTextColor(Color.WHITE);
        submitView.setBackgroundColor(Color.parseColor("#00C26E"));
        submitView.setPadding(0, dp(context, 12), 0, dp(context, 12));
        LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        submitLp.topMargin = dp(context, 12);
        root.addView(submitView, submitLp);
        submitView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            SparseArray<String> items = new SparseArray<>();
            Map<String, Boolean> changeCities = new HashMap<>();
            // Key 0 is always the main job, and ticked offered jobs use key i + 1, so the keys can
            // have gaps: ticking the 2nd and 4th of four jobs gives keys 0, 2 and 4.
            items.put(0, String.valueOf(partJobId));
            for (int i = 0; i < boxes.length; i++) {
                String id = String.valueOf(others.get(i).partJobId);
                // Unticked jobs are recorded too, as false, so changeCities gets one entry per
                // offered job.
                changeCities.put(id, boxes[i].isChecked());
                if (boxes[i].isChecked()) {
                    items.put(i + 1, id);
                }
            }
            // The event id is the two positions followed by "1001", joined as text; e.g.
            // positionFir 3 and positionSec 5 give "351001".
            if (trackPosition != null) {
                EventTracker.statisticNewEventAction(partJobId, 1, String.valueOf(trackPosition.positionFir)
                        + trackPosition.positionSec + "1001", 2, "");
            }
            listener.submit(items, changeCities);
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Pins the dialog to the bottom edge at full width. The transparent window background
            // leaves the white root view as the only visible surface.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows message (when not empty) and turns the submit button on or off.
     */
    public void setSubmitEnabled(String message, boolean enabled) {
        messageView.setText(message);
        // A null or empty message hides the line so that it takes no space.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        submitView.setEnabled(enabled);
        // Half opacity is the only visual sign that the button is off.
        submitView.setAlpha(enabled ? 1f : 0.5f);
    }

    private static int dp(Context context, int dp) {
        // The int cast rounds down, e.g. 12 dp at density 1.33 is 15.96, which becomes 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
