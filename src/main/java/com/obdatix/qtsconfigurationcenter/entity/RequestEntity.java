package com.obdatix.qtsconfigurationcenter.entity;

/**
 * One configuration query: key is the environment ("product", "test"...), dataId the application
 * and group the configuration group.
 */
public class RequestEntity {

    private String key;

    private String dataId;

    private String group;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
