package com.obdatix.common.entity;

/**
 * A school tag of a town (accountCenter/schoolTag/byTown).
 */
public class SchoolTagVO {
}
