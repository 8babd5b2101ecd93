package com.obdatix.customer.me.util;

import android.content.Context;
import android.webkit.WebStorage;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's caches.
 */
public class CacheCleaner {

    /**
     * Deletes the web views' databases, storage and cache folders.
     */
    public static void clearWebViewCache(Context context) {
        WebStorage.getInstance().deleteAllData();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteDir(new File(context.getFilesDir().getParentFile(), "app_webview"));
    }

    /**
     * Bytes in the folder and all below it; 0 for null or a missing folder.
     */
    public static long GetFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += GetFolderSize(child);
            }
        }
        return size;
    }

    /**
     * The size in the largest unit that keeps it at least 1: "0K" up to "1.25MB", "2.00GB".
     */
    public static String GetFormatFolderSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * Empties the internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }
}
