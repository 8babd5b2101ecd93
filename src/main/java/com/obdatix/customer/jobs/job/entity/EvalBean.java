package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A user's review of a company. attributes 1 marks a review from a user who worked there.
 * isChecked is the list's own state: whether the text is shown expanded.
 */
public class EvalBean {
    private String userName;
    private String userLogo;
    private long createTime;
    private String evaluationDesc;
    private int attributes;
    private List<EvaluationPhotosBean> evaluationPhotoArray;
    public boolean isChecked;

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEvaluationDesc() {
        return evaluationDesc;
    }

    public int getAttributes() {
        return attributes;
    }

    public List<EvaluationPhotosBean> getEvaluationPhotoArray() {
        return evaluationPhotoArray;
    }

    public static class EvaluationPhotosBean {
        private String imageMin;
        private String imageMax;

        public String getImageMin() {
            return imageMin;
        }

        public String getImageMax() {
            return imageMax;
        }
    }
}
