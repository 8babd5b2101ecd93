package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.ShareContentClassifys;

import java.util.List;

/**
 * A company's home page: header, introduction, address, photos, how many jobs and practices it
 * has open, how many reviews, and what sharing the page shows.
 */
public class CompanySummaryEntity {
    public long companyId;
    public String logo;
    public String name;
    public String introduction;
    public String address;
    public List<CompanyImage> photos;
    public int partJobCount;
    public int practiceCount;
    public int evaluateCount;
    public String companyShareLogo;
    public String companyShareTitle;
    public String companyShareContent;
    public String companyShareUrl;
    public ShareContentClassifys shareContentClassifys;
}
