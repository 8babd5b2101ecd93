package com.obdatix.common.entity;

/**
 * A school (accountCenter/schoolTag/bySchoolTag, accountCenter/school/find).
 */
public class SchoolClass {
}
