package com.obdatix.common.util.entity;

import android.text.InputFilter;

/**
 * Keeps a text field to at most the given number of characters.
 */
public class MaxTextLengthFilter extends InputFilter.LengthFilter {

    public MaxTextLengthFilter(int maxLength) {
        super(maxLength);
    }
}
