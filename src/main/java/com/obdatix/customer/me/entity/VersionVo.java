package com.obdatix.customer.me.entity;

/**
 * A published app version: its download address, what changed (one point a line) and whether the
 * update is forced.
 */
public class VersionVo {

    public String sourceUrl;
    public String updateContent;
    public boolean mustUpdate;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }
}
