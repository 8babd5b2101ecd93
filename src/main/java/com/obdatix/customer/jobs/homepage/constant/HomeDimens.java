package com.obdatix.customer.jobs.homepage.constant;

import android.content.res.Resources;

/**
 * Spacing of the home page sections, in pixels.
 */
public class HomeDimens {

    /** Gap between a section's first or last item and the screen edge (15dp). */
    public static int edgeMargin = dp(15);

    /** Side margin of the channel strip (12dp). */
    public static int margin = dp(12);

    private static int dp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
