package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of an application (jobApply): the jobs signed up for, how many succeeded or queue,
 * and the server's message (tips).
 */
public class ApplyResponseEntity implements Serializable {

    private List<PartJobList> partJobList;
    private int successCount;
    private int queueCount;
    private String tips;

    public ApplyResponseEntity() {
    }

    /**
     * One sign-up that went through, e.g. at a store of a multi-store job.
     */
    public ApplyResponseEntity(PartJobList partJob, String tips) {
        this.partJobList = new ArrayList<>();
        this.partJobList.add(partJob);
        this.successCount = 1;
        this.tips = tips;
    }

    public List<PartJobList> getPartJobList() {
        return partJobList;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }


    /**
     * One job of the application with its sign-up id and how to contact the company (contactWay: 1
     * QQ, 2 WeChat, 3 QQ group, 4 official account, 5 phone). isClick is set once the user
     * contacted the company.
     */
    public static class PartJobList implements Serializable {

        private long partJobId;
        private long partJobApplyId;
        private String title;
        private int contactWay;
        private String contactNo;
        private boolean whiteCompany;
        public boolean isClick;

        public PartJobList() {
        }

        public PartJobList(long partJobId, long partJobApplyId, String title, int contactWay, String contactNo) {
            this.partJobId = partJobId;
            this.partJobApplyId = partJobApplyId;
            this.title = title;
            this.contactWay = contactWay;
            this.contactNo = contactNo;
        }

        public long getPartJobId() {
            return partJobId;
        }

        public long getPartJobApplyId() {
            return partJobApplyId;
        }

        public String getTitle() {
            return title;
        }

        public int getContactWay() {
            return contactWay;
        }

        public String getContactNo() {
            return contactNo;
        }

        public boolean isWhiteCompany() {
            return whiteCompany;
        }
    }
}
