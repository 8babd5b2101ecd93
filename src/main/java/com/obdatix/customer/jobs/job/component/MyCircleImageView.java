/*
 * Clips the image's drawing to a circle centred in the view, with a radius of half the shorter
 * side; e.g. a 100 x 80 view gets radius 40 at (50, 40).
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image cut to the largest circle that fits the view (an avatar).
 */
public class MyCircleImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public MyCircleImageView(Context context) {
        super(context);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so that it follows size changes. save and restore keep
        // the clip from affecting later drawing on the canvas.
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
