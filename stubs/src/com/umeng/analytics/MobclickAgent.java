// Stand-in for the Umeng analytics SDK (com.umeng.analytics): the real one sends to Umeng's servers and does not load on the JVM; see README.
package com.umeng.analytics;

import android.content.Context;

/** Page and event counts; nothing is counted or sent here. */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
