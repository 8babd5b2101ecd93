package com.obdatix.common.util;

import android.text.TextUtils;

/**
 * Rewards as text.
 */
public class PriceUtil {

    /**
     * The amount with its unit, e.g. "1.5元" or "300青豆"; an empty amount reads "0".
     */
    public static String getPrice(String amount, String unit) {
        return (TextUtils.isEmpty(amount) ? "0" : amount) + unit;
    }
}
