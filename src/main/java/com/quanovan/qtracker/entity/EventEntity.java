/*
 * Holds one tracking event and builds it from lifecycle data. EventBuider collects fields through
 * chained setters. Its builder(isFirst) method then completes the eventId from the three position
 * parts, copies position parts and keywords from the start position that QTracker's builder keeps,
 * and sets referId from the last paused activity and last closed fragment, which the lifecycle
 * callbacks store in public static fields. The event made with isFirst set becomes that start
 * position, so later builds with isFirst false inherit its positions.
 */
package com.quanovan.qtracker.entity;

import android.text.TextUtils;

import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.lifecyclecallback.ActivityLifecycleTracker;
import com.quanovan.qtracker.lifecyclecallback.QTrackerFragmentLifecycleCallbacks;

import java.io.Serializable;

public class EventEntity implements Serializable {

  /**
   * Values for eventType, in the order the comment on that field lists; the lifecycle callbacks
   * build PAGE_OPEN on resume or visibility and PAGE_CLOSE on pause or hiding.
   */
  public static final int EVENT_TYPE_SHOW = 1;
  public static final int EVENT_TYPE_CLICK = 2;
  public static final int EVENT_TYPE_FOREGROUND = 3;
  public static final int EVENT_TYPE_BACKGROUND = 4;
  public static final int EVENT_TYPE_PAGE_OPEN = 5;
  public static final int EVENT_TYPE_PAGE_CLOSE = 6;
  public static final int EVENT_TYPE_HEART_BEAT = 7;

  // 1曝光 2点击 3回到前台 4退后台 5打开页面 6关闭页面 7心跳
  private int eventType;

  private String eventId;

  /**
   * Only the full constructor and setPositionId write this; the constructor copies eventId into
   * it, and EventBuider has no setter for it, so a built event starts with positionId equal to
   * eventId.
   */
  private String positionId;

  private String positionIdFir;

  private String positionIdSec;

  private String positionIdThi;

  private long contentId;

  private int businessType;

  private long businessId;

  private String qtsRemark;

  private String keywords;

  private String remark;

  private String distance;

  /**
   * The full constructor sets this to System.currentTimeMillis(), so copies made by copyEvent
   * carry the copy time, not the source's.
   */
  private long timestamp;

  private String currentId;

  private long duration;

  /**
   * For built events, the last paused activity's class name, followed by '-' and the last closed
   * fragment's name when that is non-empty.
   */
  private String referId;

  public String lon;

  public String lat;

  public EventEntity() {
  }

  /**
   * Parameter order differs from field order: keywords follows the three position parts, and lon
   * comes before lat, so positional callers must match this list.
   */
  public EventEntity(int eventType, String eventId, String positionIdFir, String positionIdSec,
          String positionIdThi, String keywords, long contentId, int businessType, long businessId,
          String qtsRemark, String remark, String distance, String currentId, long duration,
          String referId, String lon, String lat) {
    this.eventType = eventType;
    this.eventId = eventId;
    this.positionId = eventId;
    this.positionIdFir = positionIdFir;
    this.positionIdSec = positionIdSec;
    this.positionIdThi = positionIdThi;
    this.keywords = keywords;
    this.contentId = contentId;
    this.businessType = businessType;
    this.businessId = businessId;
    this.qtsRemark = qtsRemark;
    this.remark = remark;
    this.distance = distance;
    this.timestamp = System.currentTimeMillis();
    this.currentId = currentId;
    this.duration = duration;
    this.referId = referId;
    this.lat = lat;
    this.lon = lon;
  }

