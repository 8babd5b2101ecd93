package com.obdatix.customer.jobs.job.entity;

/**
 * A search word: the default hint, a hot word or a history entry.
 */
public class HintDefaultEntity {

    public String name;
    /** 1 shows the "hot" mark. */
    public int hot;

    public HintDefaultEntity(String name) {
        this.name = name;
    }
}
