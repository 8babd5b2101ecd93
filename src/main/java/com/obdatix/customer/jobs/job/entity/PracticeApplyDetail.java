/*
 * Read-only view of one internship application, with getters only. The outer class keeps the
 * application's state as a ChineseMode plus two explanatory texts, and the interview fields. The
 * nested Practice keeps the internship's own data. Nothing here changes a value once the object is
 * filled.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.ChineseMode;

import java.util.List;

/**
 * One internship application: its state (status key BE_VIEWED, INTERVIEW, ...APPLY_FAIL or another
 * for a resume just sent), the internship, and the interview when there is one.
 */
public class PracticeApplyDetail {
    private ChineseMode status;
    private String statusExplain;
    private String statusDesc;
    private Practice practice;
    /**
     * The interview time and address are plain Strings, not a date or a structured address, so
     * nothing here parses or orders them.
     */
    private String interviewTime;
    private String interviewAddress;
    private String contacter;
    private String contactMobile;

    public ChineseMode getStatus() {
        return status;
    }

    public String getStatusExplain() {
        return statusExplain;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public Practice getPractice() {
        return practice;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    /**
     * The internship applied for.
     */
    public static class Practice {
        private long practiceId;
        private String title;
        private String logo;
        private String companyName;
        /**
         * industry, educationRequire and workDays are ChineseMode here. PracticeDetailMode keeps
         * the same facts as plain Strings, so values cannot be copied between the two types
         * without conversion.
         */
        private ChineseMode industry;
        private ChineseMode educationRequire;
        private ChineseMode workDays;
        /**
         * Uses the same BrightSpotMode highlight type as PracticeDetailMode and PracticesMode.
         */
        private List<BrightSpotMode> brightSpots;

        public long getPracticeId() {
            return practiceId;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public ChineseMode getIndustry() {
            return industry;
        }

        public ChineseMode getEducationRequire() {
            return educationRequire;
        }

        public ChineseMode getWorkDays() {
            return workDays;
        }

        public List<BrightSpotMode> getBrightSpots() {
            return brightSpots;
        }
    }
}
