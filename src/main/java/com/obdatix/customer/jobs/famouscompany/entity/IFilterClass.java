package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.List;

/**
 * A class of the two-level class filter. First-level classes hold their second level.
 */
public interface IFilterClass {

    String getClassName();

    String getClassId();

    String getFilterClassLevel();

    List<IFilterClass> getSecondClass();
}
