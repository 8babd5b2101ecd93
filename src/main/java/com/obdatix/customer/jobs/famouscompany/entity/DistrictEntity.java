package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * A business district: its picture, name, how many famous companies recruit there and their logos
 * (comma-separated URLs).
 */
public class DistrictEntity {
    private int id;
    private String name;
    private String pic;
    private int total;
    private String logos;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getTotal() {
        return total;
    }

    public String getLogos() {
        return logos;
    }
}
