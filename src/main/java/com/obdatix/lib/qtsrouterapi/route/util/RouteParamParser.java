package com.obdatix.lib.qtsrouterapi.route.util;

import android.os.Bundle;

/**
 * Reads route parameters, which arrive typed (withInt, withLong...) or as strings (jump params).
 */
public class RouteParamParser {

    /**
     * Returns the value under key in the type of defaultValue, converting numbers and strings;
     * defaultValue when the key is absent or the value doesn't convert. A null default returns
     * the value as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(Bundle bundle, String key, T defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        String text = String.valueOf(value).trim();
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text));
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(text);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
