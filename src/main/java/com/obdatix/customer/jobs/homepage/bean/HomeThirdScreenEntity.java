/*
 * Holds the quality tab's block of recommended jobs with its has-more flag, read through a single
 * getter; the class has no setter.
 */
package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;

/**
 * The quality tab (resourceCenter/userApp/resource/home/fifthPage/first).
 */
public class HomeThirdScreenEntity {

    private HomeQualityRecommendResourceBean qualityRecommends;

    public HomeQualityRecommendResourceBean getQualityRecommends() {
        return qualityRecommends;
    }
}
