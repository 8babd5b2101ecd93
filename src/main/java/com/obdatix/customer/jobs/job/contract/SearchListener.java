/*
 * Two callbacks, searchNow and setSearchText, each taking one String; SearchHistoryView declares
 * the same pair.
 */
package com.obdatix.customer.jobs.job.contract;

public interface SearchListener {

    void searchNow(String word);

    void setSearchText(String text);

}
