package com.obdatix.common.entity;

/**
 * The new-user gift popup's resources (resourceCenter/userApp/resource/new/user/firstPage4320).
 */
public class NewPeopleResourceEntity {
}
