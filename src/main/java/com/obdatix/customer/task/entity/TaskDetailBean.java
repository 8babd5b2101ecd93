package com.obdatix.customer.task.entity;

import java.util.List;

/**
 * A claimed task (looked up by taskApplyId). status: 10 not claimed (again), 20 rejected, 30 to
 * submit, 40 in review, 50 passed, 100 closed. The countdowns are seconds; statusDesc holds the
 * placeholder (e.g. "${countdown}") the running countdown replaces.
 */
public class TaskDetailBean {

    public long taskBaseId;
    public long taskApplyId;
    public String taskName;
    public String logoUrl;
    public String taskDesc;
    public String externalUrl;
    public int payType;
    public String price;
    public String score;
    public String ticketMsg;
    public int status;
    public String statusDesc;
    public String taskApplyTitle;
    public long submitCountdown;
    public long auditCountdown;
    public long appealCountdown;
    /** Seconds the user has to submit after claiming, as text. */
    public String submitTypeSecond;
    public boolean reApply;
    public boolean reCommit;
    public List<TaskStepBean> step;
    public List<TaskStepBean> condition;
    public List<TaskStepEntity> taskResults;
    public List<String> exampleImgList;
    public TicketShareVO ticketShareVO;

    /**
     * What sharing a passed task shows; upperLimit is the most the shared ticket can add.
     */
    public static class TicketShareVO {
        public String shareLogo;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String miniAppShare;
        public String content;
        public String qrCode;
        public int upperLimit;
    }
}
