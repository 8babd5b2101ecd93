package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * The filter choices of a list screen, as the keys sent to the server (comma-joined where several
 * are chosen); null until chosen.
 */
public class SearchQueryEntity {
    public String areaIds;
    public String clearingForms;
    public String workTime;
    public String sexRequire;
    public String sortRules;
    public String classLevel;
    public String classId;
    public String practiceCycle;
    public String practiceWorkDays;
    public String positionId;
    public String industry;
}
