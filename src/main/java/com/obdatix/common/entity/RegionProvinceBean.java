package com.obdatix.common.entity;

/**
 * A province of the region list shipped in the assets (region.json).
 */
public class RegionProvinceBean {
}
