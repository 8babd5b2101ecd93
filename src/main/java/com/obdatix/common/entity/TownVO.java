package com.obdatix.common.entity;

/**
 * A city of a province (misc/town/listTownByProvince).
 */
public class TownVO {
}