  public void setEventType(int eventType) {
    this.eventType = eventType;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public void setPositionId(String positionId) {
    this.positionId = positionId;
  }

  public void setPositionIdFir(String positionIdFir) {
    this.positionIdFir = positionIdFir;
  }

  public void setPositionIdSec(String positionIdSec) {
    this.positionIdSec = positionIdSec;
  }

  public void setPositionIdThi(String positionIdThi) {
    this.positionIdThi = positionIdThi;
  }

  public void setContentId(long contentId) {
    this.contentId = contentId;
  }

  public void setBusinessType(int businessType) {
    this.businessType = businessType;
  }

  public void setBusinessId(long businessId) {
    this.businessId = businessId;
  }

  public void setQtsRemark(String qtsRemark) {
    this.qtsRemark = qtsRemark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setCurrentId(String currentId) {
    this.currentId = currentId;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setReferId(String referId) {
    this.referId = referId;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  public String getKeywords() {
    return keywords;
  }

  public int getEventType() {
    return eventType;
  }

  public String getEventId() {
    return eventId;
  }

  public String getPositionId() {
    return positionId;
  }

  public String getPositionIdFir() {
    return positionIdFir;
  }

  public String getPositionIdSec() {
    return positionIdSec;
  }

  public String getPositionIdThi() {
    return positionIdThi;
  }

  public long getContentId() {
    return contentId;
  }

  public int getBusinessType() {
    return businessType;
  }

  public long getBusinessId() {
    return businessId;
  }

  public String getQtsRemark() {
    return qtsRemark;
  }

  public String getRemark() {
    return remark;
  }

  public String getDistance() {
    return distance;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getCurrentId() {
    return currentId;
  }

  public long getDuration() {
    return duration;
  }

  public String getReferId() {
    return referId;
  }


  public String getLon() {
    return lon;
  }

  public void setLon(String lon) {
    this.lon = lon;
  }

  public String getLat() {
    return lat;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }


  /**
   * Rebuilds through the full constructor, so positionId is reset to eventId and timestamp is
   * refreshed rather than copied; every other field is passed across.
   */
  public EventEntity copyEvent() {
    return new EventEntity(eventType, eventId, positionIdFir, positionIdSec, positionIdThi,
            keywords, contentId, businessType, businessId, qtsRemark, remark, distance, currentId,
            duration, referId, lon, lat);
  }

  /**
   * Mutable builder mirroring the event's fields except positionId and timestamp, which the
   * constructor derives; builder writes the resolved eventId, positions, keywords and referId back
   * into these fields, so a second call sees them already set.
   */
  public static class EventBuider {

    private int eventType;
    private String eventId;
    private String positionIdFir;
    private String positionIdSec;
    private String positionIdThi;
    private String keywords;
    private long contentId;
    private int businessType;
    private long businessId;
    private String qtsRemark;
    private String remark;
    private String distance;
    private String currentId;
    private long duration;
    private String referId;
    public String lon;
    public String lat;

    public EventBuider() {

    }

    public EventBuider setBusinessId(long businessId) {
      this.businessId = businessId;
      return this;
    }

    private EventBuider setPositionIdFir(String positionIdFir) {
      this.positionIdFir = positionIdFir;
      return this;
    }

    private EventBuider setPositionIdSec(String positionIdSec) {
      this.positionIdSec = positionIdSec;
      return this;
    }

    private EventBuider setPositionIdThi(String positionIdThi) {
      this.positionIdThi = positionIdThi;
      return this;
    }

    public EventBuider setKeywords(String keywords) {
      this.keywords = keywords;
      return this;
    }

    public EventBuider setThreePositionId(String positionIdFir, String positionIdSec,
            String positionIdThi) {
      this.positionIdFir = positionIdFir;
      this.positionIdSec = positionIdSec;
      this.positionIdThi = positionIdThi;
      return this;
    }

    /**
     * Converts each number with String.valueOf, so 10, 2, 3 become "10", "2", "3"; unlike the
     * eventId overloads it leaves eventId untouched.
     */
    public EventBuider setThreePositionId(long positionIdFir, long positionIdSec,
            long positionIdThi) {
      this.positionIdFir = String.valueOf(positionIdFir);
      this.positionIdSec = String.valueOf(positionIdSec);
      this.positionIdThi = String.valueOf(positionIdThi);
      return this;
    }

    public EventBuider setEventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    /**
     * Concatenates the decimal forms with no separator: 10, 2, 3 gives eventId "1023", the same as
     * 1, 0, 23. It does not set the position parts.
     */
    public EventBuider setEventId(long positionIdFir, long positionIdSec, long positionIdThi) {
      setEventId(constuctEventId(positionIdFir, positionIdSec, positionIdThi));
      return this;
    }

    /**
     * String form of the same concatenation; a null part becomes the text "null" under Java string
     * concatenation.
     */
    public EventBuider setEventId(String positionIdFir, String positionIdSec, String positionIdThi) {
      setEventId(positionIdFir + positionIdSec + positionIdThi);
      return this;
    }

    public EventBuider setContentId(long contentId) {
      this.contentId = contentId;
      return this;
    }

    public EventBuider setBusinessType(int businessType) {
      this.businessType = businessType;
      return this;
    }

    public EventBuider setEventType(int eventType) {
      this.eventType = eventType;
      return this;
    }

    public EventBuider setQtsRemark(String qtsRemark) {
      this.qtsRemark = qtsRemark;
      return this;
    }

    public EventBuider setRemark(String remark) {
      this.remark = remark;
      return this;
    }

    public EventBuider setDistance(String distance) {
      this.distance = distance;
      return this;
    }

    public EventBuider setCurrentId(String currentId) {
      this.currentId = currentId;
      return this;
    }

    public EventBuider setDuration(long duration) {
      this.duration = duration;
      return this;
    }

    public EventBuider setReferId(String referId) {
      this.referId = referId;
      return this;
    }

    public EventBuider setLon(String lon) {
      this.lon = lon; return this;
    }

    public EventBuider setLat(String lat) {
      this.lat = lat;
      return this;
    }

    private String constuctEventId(long positionIdFir, long positionIdSec, long positionIdThi) {
      return String.valueOf(positionIdFir) + String.valueOf(positionIdSec) + String.valueOf(
              positionIdThi);
    }

    /**
     * 构建事件：用起始定位补齐定位值和关键字，并记录来源页面
     */
    public EventEntity builder(boolean isFirst) {

      // TextUtils.isEmpty covers null and ""; the fallback joins the builder's own position parts
      // before any start-position override, so all-unset parts give "nullnullnull".
      if (TextUtils.isEmpty(this.eventId)) {
        this.eventId = this.positionIdFir + this.positionIdSec + this.positionIdThi;
      }

      /** 如果当前页面不是第一个定位 使用起始定位进行补齐 **/
      EventEntity baseEvent = QTracker.getInstance().getBuilder().getStartPosition();
      // The start position is read from QTracker's builder, where builder(true) stores its events;
      // when it returns null, positions and keywords stay as set on this builder.
      if (baseEvent != null) {
        // For non-first events each non-empty start-position part replaces the builder's part, one
        // at a time: a start of ("1", "", "3") and builder parts ("7", "8", "9") give ("1", "8",
        // "3"). The eventId was fixed above, so it still uses the builder's own parts.
        if (!isFirst) {
          if (!TextUtils.isEmpty(baseEvent.getPositionIdFir())) {
            this.positionIdFir = baseEvent.getPositionIdFir();
          }
          if (!TextUtils.isEmpty(baseEvent.getPositionIdSec())) {
            this.positionIdSec = baseEvent.getPositionIdSec();
          }
          if (!TextUtils.isEmpty(baseEvent.getPositionIdThi())) {
            this.positionIdThi = baseEvent.getPositionIdThi();
          }
        }
        // Keywords are replaced whenever the start position has them, even when isFirst is true
        // and even if setKeywords was called, so a new first event takes the previous start's
        // keywords.
        if (!TextUtils.isEmpty(baseEvent.getKeywords())) {
          this.keywords = baseEvent.getKeywords();
        }
      }
      // Before any activity pause the activity name is "", so referId starts empty; later it is
      // e.g. "MainActivity", or "MainActivity-HomeFragment[0]" when a fragment name is recorded.
      StringBuffer stringBuffer = new StringBuffer(ActivityLifecycleTracker.lastActivityName);
      if (!TextUtils.isEmpty(QTrackerFragmentLifecycleCallbacks.lastFragmentName)) {
        stringBuffer.append("-").append(QTrackerFragmentLifecycleCallbacks.lastFragmentName);
      }
      this.referId = stringBuffer.toString();
      // Every build publishes this referId to QTracker as the current page's refer id, including
      // builds for close events.
      QTracker.setCurrentPageReferId(this.referId);

      EventEntity eventEntity = new EventEntity(this.eventType, this.eventId, this.positionIdFir,
              this.positionIdSec, this.positionIdThi, this.keywords, this.contentId,
              this.businessType, this.businessId, this.qtsRemark, this.remark, this.distance,
              this.currentId, this.duration, this.referId, this.lon, this.lat);
              
      // The event is stored only after it is built, so a first event is completed from the
      // previous start position's keywords and then becomes the start for later non-first builds.
      if (isFirst) {
        QTracker.getInstance().getBuilder().setStartPosition(eventEntity);
      }
      return eventEntity;
    }

  }
}
