package com.obdatix.customer.me.entity;

import com.obdatix.common.entity.PhotoBean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the ME tab shows it: profile, balance, statistics and point tasks.
 */
public class UserEntity implements Serializable {

    private String name;
    private String headImg;
    private Sex sex;
    private int schoolId;
    private String schoolName;
    private String money;
    private String zmScore;
    private String authenticateStatus;
    private boolean perfectResume;
    private String midSource;
    private List<PhotoBean> userImages;
    private List<IntTask> integralTask;
    private UserApplyStatisticBean userApplyStatistics;
    private UserTaskApplyStatisticBean userTaskApplyStatistics;

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public Sex getSex() {
        return sex;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getMoney() {
        return money;
    }

    public String getZmScore() {
        return zmScore;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public boolean isPerfectResume() {
        return perfectResume;
    }

    /**
     * The third-party account (QQ, WECHAT) the user is bound to, empty when none.
     */
    public String getMidSource() {
        return midSource;
    }

    public List<PhotoBean> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<PhotoBean> userImages) {
        this.userImages = userImages;
    }

    public List<IntTask> getIntegralTask() {
        return integralTask;
    }

    public UserApplyStatisticBean getUserApplyStatistics() {
        return userApplyStatistics;
    }

    public UserTaskApplyStatisticBean getUserTaskApplyStatistics() {
        return userTaskApplyStatistics;
    }

    /**
     * The user's sex; key is MALE, FEMALE or UNKNOWN.
     */
    public static class Sex implements Serializable {
        public String key;
    }

    /**
     * A point task: taskSign tells which ("11" resume, "13" health certificate, "000" reading,
     * "001" commander), finish is 1 when done.
     */
    public static class IntTask implements Serializable {
        private String taskSign;
        private int finish;
        private String score;

        public String getTaskSign() {
            return taskSign;
        }

        public int getFinish() {
            return finish;
        }

        public String getScore() {
            return score;
        }
    }
}
