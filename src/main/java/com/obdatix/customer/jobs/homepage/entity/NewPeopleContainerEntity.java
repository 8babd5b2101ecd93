package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.entity.NewPeopleResourceEntity;

/**
 * What the new-user tab shows: the red packet status and the page's resources.
 */
public class NewPeopleContainerEntity {

    public NewPeopleRedPackageEntity redPackageEntity;
    public NewPeopleResourceEntity newPeopleResourceEntity;
}
