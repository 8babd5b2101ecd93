package com.obdatix.common.util;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * View visibility checks for exposure tracking, and drawn backgrounds.
 */
public class ViewUtil {

    /**
     * Whether some part of the view is visible on screen.
     */
    public static boolean isVisible(View view) {
        return view.getLocalVisibleRect(new Rect());
    }

    /**
     * Whether some visible part of the view lies within the visible part of the container, both
     * taken in screen coordinates.
     */
    public static boolean isInView(View view, View container) {
        Rect viewRect = new Rect();
        Rect containerRect = new Rect();
        if (!view.getGlobalVisibleRect(viewRect) || !container.getGlobalVisibleRect(containerRect)) {
            return false;
        }
        return Rect.intersects(viewRect, containerRect);
    }

    /**
     * A transparent rounded rectangle with a coloured outline.
     *
     * @param strokeWidth outline width in pixels
     * @param radius      corner radius in pixels
     */
    public static GradientDrawable setBackGroundWithoutFill(int strokeWidth, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
