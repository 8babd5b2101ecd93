/*
 * Response model for one page of new-user resources: resourcePage holds the jump entries with the
 * total count, page number and page size.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * One page of the new-user resource list (resourceCenter/userApp/resource/business/new/person/list).
 */
public class NewPeopleEntity {

    private ResourcePage resourcePage;

    public ResourcePage getResourcePage() {
        return resourcePage;
    }

    public static class ResourcePage {
        public List<JumpEntity> results;
        public int totalCount;
        public int pageNum;
        public int pageSize;
    }
}
