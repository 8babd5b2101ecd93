package com.obdatix.customer.jobs.homepage.bean;

/**
 * The interesting tab (resourceCenter/userApp/resource/home/fourthPage/first); its travels also
 * close the recommend tab.
 */
public class InterstingFirstEntity {

    private HomeTitleItemBean interesting;
    private HomeTitleItemBean experience;
    private HomeTitleItemBean travels;

    public HomeTitleItemBean getInteresting() {
        return interesting;
    }

    public HomeTitleItemBean getExperience() {
        return experience;
    }

    public HomeTitleItemBean getTravels() {
        return travels;
    }
}
