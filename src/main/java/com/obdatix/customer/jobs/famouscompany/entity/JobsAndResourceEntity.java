package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * What a page of the business district brings: the jobs, and on the first page also the banner
 * resources and the nearby districts (null when not loaded or empty).
 */
public class JobsAndResourceEntity {
    private AreaEntity areaJobs;
    private List<JumpEntity> jumpEntitys;
    private List<DistrictEntity> districtEntity;

    public AreaEntity getAreaJobs() {
        return areaJobs;
    }

    public void setAreaJobs(AreaEntity areaJobs) {
        this.areaJobs = areaJobs;
    }

    public List<JumpEntity> getJumpEntitys() {
        return jumpEntitys;
    }

    public void setJumpEntitys(List<JumpEntity> jumpEntitys) {
        this.jumpEntitys = jumpEntitys;
    }

    public List<DistrictEntity> getDistrictEntity() {
        return districtEntity;
    }

    public void setDistrictEntity(List<DistrictEntity> districtEntity) {
        this.districtEntity = districtEntity;
    }
}
