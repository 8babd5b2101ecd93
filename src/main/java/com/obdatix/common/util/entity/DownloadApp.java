package com.obdatix.common.util.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.obdatix.common.entity.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads app updates (APKs) on a background thread and reports to the handler given to
 * {@link #getInstance(Context, Handler)} with Message.what {@link #MSG_START},
 * {@link #MSG_PROGRESS}, {@link #MSG_FAILED} or {@link #MSG_FINISHED} and a {@link Progress} as
 * obj. The handler shows the notifications through addDownload/getDownload and installs at the
 * end with installApp.
 */
public class DownloadApp {

    public static final int MSG_PROGRESS = 20;
    public static final int MSG_FAILED = 21;
    public static final int MSG_START = 22;
    public static final int MSG_FINISHED = 23;

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    private static DownloadApp instance;

    /**
     * Notifications of the running downloads by file name.
     */
    public Map<String, QtsNotification> mNotifyQueue = new HashMap<>();
    /**
     * Last notification id handed out; callers increment it for each new download.
     */
    public int mNotifyNum;

    private final Map<String, File> files = new HashMap<>();
    private Context mContext;
    private Handler handler;

    public static synchronized DownloadApp getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new DownloadApp();
        }
        instance.mContext = context;
        instance.handler = handler;
        return instance;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * Starts downloading url into file (whose path is path) under the notification id.
     */
    public void downloadAppX(final String url, final String path, final File file, final int notifyId) {
        final String name = file.getName();
        final Context context = mContext;
        synchronized (files) {
            files.put(name, file);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(MSG_START, new Progress(notifyId, name, 0, context, file));
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                send(MSG_PROGRESS, new Progress(notifyId, name, percent, context, file));
                            }
                        }
                    }
                    send(MSG_FINISHED, new Progress(notifyId, name, 100, context, file));
                } catch (IOException e) {
                    e.printStackTrace();
                    send(MSG_FAILED, new Progress(notifyId, name, 0, context, file));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void send(int what, Progress progress) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, progress));
        }
    }

    /**
     * Creates the notification of the download and keeps it under the file name.
     */
    public QtsNotification addDownload(int notifyId, String name) {
        QtsNotification notification = new QtsNotification(mContext, notifyId, name);
        mNotifyQueue.put(name, notification);
        return notification;
    }

    public QtsNotification getDownload(String name) {
        return mNotifyQueue.get(name);
    }

    public void delDownload(String name) {
        mNotifyQueue.remove(name);
    }

    /**
     * Opens the system installer on the downloaded APK.
     */
    public void installApp(String name) {
        File file;
        synchronized (files) {
            file = files.get(name);
        }
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + AUTHORITY_SUFFIX, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
