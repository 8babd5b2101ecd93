package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * One searched word; two items are equal when their words are.
 */
public class SearchHistoryItemBean implements Serializable {

    /**
     * type takes no part in equals or hashCode.
     */
    private int type;
    private String historyName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHistoryName() {
        return historyName;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    /**
     * Equality looks only at historyName. For example, an item with type 1 and word "job" equals
     * one with type 2 and word "job", so a List's contains or remove matches either of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryItemBean)) {
            return false;
        }
        String other = ((SearchHistoryItemBean) o).historyName;
        // Two null words count as equal, and a null word never equals a non-null one.
        return historyName == null ? other == null : historyName.equals(other);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null word, which keeps hashCode consistent with equals treating two
        // nulls as equal.
        return historyName == null ? 0 : historyName.hashCode();
    }
}
