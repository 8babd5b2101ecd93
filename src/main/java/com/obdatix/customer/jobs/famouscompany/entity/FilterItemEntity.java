package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * A key and its text, as the filter answers list their choices.
 */
public class FilterItemEntity implements IFilterEntity {
    private String key;
    private String value;

    @Override
    public String showTxt() {
        return value;
    }

    @Override
    public String getFilterKey() {
        return key;
    }
}
