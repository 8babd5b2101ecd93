package com.quanovan.mobile.config;

import java.util.List;

/**
 * Content uploaded by the tracker configuration mode: the clicked view ids and the pages they were
 * clicked on (ClickTracker.vidList / pageList).
 */
public class QTrackerConfingContent {

    public List<String> vid_list;

    public List<String> page_list;
}
