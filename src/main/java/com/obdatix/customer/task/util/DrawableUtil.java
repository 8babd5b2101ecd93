package com.obdatix.customer.task.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tinting of icons.
 */
public class DrawableUtil {

    /**
     * Tints the drawable with the colour resource and returns it; a null drawable stays null.
     */
    public static Drawable getDrawable(Context context, int colorRes, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        return wrapped;
    }
}
