package com.obdatix.common.entity;

/**
 * Today's and tomorrow's seven-day red packet task state (activityCenter/sevenRed/today/data).
 */
public class TodayTaskEntity {
}
