/*
 * Read-only address record: each field has a getter, and nothing in the class sets them, so values
 * arrive from whatever fills the fields directly.
 */
package com.obdatix.common.entity;

/**
 * The user's default address (for evaluation jobs).
 */
public class AddressDetailResp {

    private long addressId;
    private String name;
    private String mobile;
    private String address;

    public long getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
