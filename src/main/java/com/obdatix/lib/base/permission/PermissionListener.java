package com.obdatix.lib.base.permission;

import java.util.List;

/**
 * Result of AbsFragment.requestRunPermisssion.
 */
public interface PermissionListener {

    /**
     * Every requested permission is held.
     */
    void onGranted();

    /**
     * Receives the permissions the user refused.
     */
    void onDenied(List<String> deniedPermissions);
}
