/*
 * Builds event names for exposure and click statistics by adding a three-digit position to a
 * prefix from the bean, then passes them to StatisticsUtil. Exposure calls record each position in
 * the bean's showMap and skip positions already there, so one StatisticsMapBean should live as
 * long as the list it counts. Click calls are never deduplicated.
 */
package com.obdatix.customer.jobs.homepage.util;

import android.content.Context;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;

import java.util.Locale;

/**
 * 兼-简化数据统计方法
 */
public class StatisticsUtils {
    private static final String TAG = "JobUtils";

    /**
     * 简化数据采集：曝光统计，每个位置只统计一次
     */
    public static void statisticListViewActionP(Context context, StatisticsMapBean statisticsMapBean, int position) {
        // A position is reported only while showMap has no entry for it; a null bean or a null
        // inner bean skips the call and records nothing.
        if (statisticsMapBean != null && statisticsMapBean.showMap.get(position) == null && statisticsMapBean.bean != null) {
            // Pads to three digits: 7 gives "007", 123 stays "123", 1234 is not cut; digits are
            // ASCII on every device.
            String positionMax = String.format(Locale.US, "%03d", position);
            StatisticsUtil.simpleStatisticsAction(context, statisticsMapBean.bean.getPrefix_P() + positionMax);
            // Marking the position after reporting keeps a second exposure of the same row silent
            // until showMap is cleared or the bean is replaced.
            statisticsMapBean.showMap.put(position, true);
        }
    }

    /**
     * 简化数据采集：点击统计
     */
    public static void statisticListViewActionC(Context context, StatisticsMapBean statisticsMapBean, int position) {
        // Clicks skip the showMap check, so each call is reported; with position 12 the name is
        // the C prefix followed by 012.
        if (statisticsMapBean != null && statisticsMapBean.bean != null) {
            String positionMax = String.format(Locale.US, "%03d", position);
            StatisticsUtil.simpleStatisticsAction(context, statisticsMapBean.bean.getPrefix_C() + positionMax);
        }
    }

    /**
     * 简化数据采集：带资源id的曝光统计，每个位置只统计一次
     */
    public static void statisticListViewActionP(Context context, StatisticsMapBean statisticsMapBean, int position, JumpEntity jumpEntity) {
        // This overload also sends jumpEntity.resourceId, and because jumpEntity is used without a
        // null check, callers must pass a non-null one.
        if (statisticsMapBean != null && statisticsMapBean.showMap.get(position) == null && statisticsMapBean.bean != null) {
            String positionMax = String.format(Locale.US, "%03d", position);
            StatisticsUtil.simpleStatisticsResourceIdAction(context, statisticsMapBean.bean.getPrefix_P() + positionMax, jumpEntity.resourceId);
            statisticsMapBean.showMap.put(position, true);
        }
    }

    /**
     * 简化数据采集：带资源id的点击统计
     */
    public static void statisticListViewActionC(Context context, StatisticsMapBean statisticsMapBean, int position, JumpEntity jumpEntity) {
        // jumpEntity is used without a null check here as well, while a null bean still skips the
        // whole call.
        if (statisticsMapBean != null && statisticsMapBean.bean != null) {
            String positionMax = String.format(Locale.US, "%03d", position);
            StatisticsUtil.simpleStatisticsResourceIdAction(context, statisticsMapBean.bean.getPrefix_C() + positionMax, jumpEntity.resourceId);
        }
    }
}
