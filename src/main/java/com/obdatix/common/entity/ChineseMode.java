package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * An option with a key and its Chinese label, and whether it is selected.
 */
public class ChineseMode implements Serializable {

    private String key;
    private String chinese;
    private boolean selected;

    public ChineseMode(String key, String chinese) {
        this.key = key;
        this.chinese = chinese;
    }

    public String getKey() {
        return key;
    }

    public String getChinese() {
        return chinese;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
