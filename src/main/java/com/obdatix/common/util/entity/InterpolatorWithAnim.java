package com.obdatix.common.util.entity;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a float animation from a start to an end value and reports each value to one listener.
 * setValueAnimator sets the range and duration of the next start.
 */
public class InterpolatorWithAnim {

    public interface UpdateListener {
        void progress(float progress);
    }

    private float startValue = 0f;
    private float endValue = 1f;
    private long duration = 300L;
    private UpdateListener updateListener;

    public void setValueAnimator(float start, float end, long duration) {
        this.startValue = start;
        this.endValue = end;
        this.duration = duration;
    }

    /**
     * Replaces the earlier listener.
     */
    public void addUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void startAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            if (updateListener != null) {
                updateListener.progress((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
