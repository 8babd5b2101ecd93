/*
 * Serializable bean that carries whether an ad is shown and its display time. @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.obdatix.watermelon.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 广告状态
 */
@Keep
public class AdvStatusResp implements Serializable {
    /**
     * 是否展示广告
     */
    private boolean show;

    /**
     * 展示时间
     */
    private int time;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
