package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * One page of a volunteer job's diaries.
 */
public class DiaryItemListResp {
    private List<DiaryItemResp> results;
    private boolean hasNext;

    public List<DiaryItemResp> getResults() {
        return results;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
