package com.obdatix.common.entity;

import java.util.List;

/**
 * The seven-day red packet activity of new users.
 */
public class NewPeopleRedPackageEntity {

    /** Today's day of the activity, 1 to 7 (activityCenter/sevenRed/data). */
    public int days;
    /** The note under the seven days. */
    public String prompt;
    /** One entry per day, then the lottery. */
    public List<Sign> sign;
    /** The new user's tickets. */
    public List<TicketDetail> tickets;
    private SecurityAnswerStatusVO securityAnswerStatusVO;

    public SecurityAnswerStatusVO getSecurityAnswerStatusVO() {
        return securityAnswerStatusVO;
    }

    /**
     * A day of the activity (status, money), and the answer of receiving a day's red packet (activityCenter/sevenRed/receive).
     */
    public static class Sign {
        /**
         * The amount received, as shown ("1.5").
         */
        public String money;
        /**
         * What the user can do next, shown under the amount.
         */
        public String prompt;
        /** 0/1: not done, 2: done, 3: under review. */
        public int status;
        /** Set by the app: 1 when the award is the seventh day's. */
        public int type;
    }

    public static class TicketDetail {
        public String ticketName;
        /** yyyy-MM-dd HH:mm:ss */
        public String ticketEndTime;
    }

    /** Whether the safety quiz entry shows, with the user's score. */
    public static class SecurityAnswerStatusVO {
        public boolean show;
        public int score;
    }
}
