package com.obdatix.customer.jobs.famouscompany.entity;

import android.support.annotation.DrawableRes;

/**
 * A hiring requirement as shown: its text and the icon of its kind.
 */
public class RequireEntity {
    private final String name;
    private final int imageResource;

    public RequireEntity(String name, @DrawableRes int imageResource) {
        this.name = name;
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public int getImageResource() {
        return imageResource;
    }
}
