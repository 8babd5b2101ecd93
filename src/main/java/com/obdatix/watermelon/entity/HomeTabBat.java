/*
 * Serializable description of one tab: icons for the selected and unselected states, an id and a
 * priority. The fields start as empty strings and zero, so the getters return non-null values
 * unless a setter is given null.
 */
package com.obdatix.watermelon.entity;

import java.io.Serializable;

public class HomeTabBat implements Serializable {
    /**
     * clickImg 选中状态的icon
     */
    private String clickImg = "";
    /**
     * notClickImg 未选中的icon
     */
    private String notClickImg = "";
    /**
     * homeTabBatId 标签id
     */
    private String homeTabBatId = "";
    /**
     * priority 优先级
     */
    private int priority = 0;

    public String getClickImg() {
        return clickImg;
    }

    public void setClickImg(String clickImg) {
        this.clickImg = clickImg;
    }

    public String getNotClickImg() {
        return notClickImg;
    }

    public void setNotClickImg(String notClickImg) {
        this.notClickImg = notClickImg;
    }

    public String getHomeTabBatId() {
        return homeTabBatId;
    }

    public void setHomeTabBatId(String homeTabBatId) {
        this.homeTabBatId = homeTabBatId;
    }

    /**
     * Stays 0 when it is never set. Nothing in the code shown here sorts or compares by it.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
