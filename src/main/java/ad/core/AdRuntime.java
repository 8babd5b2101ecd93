/*
 * Holds one process-wide instance that init creates from a Context. AdRequest and PackageUtil read
 * the context, the request sender and the report listener from it through getInstance.
 */
package ad.core;

import android.content.Context;

/**
 * The ad module's shared state: the context, the channel requests go through and the listener
 * reports go to.
 */
class AdRuntime {

    /**
     * Declared volatile so that any thread calling getInstance sees the instance init published,
     * without taking the lock.
     */
    private static volatile AdRuntime instance;

    private final Context context;
    private volatile RequestSender requestSender;
    private volatile ReportListener reportListener;

    private AdRuntime(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh instance, so a sender and listener that were set on the old
     * instance must be set again.
     */
    static synchronized void init(Context context) {
        instance = new AdRuntime(context);
    }

    /**
     * Returns null until init has run, so init must come before any ad request or install check.
     */
    static AdRuntime getInstance() {
        return instance;
    }

    Context getContext() {
        return context;
    }

    RequestSender getRequestSender() {
        return requestSender;
    }

    void setRequestSender(RequestSender requestSender) {
        this.requestSender = requestSender;
    }

    ReportListener getReportListener() {
        return reportListener;
    }

    void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }
}
