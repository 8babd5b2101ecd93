package com.obdatix.common.entity;

/**
 * A province (misc/province/listProvince).
 */
public class ProvinceVO {
}
