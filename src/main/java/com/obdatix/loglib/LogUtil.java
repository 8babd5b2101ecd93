package com.obdatix.loglib;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App log. Every line at or above the level given to init is appended to a log file in the app's
 * files folder (so that feedback can upload it as a zip, see getLogZip); in debug mode it is also
 * printed to logcat. Nothing is logged before init.
 */
public final class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_ERROR = 3;

    /** The current file is moved to LOG_FILE + ".1" once it passes this size, so two files at most. */
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    private static final String LOG_DIR = "qtslog";
    private static final String LOG_FILE = "qts.log";
    private static final String ZIP_DIR = "qtslogzip";

    private static Context appContext;
    private static boolean debug;
    private static int level = LEVEL_DEBUG;

    private LogUtil() {
    }

    /**
     * @param debug also print to logcat
     * @param level lowest level kept: 1 debug, 2 info, 3 error
     * @param key   key of the log store; the files are written as plain text, so it is not used
     */
    public static void init(Context context, boolean debug, int level, String key) {
        appContext = context.getApplicationContext();
        LogUtil.debug = debug;
        LogUtil.level = level;
    }

    public static void d(String msg) {
        log(LEVEL_DEBUG, DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        log(LEVEL_INFO, DEFAULT_TAG, msg);
    }

    /**
     * Logs a JSON object or array indented; any other text as it is.
     */
    public static void j(String json) {
        String text = json;
        if (json != null) {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        log(LEVEL_DEBUG, DEFAULT_TAG, text);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    /**
     * Zips the log files into the cache folder as name + ".zip" and returns the zip's path.
     */
    public static String getLogZip(String name) throws IOException {
        File zipDir = new File(appContext.getCacheDir(), ZIP_DIR);
        zipDir.mkdirs();
        File zipFile = new File(zipDir, name + ".zip");
        synchronized (LogUtil.class) {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                File[] files = logDir().listFiles();
                if (files != null) {
                    byte[] buffer = new byte[8192];
                    for (File file : files) {
                        out.putNextEntry(new ZipEntry(file.getName()));
                        InputStream in = new FileInputStream(file);
                        try {
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            in.close();
                        }
                        out.closeEntry();
                    }
                }
            } finally {
                out.close();
            }
        }
        return zipFile.getAbsolutePath();
    }

    /**
     * Deletes the zips made by getLogZip.
     */
    public static void clearZip() {
        if (appContext == null) {
            return;
        }
        File[] files = new File(appContext.getCacheDir(), ZIP_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void log(int msgLevel, String tag, String msg) {
        if (appContext == null || msgLevel < level) {
            return;
        }
        String text = String.valueOf(msg);
        if (debug) {
            if (msgLevel == LEVEL_ERROR) {
                Log.e(tag, text);
            } else if (msgLevel == LEVEL_INFO) {
                Log.i(tag, text);
            } else {
                Log.d(tag, text);
            }
        }
        write(msgLevel, tag, text);
    }

    private static synchronized void write(int msgLevel, String tag, String text) {
        File dir = logDir();
        dir.mkdirs();
        File file = new File(dir, LOG_FILE);
        if (file.length() > MAX_FILE_SIZE) {
            File old = new File(dir, LOG_FILE + ".1");
            old.delete();
            file.renameTo(old);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String levelName = msgLevel == LEVEL_ERROR ? "E" : msgLevel == LEVEL_INFO ? "I" : "D";
        try {
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(time + " " + levelName + "/" + tag + ": " + text + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            if (debug) {
                Log.e(DEFAULT_TAG, "write log failed", e);
            }
        }
    }

    private static File logDir() {
        return new File(appContext.getFilesDir(), LOG_DIR);
    }
}
