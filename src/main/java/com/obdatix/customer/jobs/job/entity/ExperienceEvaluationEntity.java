package com.obdatix.customer.jobs.job.entity;

/**
 * An experience trial (the product tried out, the winners' quota, the dates) as the signed-in user
 * sees it: applyStatus tells whether the user may apply, waits, won (and gave the address) or not.
 */
public class ExperienceEvaluationEntity {
    /** Not applied, still open. */
    public static final int STATUS_OPEN = 0;
    /** Applied, the winners are not announced yet. */
    public static final int STATUS_WAITING = 1;
    /** Won; the reward address is still missing. */
    public static final int STATUS_WON = 2;
    /** Won, and the reward address is given. */
    public static final int STATUS_WON_ADDRESSED = 3;
    public static final int STATUS_NOT_WON = 4;
    /** Not applied, and applying has closed. */
    public static final int STATUS_CLOSED = 5;

    private String configId;
    private String title;
    private String image;
    private String experienceDesc;
    private String rewardDesc;
    private int quota;
    private int applyCount;
    private String applyEndTime;
    private String announceTime;
    private String winners;
    private int applyStatus;
    private String receiver;
    private String address;
    private String mobile;

    public String getConfigId() {
        return configId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getExperienceDesc() {
        return experienceDesc;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public int getQuota() {
        return quota;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getAnnounceTime() {
        return announceTime;
    }

    /** The announced winners, e.g. "李**、张**"; null before the announcement. */
    public String getWinners() {
        return winners;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }
}
