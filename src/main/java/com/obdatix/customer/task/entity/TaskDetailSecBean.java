package com.obdatix.customer.task.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A task as its detail screens show it (looked up by taskBaseId), with the user's claim of it.
 */
public class TaskDetailSecBean implements Serializable {

    public long taskBaseId;
    /**
     * 0 screenshot, 1 try-out, 2 answer, 3 news.
     */
    public int category;
    public String title;
    public String logoUrl;
    public String taskDesc;
    /**
     * 1 pays in 青豆 (score), anything else in 元 (price).
     */
    public int payType;
    public String price;
    public String score;
    /**
     * The task's own state: 0 open, 1 paused, 2 ended.
     */
    public int status;
    public int quantity;
    public int applyCnt;

    /**
     * The user's claim: taskApplyId 0 and applyStatus 0 when not claimed; otherwise the state of
     * the claim (30 to submit, 40 in review, 20 rejected, 50 passed, 100 closed).
     */
    public long taskApplyId;
    public int applyStatus;

    /** Try-out task: the mini program and how long to play it. */
    public String appletName;
    public String appletTips;
    public int playTime;
    public JumpEntity midApplet;

    /** Screenshot task: its steps. */
    public List<TaskStepEntity> steps;

    /** Answer task: its questions. */
    public List<ConditionBean> conditions;

    /** News task: the article, how long to read it, and the codes its finish is signed with. */
    public String newsUrl;
    public int readTime;
    public String taskCode;
    public String vipCode;
}
