/*
 * Mutable, serializable holder of a key name and a list of history items. setHistoryName stores
 * the list reference it is given, so later changes to that list also show here.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The search history kept in the local file "search_history", newest first.
 */
public class SearchHistoryBean implements Serializable {

    private String keyName;
    /**
     * Its elements are SearchHistoryItemBean, which is Serializable, so the whole bean can be
     * serialized.
     */
    private List<SearchHistoryItemBean> historyName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public List<SearchHistoryItemBean> getHistoryName() {
        return historyName;
    }

    public void setHistoryName(List<SearchHistoryItemBean> historyName) {
        this.historyName = historyName;
    }
}
