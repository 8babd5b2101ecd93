/*
 * Groups the three parts of one reviews answer, each read through a getter only. AvgBean holds the
 * score summary, classificationList holds the category tags as EvalTagBean, and PageInfo holds the
 * current page of EvalBean reviews.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A company's reviews: the average score, the categories with their counts, and one page of
 * reviews of the chosen category.
 */
public class EvalPageResp {
    private AvgBean avg;
    private List<EvalTagBean> classificationList;
    private PageInfo pageInfo;

    public AvgBean getAvg() {
        return avg;
    }

    public List<EvalTagBean> getClassificationList() {
        return classificationList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public static class AvgBean {
        /**
         * avgScore is kept as text, and nothing here parses or rounds it.
         */
        private String avgScore;
        private int evaluateCount;

        public String getAvgScore() {
            return avgScore;
        }

        public int getEvaluateCount() {
            return evaluateCount;
        }
    }

    /**
     * Holds one page of reviews together with an int total and an end flag. All three are
     * read-only here; the flag is read through isEnd().
     */
    public static class PageInfo {
        private List<EvalBean> results;
        private int totalCount;
        private boolean end;

        public List<EvalBean> getResults() {
            return results;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isEnd() {
            return end;
        }
    }
}
