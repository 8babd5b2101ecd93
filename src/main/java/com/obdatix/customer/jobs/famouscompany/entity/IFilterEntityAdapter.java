package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.List;

/**
 * What the filter popups read from a filter answer: the class tree, the two choice grids and
 * their titles.
 */
public interface IFilterEntityAdapter {

    List<IFilterClass> getFilterClass();

    List<IFilterEntity> getFirstFilter();

    List<IFilterEntity> getSecondFilter();

    String getFirstTitleName();

    void setFirstTitleName(String firstTitleName);

    String getSecondTitleName();

    void setSecondTitleName(String secondTitleName);
}
