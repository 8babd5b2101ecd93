/*
 * Job rows use only the job fields. The setters are what fill dataType, jumps and nearbyList on
 * rows made locally, so such a row must set dataType to match the list it holds.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * A row of the business-district list. dataType 0 is a job, 1 a strip of resource tiles (jumps),
 * 2 the nearby districts (nearbyList); the screen builds the rows of type 1 and 2 itself.
 */
public class AreaJobEntity {
    /**
     * Picks which fields a row uses: 0 reads the job fields, 1 reads jumps, 2 reads nearbyList.
     */
    private int dataType;
    private long partJobId;
    private String logo;
    private String titleSimple;
    private String addressDetail;
    /**
     * distance, salary and welfare are texts shown as received, not numbers to compute with.
     */
    private String distance;
    private String salary;
    private String welfare;
    private List<JumpEntity> jumps;
    private List<DistrictEntity> nearbyList;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitleSimple() {
        return titleSimple;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistance() {
        return distance;
    }

    public String getSalary() {
        return salary;
    }

    public String getWelfare() {
        return welfare;
    }

    public List<JumpEntity> getJumps() {
        return jumps;
    }

    public void setJumps(List<JumpEntity> jumps) {
        this.jumps = jumps;
    }

    public List<DistrictEntity> getNearbyList() {
        return nearbyList;
    }

    public void setNearbyList(List<DistrictEntity> nearbyList) {
        this.nearbyList = nearbyList;
    }
}
