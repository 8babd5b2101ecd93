/*
 * Holds a company page answer as one read-only object. Nested types describe the job class tabs, a
 * page of part-time jobs, and a page of practices with their bright spots. partJobs and practices
 * each hold a single page, and totalCount tells how many exist in all. Each getter returns its
 * field as it is, with no empty-list default, so a caller must handle a missing list.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.jobs.job.entity.CompanyImage;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.List;

/**
 * A famous company's page: header, pictures and videos, environment photos, welfare, hiring
 * requirements (key education/age/sex/health, value the text), the job classes, one page of its
 * part-time jobs (of the chosen class) and its practices.
 */
public class CompanyDetailEntity {
    /**
     * The id is a long here, while the presenter contracts take a company id as a string.
     */
    private long id;
    private String name;
    private String logo;
    private String bg;
    private String companyDesc;
    /**
     * Each tab names a job class; the class comment ties partJobs to the chosen one.
     */
    private List<ClassifyTab> classifyTab;
    private List<ImageEntity> images;
    /**
     * The environment photos are kept apart from images, which mixes pictures and videos.
     */
    private List<CompanyImage> photos;
    private List<WorkDetailEntity.ImageV0> welfares;
    /**
     * Each KVBean pairs a requirement key with its text.
     */
    private List<KVBean> requirements;
    private PartJobEntity partJobs;
    private PagePractices practices;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBg() {
        return bg;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public List<ClassifyTab> getClassifyTab() {
        return classifyTab;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public List<CompanyImage> getPhotos() {
        return photos;
    }

    public List<WorkDetailEntity.ImageV0> getWelfares() {
        return welfares;
    }

    public List<KVBean> getRequirements() {
        return requirements;
    }

    public PartJobEntity getPartJobs() {
        return partJobs;
    }

    public PagePractices getPractices() {
        return practices;
    }

    /**
     * A job class of the company; classId 0 is not used (it means "all").
     */
    public static class ClassifyTab {
        /**
         * classId is an int here, while the filter classes of FilterClassEntity carry string ids.
         */
        private int classId;
        private String className;

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }
    }

    /**
     * One page of part-time jobs.
     */
    public static class PartJobEntity {
        /**
         * Unlike JobFilterEntity.getSortRules, the getter hands back null when no results were
         * sent.
         */
        private List<PartJobResult> results;
        /**
         * Comparing totalCount with the rows loaded so far tells whether another page exists.
         */
        private int totalCount;
        /**
         * Unlike AreaEntity, no pageSize comes back, so the caller must keep the size it asked
         * for.
         */
        private int pageNum;

        public List<PartJobResult> getResults() {
            return results;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class PartJobResult {
        /**
         * partJobId is a string here, while AreaJobEntity keeps its partJobId as a long.
         */
        private String partJobId;
        private String title;
        private String salary;
        /**
         * jobDate, salary, addressDetail and distance are display texts.
         */
        private String jobDate;
        private String addressDetail;
        private String distance;

        public String getPartJobId() {
            return partJobId;
        }

        public String getTitle() {
            return title;
        }

        public String getSalary() {
            return salary;
        }

        public String getJobDate() {
            return jobDate;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getDistance() {
            return distance;
        }
    }

    /**
     * One page of practices (internships).
     */
    public static class PagePractices {
        /**
         * Same paging shape as PartJobEntity: results, totalCount and pageNum, with no pageSize.
         */
        private List<Results> results;
        private int totalCount;
        private int pageNum;

        public List<Results> getResults() {
            return results;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class Results {
        /**
         * Unlike PartJobResult's string id, practiceId is a long.
         */
        private long practiceId;
        private String title;
        private String salary;
        private String companyName;
        private String townName;
        /**
         * weekWorkDays is text, not a count to calculate with.
         */
        private String weekWorkDays;
        /**
         * The list may be null or empty; each entry carries a single name to show.
         */
        private List<BrightSpots> brightSpots;

        public long getPracticeId() {
            return practiceId;
        }

        public String getTitle() {
            return title;
        }

        public String getSalary() {
            return salary;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getTownName() {
            return townName;
        }

        public String getWeekWorkDays() {
            return weekWorkDays;
        }

        public List<BrightSpots> getBrightSpots() {
            return brightSpots;
        }
    }

    /**
     * Wraps a single name, as the practice list sends each bright spot as an object.
     */
    public static class BrightSpots {
        private String brightSpotName;

        public String getBrightSpotName() {
            return brightSpotName;
        }
    }
}
