package com.obdatix.common.component.guide;

import android.view.View;

/**
 * One step of a guide: the view to point at, and the tip image shown next to it.
 */
public class GuideStep {

    public static final int IMAGE_ABOVE = 1;
    public static final int IMAGE_BELOW = 2;

    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;

    public final View target;
    public final int imageRes;
    public final int imageWidthDp;
    /**
     * {@link #IMAGE_ABOVE} or {@link #IMAGE_BELOW} the target.
     */
    public final int imagePosition;
    /**
     * Shape of the hole left in the dimmed layer over the target: {@link #SHAPE_RECT} or
     * {@link #SHAPE_OVAL}.
     */
    public final int highlightShape;

    public GuideStep(View target, int imageRes, int imageWidthDp, int imagePosition, int highlightShape) {
        this.target = target;
        this.imageRes = imageRes;
        this.imageWidthDp = imageWidthDp;
        this.imagePosition = imagePosition;
        this.highlightShape = highlightShape;
    }
}
