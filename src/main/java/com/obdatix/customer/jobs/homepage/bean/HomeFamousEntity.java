package com.obdatix.customer.jobs.homepage.bean;

import java.util.List;

/**
 * The famous-company business district card of the recommend tab (companyCenter/famousBrand/getList).
 */
public class HomeFamousEntity {

    private int companyAreaId;
    /** 1: the district has famous companies nearby; otherwise the card shows the nearest area. */
    private int tipIdentification;
    private String placeName;
    /** Text under the place name, e.g. how many jobs the district has. */
    private String tip;
    /** Lines of the job marquee. */
    private List<String> jobHomeList;
    /** Logos of the district's companies. */
    private List<String> loginImages;

    public int getCompanyAreaId() {
        return companyAreaId;
    }

    public int getTipIdentification() {
        return tipIdentification;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getTip() {
        return tip;
    }

    public List<String> getJobHomeList() {
        return jobHomeList;
    }

    public List<String> getLoginImages() {
        return loginImages;
    }
}
