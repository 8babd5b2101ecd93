package com.obdatix.common.entity;

/**
 * A city of a province (misc/town/listTownByProvince).
 */
public class TownVO {

    private int townId;
    private String townName;

    public int getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }
}
