package com.obdatix.common.entity;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * A push message. It jumps like any JumpEntity (jumpKey); type "LINK_TEMPLATE" opens targetUrl
 * in the web page instead.
 */
public class PushMessageBean extends JumpEntity {

    public String type;
    public long dataId;
    public String pushOrderNumber;
    public String targetUrl;
    /**
     * Whether the web page of a LINK_TEMPLATE message can be shared, with content as the text.
     */
    public boolean shareWeb;
    public String content;

    public String getType() {
        return type;
    }

    public long getDataId() {
        return dataId;
    }

    public String getPushOrderNumber() {
        return pushOrderNumber;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isShareWeb() {
        return shareWeb;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
