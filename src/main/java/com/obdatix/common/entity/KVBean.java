package com.obdatix.common.entity;

/**
 * A key and the text shown for it, e.g. one option of a filter.
 */
public class KVBean implements java.io.Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
