/*
 * Collects statistics points in one shared static list and sends them in batches. Each helper
 * builds a QTStatisticsBean with an event code and at most one id, then passes it through
 * simpleStatisticsActionNew into simpleListStatisticsAction. That method appends to the list and
 * calls uploadStatisticPoint once ten or more points wait. uploadStatisticPoint takes everything
 * pending under the list's lock, empties the list, and posts the copy as JSON on an IO thread.
 */
package com.obdatix.common.util.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.quanovan.qtracker.http.EventReportApi;
import com.quanovan.qtracker.statistics.QTStatisticsBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Statistics points: an event code such as "C0070001" with the job, internship or resource it
 * concerns. Points are collected and sent as one list (EventReportApi.postEventListNew) when
 * {@link #MAX_PENDING} have gathered, and the rest by {@link #uploadStatisticPoint(Context)}.
 */
public class StatisticsUtil {

    /**
     * A list call can push the count past this, and the whole list is still sent: 8 pending plus 5
     * added sends 13 at once.
     */
    private static final int MAX_PENDING = 10;

    /**
     * Every read and change of this list happens inside synchronized (pending).
     */
    private static final List<QTStatisticsBean> pending = new ArrayList<>();

    public static void simpleStatisticsAction(Context context, String eventId) {
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId(eventId);
        simpleStatisticsActionNew(context, bean);
    }

    public static void simpleStatisticsPartJobIdAction(Context context, String eventId, long partJobId) {
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId(eventId);
        bean.setPartJobId(partJobId);
        simpleStatisticsActionNew(context, bean);
    }

    public static void simpleStatisticsInternIdAction(Context context, String eventId, long internId) {
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId(eventId);
        bean.setInternId(internId);
        simpleStatisticsActionNew(context, bean);
    }

    public static void simpleStatisticsResourceIdAction(Context context, String eventId, long resourceId) {
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId(eventId);
        bean.setResourceId(resourceId);
        simpleStatisticsActionNew(context, bean);
    }

    /**
     * The point of a resource shown or tapped: its event code and resource id.
     */
    public static QTStatisticsBean transferToStaticsBean(JumpEntity jumpEntity, String eventId) {
        QTStatisticsBean bean = new QTStatisticsBean();
        bean.setEventId(eventId);
        bean.setResourceId(jumpEntity.resourceId);
        return bean;
    }

    public static void simpleStatisticsActionNew(Context context, QTStatisticsBean bean) {
        List<QTStatisticsBean> beans = new ArrayList<>();
        beans.add(bean);
        simpleListStatisticsAction(context, beans);
    }

    public static void simpleListStatisticsAction(Context context, List<QTStatisticsBean> beans) {
        boolean full;
        synchronized (pending) {
            pending.addAll(beans);
            // The flag is taken under the lock, but the upload runs outside it. Another thread may
            // drain the list first; uploadStatisticPoint then finds it empty and returns.
            full = pending.size() >= MAX_PENDING;
        }
        if (full) {
            uploadStatisticPoint(context);
        }
    }

    /**
     * Sends every collected point in the background; failures are dropped.
     */
    public static void uploadStatisticPoint(Context context) {
        List<QTStatisticsBean> points;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // Copying and clearing under one lock means a point added by another thread is neither
            // sent twice nor dropped between the copy and the clear.
            points = new ArrayList<>(pending);
            pending.clear();
        }
        HttpServiceFactory.create(EventReportApi.class).postEventListNew(JSON.toJSONString(points))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }
}
