package com.quanovan.qtracker.statistics;

/**
 * One statistics point: the event code (for example "P0430001") and the id of the job, resource
 * or internship it concerns.
 */
public class QTStatisticsBean {

    private String eventId;

    private long partJobId;

    private long resourceId;

    private long internId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getInternId() {
        return internId;
    }

    public void setInternId(long internId) {
        this.internId = internId;
    }
}
