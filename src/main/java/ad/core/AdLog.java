/*
 * Thin static wrappers that pass a tag and a message straight to android.util.Log at verbose,
 * debug, info or error level. exception also logs the throwable's stack trace.
 */
package ad.core;

import android.util.Log;

/**
 * The ad module's log, through android.util.Log.
 */
class AdLog {

    static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void exception(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
