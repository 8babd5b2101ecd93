/*
 * Wraps a float ValueAnimator: callers set a range, duration and easing, register a per-frame
 * progress callback and an end callback, then call startAnimator. Range, duration and easing are
 * only read when startAnimator builds the animator, so they must be set before it. Listeners are
 * read on each frame or at the end, so they may be attached any time before those fire. Without
 * setup it runs from 0 to 1 linearly over one second.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimatorHelper {
    private ValueAnimator animator;
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 1000l;
    private float startValue = 0f;
    private float endValue = 1f;
    private ProgressListener progressListener;
    private EndListener endListener;

    public interface ProgressListener {
        void progress(float pro);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    /**
     * Duration is in milliseconds; the start and end values keep whatever was set before.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setValueAnimator(float start, float end, long duration) {
        startValue = start;
        endValue = end;
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void startAnimator() {
        if (animator != null) {
            animator = null;
        }
        // A fresh animator is built on every call, so each run uses the fields as they are at that
        // moment.
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (progressListener != null) {
                    float x = (float) animation.getAnimatedValue();
                    progressListener.progress(x);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires when the run finishes; the other lifecycle callbacks are left empty.
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void addUpdateListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void addEndListner(EndListener endListener) {
        this.endListener = endListener;
    }
}
