/*
 * Holds one page of rows plus an int totalCount, both read through getters. Each InternSign row is
 * read-only and keeps its status as a ChineseMode rather than a plain code.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.ChineseMode;

import java.util.List;

/**
 * One page of the user's internship applications.
 */
public class InternSignListBean {
    private List<InternSign> results;
    private int totalCount;

    public List<InternSign> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One application, as the list shows it.
     */
    public static class InternSign {
        private long practiceApplyId;
        private String title;
        private String companyName;
        private String logo;
        /**
         * salary and applyTime are plain text, not numbers or dates, and nothing here parses them.
         */
        private String salary;
        private String applyTime;
        /**
         * Uses the same ChineseMode type that PracticeApplyDetail uses for its own status.
         */
        private ChineseMode status;

        public long getPracticeApplyId() {
            return practiceApplyId;
        }

        public String getTitle() {
            return title;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getLogo() {
            return logo;
        }

        public String getSalary() {
            return salary;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public ChineseMode getStatus() {
            return status;
        }
    }
}
