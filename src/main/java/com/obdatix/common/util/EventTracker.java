/*
 * Builds analytics events for exposures (event type 1) and clicks (event type 2) and hands them to
 * the QTracker singleton. Each public entry point fills an EventEntity.EventBuider with the
 * current page ID, business fields and, in most paths, a three-part position ID whose third part
 * is 1000 plus the caller's suffix; it then calls addEvent. Exposure paths first pass
 * checkThrottle, which records the latest call time per key in lastEventTimes and drops repeats
 * under 999 ms apart. addEvent drops events without a usable position ID and renames five
 * home-page positions before submission.
 */
package com.obdatix.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件埋点工具类
 */

public class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();
    /**
     * Defaults to 1000; within this class it is only read and written through the accessor pair
     * below.
     */
    private static long envPositionIdFir = 1000L;

    public static void setEnvPositionIdFir(long envPositionIdFir) {
        EventTracker.envPositionIdFir = envPositionIdFir;
    }

    public static long getEnvPositionIdFir() {
        return envPositionIdFir;
    }

    /**
     * Maps a throttle key (an event ID or a concatenated position ID) to the time in milliseconds
     * of its latest call, whether or not that call was let through. Entries are never removed
     * here.
     */
    public static Map<String,Long> lastEventTimes = new ConcurrentHashMap<>();

    /**
     * Combined first-plus-second position IDs that remapPositionId renames; other IDs pass through
     * unchanged.
     */
    private static List<String> multiShowPositionIds = new ArrayList<String>() {{
        add(PositionIds.HOME_BANNER_POSITION);
        add(PositionIds.HOME_CHANNEL_POSITION);
        add(PositionIds.HOME_LOCATION_POSITION);
        add(PositionIds.HOME_AT_HOME_POSITION);
        add(PositionIds.HOME_RECOMMENDS_POSITION);
    }};

    private static List<String> positionFirIds = new ArrayList<String>() {{
        add("1001");
        add("1002");
        add("1003");
        add("1004");
        add("1005");
        add("1006");
        add("1010");
        add("1030");
        add("1040");
    }};


    /**
     * 统计事件的类型为曝光和点击,eventType 为 1 时，防抖1秒
     *
     * @param businessId
     * @param businessType
     * @param eventId
     * @param eventType
     */
    public static void statisticNewEventAction(long businessId, int businessType, String eventId, int eventType) {
        //曝光事件1s内防抖
        if (eventType != 1 || checkThrottle(eventId)) {
            // Only exposures (type 1) are throttled, keyed by eventId; any other type always goes
            // out, queued rather than sent immediately.
            addEvent(new EventEntity.EventBuider()
                    .setBusinessType(businessType)
                    .setBusinessId(businessId)
                    .setCurrentId(QTracker.getCurrentPageId())
                    .setEventId(eventId)
                    .setEventType(eventType)
                    .builder(false));
        }
    }

    /**
     * Same as the four-argument overload, with qtsRemark added to the event.
     */
    public static void statisticNewEventAction(long businessId, int businessType, String eventId, int eventType, String qtsRemark) {
        //曝光事件1s内防抖
        if (eventType != 1 || checkThrottle(eventId)) {
            addEvent(new EventEntity.EventBuider()
                    .setBusinessType(businessType)
                    .setBusinessId(businessId)
                    .setCurrentId(QTracker.getCurrentPageId())
                    .setEventId(eventId)
                    .setQtsRemark(qtsRemark)
                    .setEventType(eventType)
                    .builder(false));
        }
    }

    /**
     *
     * @param trackPositionIdEnt
     * @param positionIdThirdPostfix 第三段后缀，前缀1000L需内置
     * @param contentId
     * @param eventType 1-曝光，2-点击
     * @param businessId
     * @param businessType 1-兼职，2-任务
     * @param immediately 是否立即发送
     * @param extras 可选，distance,remark
     */
    public static void statisticNewEventAction(TrackPositionIdEntity trackPositionIdEnt, long positionIdThirdPostfix
            , long contentId, int eventType, long businessId, int businessType, boolean immediately, String... extras) {
        //曝光事件1s内防抖
        if (trackPositionIdEnt != null && (eventType != 1 || checkThrottle(trackPositionIdEnt, positionIdThirdPostfix))) {
            // The third segment is 1000 plus the suffix, e.g. 5 gives 1005, and the throttle key
            // is built the same way. A null trackPositionIdEnt drops the event for every event
            // type.
            EventEntity.EventBuider builder = new EventEntity.EventBuider()
                    .setThreePositionId(trackPositionIdEnt.positionFir, trackPositionIdEnt.positionSec, 1000L + positionIdThirdPostfix)
                    .setContentId(contentId)
                    .setEventType(eventType)
                    .setCurrentId(QTracker.getCurrentPageId())
                    .setBusinessType(businessType)
                    .setBusinessId(businessId);
            // extras[0] becomes the distance and extras[1] the remark. Further elements are
            // ignored, and an empty array sets neither.
            if (extras != null) {
                if (extras.length > 0) {
                    String distance = extras[0];
                    builder.setDistance(distance);
                }
                if (extras.length > 1) {
                    String remark = extras[1];
                    builder.setRemark(remark);
                }
            }
            addEvent(builder.builder(immediately));
        }
    }

    public static void statisticInternalNewEventActionC(EventEntity eventEntity) {
        // Overwrites whatever the caller set with business type 3, click type 2 and the current
        // page; no throttle applies.
        eventEntity.setBusinessType(3);
        eventEntity.setEventType(2);
        eventEntity.setCurrentId(QTracker.getCurrentPageId());
        addEvent(eventEntity);

    }

    public static void statisticInternalNewEventActionC(long contentId, String remark) {
        // The remark is passed as the eventId, so in the exposure variant below it also serves as
        // the throttle key.
        statisticNewEventAction(contentId, 3, remark, 2);
    }

    public static void statisticInternalNewEventActionP(long contentId, String remark) {
        // Exposure keyed by remark: two calls with the same remark under 999 ms apart send only
        // the first.
        statisticNewEventAction(contentId, 3, remark, 1);
    }

    public static void statisticInternalNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, Long contentId) {
        // contentId fills the business ID slot while the content ID is 0. It is unboxed, so it
        // must be non-null; exposures here are queued, not immediate.
        statisticNewEventAction(trackPositionIdEntity, positionIdThrid, 0, 1, contentId, 3, false);
    }

    public static void statisticPartimeJobNewEventActionC(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long partJobId, String...extras) {
        // Part-time job click: business type 1, content ID 0, sent immediately, with extras
        // handled as in the general overload.
        statisticNewEventAction(trackPositionIdEntity, positionIdThrid, 0, 2, partJobId, 1, true, extras);
    }

    public static void statisticPartimeJobNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long partJobId, String... extras) {
        // Defaults to queued rather than immediate sending.
        statisticPartimeJobNewEventActionP(trackPositionIdEntity, positionIdThrid, partJobId, false,extras);
    }

    public static void statisticPartimeJobNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long partJobId, boolean isImmediately, String... distance) {
        statisticNewEventAction(trackPositionIdEntity, positionIdThrid, 0, 1, partJobId, 1, isImmediately, distance);
    }

    /**
     * 获取兼职、任务等点击事件
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param jumpEntity
     */
    public static void statisticNewEventActionC(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, JumpEntity jumpEntity) {
        if (trackPositionIdEntity != null && jumpEntity != null) {
            // Clicks are not throttled, and the event is always sent immediately.
            EventEntity.EventBuider builder = new EventEntity.EventBuider()
                    .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                    .setContentId(jumpEntity.contentId)
                    .setCurrentId(QTracker.getCurrentPageId())
                    .setEventType(2);

            if (!TextUtils.isEmpty(jumpEntity.distance)) {
                builder.setDistance(jumpEntity.distance);
            }

            // A positive businessId wins and keeps the entity's own business type. Otherwise a
            // positive partJobId is sent with type 1; if neither is positive, no business fields
            // are set.
            if (jumpEntity.businessId > 0) {
                builder.setBusinessId(jumpEntity.businessId).setBusinessType(jumpEntity.businessType);
            } else if (jumpEntity.partJobId > 0) {
                builder.setBusinessId(jumpEntity.partJobId).setBusinessType(1);
            }
            addEvent(builder.builder(true));
        }
    }

    public static void statisticNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, JumpEntity jumpEntity) {
        statisticNewEventActionP(trackPositionIdEntity, positionIdThrid, jumpEntity, false);
    }

    /**
     * 获取兼职、任务等曝光事件
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param jumpEntity
     */
    public static void statisticNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, JumpEntity jumpEntity, boolean immediately) {
        if (trackPositionIdEntity != null && jumpEntity != null) {
            // Throttled on the position key only, not on the jump entity. Two different items at
            // the same position within 999 ms therefore yield a single exposure.
            if (checkThrottle(trackPositionIdEntity, positionIdThrid)) {
                statisticNewEventActionPWithoutCheckMultiShow(trackPositionIdEntity, positionIdThrid, jumpEntity, immediately);
            }
        }
    }


    /**
     * 获取兼职、任务等曝光事件,不做重复曝光的防抖检查
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param jumpEntity
     */
    public static void statisticNewEventActionPWithoutCheckMultiShow(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, JumpEntity jumpEntity) {
        statisticNewEventActionPWithoutCheckMultiShow(trackPositionIdEntity, positionIdThrid, jumpEntity, false);
    }

    /**
     * Mirror of statisticNewEventActionC with event type 1 and caller-chosen immediacy. It never
     * consults lastEventTimes, so back-to-back calls each produce an event.
     */
    public static void statisticNewEventActionPWithoutCheckMultiShow(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, JumpEntity jumpEntity, boolean immediately) {
        if (trackPositionIdEntity != null && jumpEntity != null) {
            EventEntity.EventBuider builder = new EventEntity.EventBuider()
                    .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                    .setContentId(jumpEntity.contentId)
                    .setCurrentId(QTracker.getCurrentPageId())
                    .setEventType(1);

            if (!TextUtils.isEmpty(jumpEntity.distance)) {
                builder.setDistance(jumpEntity.distance);
            }


            if (jumpEntity.businessId > 0) {
                builder.setBusinessId(jumpEntity.businessId).setBusinessType(jumpEntity.businessType);
            } else if (jumpEntity.partJobId > 0) {
                builder.setBusinessId(jumpEntity.partJobId).setBusinessType(1);
            }
            addEvent(builder.builder(immediately));
        }
    }

    /**
     * 转义位置参数，兼职、任务曝光部分
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param remark
     * @param distance
     */
    public static void statisticPartimeNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long contentId, String remark, String distance) {
        // Unlike the jump-entity versions, distance is set even when empty and the remark goes to
        // the qts remark field; business type is fixed at 1.
        if (trackPositionIdEntity == null || !checkThrottle(trackPositionIdEntity, positionIdThrid)) {
            return;
        }
        addEvent(new EventEntity.EventBuider().setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                .setEventType(1)
                .setDistance(distance)
                .setBusinessType(1)
                .setBusinessId(contentId)
                .setCurrentId(QTracker.getCurrentPageId())
                .setQtsRemark(remark)
                .builder(false));
    }


    /**
     * 转义位置参数，兼职、任务点击部分
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param remark
     * @param distance
     */
    public static void statisticPatimeNewEventActionC(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long businessId, String remark, String distance) {
        // Click counterpart of statisticPartimeNewEventActionP: same fields with event type 2, no
        // throttle, and sent immediately.
        if (trackPositionIdEntity == null) {
            return;
        }
        addEvent(new EventEntity.EventBuider().setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                .setEventType(2)
                .setDistance(distance)
                .setCurrentId(QTracker.getCurrentPageId())
                .setBusinessType(1)
                .setBusinessId(businessId)
                .setQtsRemark(remark)
                .builder(true));
    }

    /**
     * 转义位置参数，任务曝光部分
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param businessId
     */
    public static void statisticTaskEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long businessId) {
        // Task exposure: business type 2, throttled on the position key, queued.
        if (trackPositionIdEntity == null || !checkThrottle(trackPositionIdEntity, positionIdThrid)) {
            return;
        }
        addEvent(new EventEntity.EventBuider().setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                .setEventType(1)
                .setBusinessType(2)
                .setCurrentId(QTracker.getCurrentPageId())
                .setBusinessId(businessId)
                .builder(false));
    }


    /**
     * 转义位置参数，任务点击部分
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param businessId
     */
    public static void statisticTaskEventActionC(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long businessId) {
        // Task click: business type 2, unthrottled, sent immediately.
        if (trackPositionIdEntity == null) {
            return;
        }
        addEvent(new EventEntity.EventBuider().setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                .setEventType(2)
                .setBusinessType(2)
                .setCurrentId(QTracker.getCurrentPageId())
                .setBusinessId(businessId)
                .builder(true));
    }

    /**
     * 转义位置参数，穿山甲曝光部分
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param businessId
     */
    public static void statisticPangolinEventActionP(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long businessId) {
        // Same shape as the task pair, but with business type 16.
        if (trackPositionIdEntity == null || !checkThrottle(trackPositionIdEntity, positionIdThrid)) {
            return;
        }
        addEvent(new EventEntity.EventBuider().setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                .setEventType(1)
                .setBusinessType(16)
                .setCurrentId(QTracker.getCurrentPageId())
                .setBusinessId(businessId)
                .builder(false));
    }


    /**
     * 转义位置参数，穿山甲点击部分
     *
     * @param trackPositionIdEntity
     * @param positionIdThrid
     * @param businessId
     */
    public static void statisticPangolinEventActionC(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid, long businessId) {
        if (trackPositionIdEntity == null) {
            return;
        }
        addEvent(new EventEntity.EventBuider().setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + positionIdThrid)
                .setEventType(2)
                .setBusinessType(16)
                .setCurrentId(QTracker.getCurrentPageId())
                .setBusinessId(businessId)
                .builder(true));
    }


    /**
     * Lets the first call for a key through and records its time. Later calls compare with the
     * previous call, not the previous accepted one, and always refresh the stored time. Calls at
     * 0, 500 and 1200 ms therefore pass only the first: 500 is 500 ms after 0, and 1200 is 700 ms
     * after 500.
     */
    private static boolean checkThrottle(String id) {
        boolean result = true;
        if (!lastEventTimes.containsKey(id)) {
            lastEventTimes.put(id, System.currentTimeMillis());
        } else {
            long currentTime = System.currentTimeMillis();
            long lastEventTime = 0;
            try {
                // If the entry is gone by now, unboxing null throws; the catch leaves 0, so the
                // difference is large and the call passes.
                lastEventTime = lastEventTimes.get(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A gap strictly under 999 ms counts as a repeat; a gap of exactly 999 ms passes.
            if (currentTime - lastEventTime < 999) {
                result = false;
            }
            lastEventTimes.put(id, System.currentTimeMillis());
        }
        return result;
    }

    private static boolean checkThrottle(TrackPositionIdEntity trackPositionIdEntity, long positionIdThrid) {
        if (trackPositionIdEntity == null) {
            return false;
        }
        // Plain string concatenation with no separator, e.g. 1001, 1002 and suffix 5 give
        // "100110021005". These keys share lastEventTimes with the event-ID keys.
        String id = String.valueOf(trackPositionIdEntity.positionFir) + String.valueOf(trackPositionIdEntity.positionSec) + (1000L + positionIdThrid);
        return checkThrottle(id);
    }

    public static void addEvent(EventEntity entity) {
        // Events without a position ID, or with one shorter than four characters, are dropped
        // before reaching QTracker.
        if (TextUtils.isEmpty(entity.getPositionId())) {
            return;
        }

        if (entity.getPositionId().length() < 4) {
            return;
        }
        String positionIdFir = entity.getPositionId().substring(0, 4);

        // Renaming happens after the length check and before logging and submission, so QTracker
        // receives the rewritten first and second segments.
        remapPositionId(entity);

        Log.d(TAG,
                "Position after " + entity.getPositionId()
                        + "/" + entity.getPositionIdFir() + entity.getPositionIdSec() + entity.getPositionIdThi()
                        + "/" + entity.getKeywords()
                        + "/" + entity.getBusinessId()
                        + "/" + entity.getBusinessType()
                        + "/" + entity.getEventType()
        );

        // The immediacy chosen when the builder produced the entity travels inside it.
        QTracker.getInstance().addEvent(entity);
    }

    /**
     * 转义位置值
     *
     * @param entity
     */
    private static void remapPositionId(EventEntity entity) {

        // Joins the first and second segments as text, so segments 1001 and 1004 give "10011004",
        // matching HOME_LOCATION_POSITION.
        String positionIdFirSec = entity.getPositionIdFir() + entity.getPositionIdSec();

        // The contains check keeps other IDs out of the switch, which lists exactly the same five
        // constants.
        if (multiShowPositionIds.contains(positionIdFirSec)) {
            switch (positionIdFirSec) {
                case PositionIds.HOME_BANNER_POSITION: {
                    entity.setPositionIdFir("home");
                    entity.setPositionIdSec("banner");
                    break;
                }
                case PositionIds.HOME_CHANNEL_POSITION: {
                    entity.setPositionIdFir("home");
                    entity.setPositionIdSec("channel");
                    break;
                }
                case PositionIds.HOME_LOCATION_POSITION: {
                    // A third segment starting with 11, such as 1105 from suffix 105, selects the
                    // sub-resource name; any other value keeps the plain name.
                    if (entity.getPositionIdThi().startsWith("11")) {
                        entity.setPositionIdFir("home");
                        entity.setPositionIdSec("locationSubResouse");
                    } else {
                        entity.setPositionIdFir("home");
                        entity.setPositionIdSec("location");
                    }
                    break;
                }
                case PositionIds.HOME_AT_HOME_POSITION: {
                    if (entity.getPositionIdThi().startsWith("11")) {
                        entity.setPositionIdFir("home");
                        entity.setPositionIdSec("atHomeSubResouse");
                    } else {
                        entity.setPositionIdFir("home");
                        entity.setPositionIdSec("atHome");
                    }
                    break;
                }
                case PositionIds.HOME_RECOMMENDS_POSITION: {
                    entity.setPositionIdFir("home");
                    entity.setPositionIdSec("recommends");
                    break;
                }
            }
        }
    }

    /**
     * Keys for remapPositionId, each being the first and second segment written together.
     */
    private interface PositionIds {
        public static final String HOME_BANNER_POSITION = "10011001";
        public static final String HOME_CHANNEL_POSITION = "10011002";
        public static final String HOME_LOCATION_POSITION = "10011004";
        public static final String HOME_AT_HOME_POSITION = "10011006";
        public static final String HOME_RECOMMENDS_POSITION = "10011008";
    }

}
