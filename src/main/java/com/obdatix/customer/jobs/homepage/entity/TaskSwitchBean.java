/*
 * A plain serializable holder whose public fields take the body of the task switch response; it
 * has no logic.
 */
package com.obdatix.customer.jobs.homepage.entity;

import java.io.Serializable;

public class TaskSwitchBean implements Serializable{
    public int  switchConfigId;
    public String platform;
    public String job;
    public int task;
    public int versionCode;
    public int channel;
}
