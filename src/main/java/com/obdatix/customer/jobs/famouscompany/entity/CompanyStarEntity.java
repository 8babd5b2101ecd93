package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * A famous ("star") company of the index grid.
 */
public class CompanyStarEntity {
    private long id;
    private String name;
    private String logo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
