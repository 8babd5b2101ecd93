package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * Other jobs of the same company a user may apply for together with the one shown.
 */
public class PartJobRecommend {

    public List<RecommendWorkEntity> partJobRecommendList;
}
