package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * The experience trials the user applied for, the latest first.
 */
public class ExperienceHistoryEntity {
    private List<ExperienceEvaluationEntity> results;

    public List<ExperienceEvaluationEntity> getResults() {
        return results;
    }
}
