/*
 * Holds the job detail that both getPartJobDetail and getDetailByStore return, with nested types
 * for the layout, company, salary, town and welfare pictures. Most fields are read-only. Only
 * activityId, partJobApplyStatus, hasFavorite and partJobFavoriteId have setters, so a screen can
 * change the apply and favourite state in place without fetching the detail again.
 * AlarmNotificationReceiver reads the object back with getSerializableExtra under WORK_DETAIL,
 * which needs the type of every non-transient field, nested ones included, to be serializable too.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.entity.WorkSecondClassEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A part-time job's detail (getPartJobDetail / getDetailByStore). partJobApplyStatus and
 * buttonStatus: "1" choose a store, "2" signed up, "3" ended, "4" paused, "5" booking, "6" sign
 * now, "7" queue, "8" queue progress.
 */
public class WorkDetailEntity implements Serializable {

    private long partJobId;
    private long jobTypeId;
    private long activityId;
    /**
     * Reads 0 when the answer carries no sign-up id, since a long field starts at 0.
     */
    private long partJobApplyId;
    private int channelId;
    private String title;
    private String salary;
    /**
     * Null when the answer has no template object; getTemplate().getTemplateId() then throws, so
     * check for null first.
     */
    private Template template;
    /**
     * Both states are strings, so compare them with "1" to "8" as text, not as numbers.
     */
    private String buttonStatus;
    private String partJobApplyStatus;
    private boolean buyingPatterns;
    private boolean hasFavorite;
    /**
     * This is the id that favoriteDelete takes. favoriteAdd returns the new id as a String, so it
     * must be parsed to an int before it goes into setPartJobFavoriteId.
     */
    private int partJobFavoriteId;
    private String partJobLogo;
    /**
     * Like salaryVO and publishTown, this nested object is null when the answer leaves it out.
     */
    private Company company;
    private KVBean companyType;
    private SalaryVO salaryVO;
    private KVBean clearingForm;
    private int jobCount;
    private String addressBuilding;
    private String addressDetail;
    private PublishTown publishTown;
    private String jobDate;
    private String jobDateDesc;
    private KVBean cycleType;
    private String jobTime;
    private String jobDesc;
    private String bonus;
    private String welfare;
    private String salaryTicketDesc;
    private String interviewAddress;
    private String interviewTime;
    private int diploma;
    private KVBean sexRequire;
    private boolean needHeight;
    private String heightRequire;
    private boolean needHealth;
    private int entryCount;
    private List<SignUserEntity> users;
    private List<CompanyImage> jobPhotos;
    private String contentPrompt;
    private WorkSecondClassEntity classification;
    private ApplyResponseParam applyResponseParam;
    private String beginTime;
    private String applyBeginTime;
    private long applyCountdown;
    private long entryCountDown;
    private String announcedTime;
    private String shareUrl;
    private String miniAppShare;
    private String shareDesc;
    private String shareToast;
    private String sharePicture;
    private String shareImgBefore;
    private String shareImgAfter;
    private ShareContentClassifys shareContentClassifys;
    private String qingtuanbaoProctionUrl;

    public long getPartJobId() {
        return partJobId;
    }

