package com.obdatix.common.entity;

/**
 * Answer of the web page skip-button query (qtbUserCenter/qtb/baseData/webview/showed).
 */
public class WebEntity {

    /** Whether the page shows the skip button. */
    public boolean show;
}
