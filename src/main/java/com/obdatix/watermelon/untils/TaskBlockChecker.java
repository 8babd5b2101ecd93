/*
 * Sets a task-display flag from remote config. It checks whether the current channel and the fixed
 * version "10000" appear in comma-separated lists.
 */
package com.obdatix.watermelon.untils;

import android.support.annotation.NonNull;

import com.obdatix.common.util.ApiConfig;
import com.quanovan.mobile.config.ConfigCenter;

/**
 * 控量配置
 */

public class TaskBlockChecker {
    /**
     * 限制的渠道号
     */
    private static final String BLOCK_CHANNEL_KEY = "BlockChannel_V1";
    /**
     * 限制的版本号
     */
    private static final String BLOCK_VERSION_KEY = "BlockVersion_V1";

    private boolean blocked = false;

    public void init() {
        // blocked ends up false only when the channel is in BlockChannel_V1 and "10000" is in
        // BlockVersion_V1. For example, BlockChannel_V1 "12,999" with channel "999" passes the
        // channel check.
        blocked = !(isValueInConfig(BLOCK_CHANNEL_KEY, ApiConfig.channel) && isValueInConfig(BLOCK_VERSION_KEY, "10000"));
    }

    private boolean isValueInConfig(String key, @NonNull String value) {
        boolean res = false;
        // A missing key returns the value itself as the default, so it matches. Entries must equal
        // the value exactly, spaces included.
        String[] keys = ConfigCenter.getValue(key, value).split(",");
        for (int i = 0; i < keys.length; i++) {
            if (value.equals(keys[i])) {
                res = true;
                break;
            }
        }
        return res;
    }

    public boolean isShowTask() {
        return blocked;
    }
}
