package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * One choice of a filter: the text shown and the key sent to the server.
 */
public interface IFilterEntity {

    String showTxt();

    String getFilterKey();
}
