/*
 * City record whose getters fall back to the base fields: the town name falls back to the city
 * name, and the town id falls back to the city id.
 */
package com.obdatix.watermelon.entity;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.Serializable;

@Keep
public class CityClass implements Serializable {


    /**
     * 城市名称
     */
    public String name;

    /**
     * 城市id
     */
    public int id;

    private String townName;

    /**
     * Returns name when townName is null or empty. For example, name "A" with townName "" gives
     * "A".
     */
    public String getTownName() {
        return TextUtils.isEmpty(townName) ? name : townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    //后台是否开放此城市
    private boolean opened;

    //县市id
    private int townId;

    //所属省id
    private int proviceId;


    private String spellCode;

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * A townId of zero or below counts as unset, so id 7 with townId 0 returns 7.
     */
    public int getTownId() {
        return townId <= 0 ? id : townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public int getProviceId() {
        return proviceId;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public void setSpellCode(String spellCode) {
        this.spellCode = spellCode;
    }
}
