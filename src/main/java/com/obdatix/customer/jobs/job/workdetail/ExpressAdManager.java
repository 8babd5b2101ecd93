/*
 * Maps positions in a list that mixes job items with up to two express ads held at fixed adapter
 * positions 4 and 9. Size, item type, data index and the ad lookup all depend on which ad slots
 * are filled, so setting or removing an ad changes what each of these reports. A rendered ad view
 * is cached per slot and cleared together with its ad.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.customer.jobs.job.entity.WorkEntity;

import java.util.List;

public class ExpressAdManager {

    /**
     * These are adapter positions, so when the first ad is present the second ad's 9 already
     * counts it.
     */
    private static final int FIRST_AD_POSITION = 4;
    private static final int SECOND_AD_POSITION = 9;

    private List<WorkEntity> items;

    private TTNativeExpressAd firstExpressAd;
    private TTNativeExpressAd secondExpressAd;

    private View firstAdView;
    private View secondAdView;


    public ExpressAdManager(List<WorkEntity> items) {
        this.items = items;
    }


    public void setFirstExpressAd(TTNativeExpressAd firstTTNativeExpressAd) {
        firstExpressAd = firstTTNativeExpressAd;
    }

    public void setSeconedExpressAd(TTNativeExpressAd secondTTNativeExpressAd) {
        secondExpressAd = secondTTNativeExpressAd;
    }


    public void removeFirstExpressAd() {
        firstExpressAd = null;
        firstAdView = null;
    }

    public void removeSeconedExpressAd() {
        secondExpressAd = null;
        secondAdView = null;
    }


    public void removeFormPosition(int position) {
        if (position == FIRST_AD_POSITION) {
            removeFirstExpressAd();
        } else if (position == SECOND_AD_POSITION) {
            removeSeconedExpressAd();
        }
    }

    public void putView(int position, View view) {
        if (position == FIRST_AD_POSITION) {
            this.firstAdView = view;
        } else if (position == SECOND_AD_POSITION) {
            this.secondAdView = view;
        }
    }

    public int getSize() {

        int size = 0;
        if (firstExpressAd != null)
            size++;

        if (secondExpressAd != null)
            size++;

        size += items.size();

        return size;
    }

    /**
     * Returns 50 for a filled ad slot and 40 for everything else, including an empty ad slot,
     * which then shows a job item.
     */
    public int getType(int position) {
        int trueType = 50;
        if (position == FIRST_AD_POSITION) {
            if (firstExpressAd != null)
                trueType = 50;
            else
                trueType = 40;
        } else if (position == SECOND_AD_POSITION) {
            if (secondExpressAd != null)
                trueType = 50;
            else
                trueType = 40;
        } else {
            trueType = 40;
        }
        return trueType;
    }


    /**
     * Subtracts one for each filled ad slot before the position. With both ads set, position 5
     * maps to item 4 and position 10 to item 8. On a filled ad position the result is not an item
     * index, so check getType first.
     */
    public int toDataSetPosition(int position) {
        int newPos = position;
        if (position > FIRST_AD_POSITION) {
            if (firstExpressAd != null) {
                newPos--;
            }
        }
        if (position > SECOND_AD_POSITION) {
            if (secondExpressAd != null) {
                newPos--;
            }
        }
        return newPos;
    }


    public TTNativeExpressAd getExpressAd(int position) {
        TTNativeExpressAd ad = null;
        if (position == FIRST_AD_POSITION && firstExpressAd != null)
            ad = firstExpressAd;
        else if (position == SECOND_AD_POSITION && secondExpressAd != null)
            ad = secondExpressAd;
        return ad;
    }

    public View getView(int position) {

        View view = null;
        if (position == FIRST_AD_POSITION)
            view = firstAdView;
        else if (position == SECOND_AD_POSITION)
            view = secondAdView;
        return view;
    }


    /**
     * Position 9 yields 2; every other position yields 1.
     */
    public long getTrackerId(int position) {
        long posType;
        if (position == SECOND_AD_POSITION)
            posType = 2L;
        else
            posType = 1L;
        return posType;
    }
}
