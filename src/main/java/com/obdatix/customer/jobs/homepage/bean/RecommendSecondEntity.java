/*
 * Holds four titled sections of the recommend tab's second screen, each a HomeTitleItemBean with
 * its resources and the target of its more button. Every field is read through a getter, and the
 * class has no setters.
 */
package com.obdatix.customer.jobs.homepage.bean;

/**
 * The second screen of the recommend tab (resourceCenter/userApp/resource/home/firstPage/second).
 */
public class RecommendSecondEntity {

    private HomeTitleItemBean enterprises;
    private HomeTitleItemBean nobleJobs;
    private HomeTitleItemBean localJobs;
    private HomeTitleItemBean perfectWorks;

    public HomeTitleItemBean getEnterprises() {
        return enterprises;
    }

    public HomeTitleItemBean getNobleJobs() {
        return nobleJobs;
    }

    public HomeTitleItemBean getLocalJobs() {
        return localJobs;
    }

    public HomeTitleItemBean getPerfectWorks() {
        return perfectWorks;
    }
}
