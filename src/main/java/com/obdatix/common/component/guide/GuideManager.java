package com.obdatix.common.component.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdatix.common.util.DensityUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * First-use guides: a dimmed layer over the screen that leaves the target view visible, with a
 * tip image next to it. Steps show in the order of their index, one per tap. While
 * {@link #enabled} is false (another popup is up) no guide is shown.
 */
public class GuideManager {

    private static final String PREFS_NAME = "qts_guide";
    private static final String KEY_HOME_GUIDE_SHOWN = "homeGuideShown";
    private static final int DIM_COLOR = 0xB3000000;

    private static final GuideManager INSTANCE = new GuideManager();

    public boolean enabled = true;

    private final Map<Integer, GuideStep> steps = new TreeMap<>();

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the home page guide may show: guides are enabled and it has not been shown on this
     * install.
     */
    public boolean canShowHomeGuide(Context context) {
        return enabled && !prefs(context).getBoolean(KEY_HOME_GUIDE_SHOWN, false);
    }

    public void setHomeGuideShow(Context context) {
        prefs(context).edit().putBoolean(KEY_HOME_GUIDE_SHOWN, true).apply();
    }

    /**
     * Adds the step under the index, replacing a step already there.
     */
    public void addStep(GuideStep step, int index) {
        steps.put(index, step);
    }

    /**
     * Shows the added steps over the activity; the steps are used up.
     */
    public void showGuide(Activity activity) {
        if (!enabled || steps.isEmpty()) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final GuideLayer layer = new GuideLayer(activity, steps.values().toArray(new GuideStep[0]));
        steps.clear();
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.post(layer::showCurrent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The dimmed layer of one guide; a tap moves to the next step, after the last it removes
     * itself.
     */
    @SuppressLint("ViewConstructor")
    private static class GuideLayer extends FrameLayout {

        private final GuideStep[] steps;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final ImageView tipView;
        private int current;

        GuideLayer(Context context, GuideStep[] steps) {
            super(context);
            this.steps = steps;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            tipView = new ImageView(context);
            tipView.setAdjustViewBounds(true);
            addView(tipView);
            setOnClickListener(v -> next());
        }

        void showCurrent() {
            GuideStep step = steps[current];
            int[] target = new int[2];
            int[] self = new int[2];
            step.target.getLocationOnScreen(target);
            getLocationOnScreen(self);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left, top, left + step.target.getWidth(), top + step.target.getHeight());

            tipView.setImageResource(step.imageRes);
            int width = DensityUtil.dp2px(getContext(), step.imageWidthDp);
            LayoutParams params = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) left;
            tipView.setLayoutParams(params);
            tipView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            params.topMargin = step.imagePosition == GuideStep.IMAGE_ABOVE
                    ? (int) hole.top - tipView.getMeasuredHeight()
                    : (int) hole.bottom;
            invalidate();
        }

        private void next() {
            current++;
            if (current < steps.length) {
                showCurrent();
            } else {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(DIM_COLOR);
            if (steps[current].highlightShape == GuideStep.SHAPE_OVAL) {
                canvas.drawOval(hole, clearPaint);
            } else {
                canvas.drawRect(hole, clearPaint);
            }
        }
    }
}
