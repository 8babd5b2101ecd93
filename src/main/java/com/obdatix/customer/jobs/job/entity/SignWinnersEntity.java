package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * One page of the applicants a company has admitted.
 */
public class SignWinnersEntity {

    private int totalCount;
    private List<WinnerEntity> winnerVO;

    public int getTotalCount() {
        return totalCount;
    }

    public List<WinnerEntity> getWinnerVO() {
        return winnerVO;
    }
}
