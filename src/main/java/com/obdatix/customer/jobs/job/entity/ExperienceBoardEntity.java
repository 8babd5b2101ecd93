package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * The experience board: the trials open for applying and those whose winners are announced.
 */
public class ExperienceBoardEntity {
    private List<ExperienceEvaluationEntity> ongoing;
    private List<ExperienceEvaluationEntity> announced;

    public List<ExperienceEvaluationEntity> getOngoing() {
        return ongoing;
    }

    public List<ExperienceEvaluationEntity> getAnnounced() {
        return announced;
    }
}
