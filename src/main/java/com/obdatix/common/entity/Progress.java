package com.obdatix.common.entity;

import android.content.Context;

import java.io.File;

/**
 * State of one APK download, sent by DownloadApp to its handler as Message.obj.
 */
public class Progress {

    /**
     * Notification id of the download.
     */
    public int key;
    /**
     * File name of the download, its key in DownloadApp.
     */
    public String name;
    /**
     * Percent done, 0 to 100.
     */
    public int progress;
    public Context ctx;
    public File file;

    public Progress(int key, String name, int progress, Context ctx, File file) {
        this.key = key;
        this.name = name;
        this.progress = progress;
        this.ctx = ctx;
        this.file = file;
    }
}