    public long getJobTypeId() {
        return jobTypeId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public Template getTemplate() {
        return template;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public String getPartJobApplyStatus() {
        return partJobApplyStatus;
    }

    /**
     * Changes only this field. For example, setting "2" (signed up) leaves buttonStatus at its old
     * value until the detail is fetched again.
     */
    public void setPartJobApplyStatus(String partJobApplyStatus) {
        this.partJobApplyStatus = partJobApplyStatus;
    }

    public boolean isBuyingPatterns() {
        return buyingPatterns;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    /**
     * Flips only the flag. partJobFavoriteId is set separately, so set both together, or a later
     * favoriteDelete sends a stale id.
     */
    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public int getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public void setPartJobFavoriteId(int partJobFavoriteId) {
        this.partJobFavoriteId = partJobFavoriteId;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public Company getCompany() {
        return company;
    }

    public KVBean getCompanyType() {
        return companyType;
    }

    public SalaryVO getSalaryVO() {
        return salaryVO;
    }

    public KVBean getClearingForm() {
        return clearingForm;
    }

    public int getJobCount() {
        return jobCount;
    }

    public String getAddressBuilding() {
        return addressBuilding;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public PublishTown getPublishTown() {
        return publishTown;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getJobDateDesc() {
        return jobDateDesc;
    }

    public KVBean getCycleType() {
        return cycleType;
    }

    public String getJobTime() {
        return jobTime;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getBonus() {
        return bonus;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getSalaryTicketDesc() {
        return salaryTicketDesc;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public int getDiploma() {
        return diploma;
    }

    public KVBean getSexRequire() {
        return sexRequire;
    }

    public boolean isNeedHeight() {
        return needHeight;
    }

    public String getHeightRequire() {
        return heightRequire;
    }

    public boolean isNeedHealth() {
        return needHealth;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public List<SignUserEntity> getUsers() {
        return users;
    }

    public List<CompanyImage> getJobPhotos() {
        return jobPhotos;
    }

    public String getContentPrompt() {
        return contentPrompt;
    }

    public WorkSecondClassEntity getClassification() {
        return classification;
    }

    public ApplyResponseParam getApplyResponseParam() {
        return applyResponseParam;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getApplyBeginTime() {
        return applyBeginTime;
    }

    public long getApplyCountdown() {
        return applyCountdown;
    }

    public long getEntryCountDown() {
        return entryCountDown;
    }

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getMiniAppShare() {
        return miniAppShare;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareToast() {
        return shareToast;
    }

    public String getSharePicture() {
        return sharePicture;
    }

    public String getShareImgBefore() {
        return shareImgBefore;
    }

    public String getShareImgAfter() {
        return shareImgAfter;
    }

    public ShareContentClassifys getShareContentClassifys() {
        return shareContentClassifys;
    }

    public String getQingtuanbaoProctionUrl() {
        return qingtuanbaoProctionUrl;
    }


    /**
     * The layout the detail screen uses: 0 normal, 1 volunteer, 2 perfect, 3 famous company.
     */
    public static class Template implements Serializable {

        /**
         * Reads 0, the normal layout, when the answer has no templateId.
         */
        private int templateId;

        public int getTemplateId() {
            return templateId;
        }
    }

    /**
     * The company that posts the job; companyWhite marks a company whose contact stays hidden.
     */
    public static class Company implements Serializable {

        /**
         * The numeric id; calls such as getCompanyHomePage and getGoodCount send a companyId.
         */
        private long companyId;
        private String companyUuid;
        private String name;
        private String logo;
        /**
         * A public field read directly, unlike its private neighbours with getters. It reads false
         * when the answer leaves it out.
         */
        public boolean companyWhite;

        public long getCompanyId() {
            return companyId;
        }

        public String getCompanyUuid() {
            return companyUuid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * Salary amount (scalar), type 1 = yuan per unit, and the unit.
     */
    public static class SalaryVO implements Serializable {

        /**
         * The amount is kept as text, and nothing here does arithmetic on it. The screen shows it
         * next to unit as received.
         */
        private String scalar;
        private int type;
        private String unit;

        public String getScalar() {
            return scalar;
        }

        public int getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * The town the job is published in; townId 0 means anywhere.
     */
    public static class PublishTown implements Serializable {

        /**
         * A missing town reads as townId 0, which the class comment treats as anywhere.
         */
        private int townId;
        private String townName;

        public int getTownId() {
            return townId;
        }

        public String getTownName() {
            return townName;
        }
    }

    /**
     * A welfare picture: its name and thumbnail.
     */
    public static class ImageV0 implements Serializable {
        private String imageName;
        private String imageMin;

        public String getImageName() {
            return imageName;
        }

        public String getImageMin() {
            return imageMin;
        }
    }
}
