/*
 * Read-only pair of a province's id and name; nothing in the class sets either field.
 */
package com.obdatix.common.entity;

/**
 * A province (misc/province/listProvince).
 */
public class ProvinceVO {

    private int provinceId;
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
