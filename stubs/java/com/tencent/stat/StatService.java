/*
 * Stand-in for the Tencent MTA statistics SDK's StatService (com.tencent.stat), not its code: it
 * only logs what the app reports.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Statistics service stand-in: logs page visits and custom events under the tag "StatService".
 */
public class StatService {

    private static final String TAG = "StatService";

    public static void registerActivityLifecycleCallbacks(Application application) {
        Log.i(TAG, "registerActivityLifecycleCallbacks " + application);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "trackCustomKVEvent " + event + " " + properties);
    }
}
