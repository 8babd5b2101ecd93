package com.obdatix.qtsconfigurationcenter.listener;

import java.util.Map;

/**
 * Result of ConfigurationCenter.updateConfigs, called on the HTTP thread.
 */
public interface ConfigUpdateListener {

    void onConfigUpdated(Map<String, String> configs);

    void onConfigUpdateFailed(String msg);
}
