/*
 * Stand-in for the Tencent MTA statistics SDK's StatConfig (com.tencent.stat), not its code: it
 * only logs the settings it is given.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Statistics settings stand-in.
 */
public class StatConfig {

    private static final String TAG = "StatConfig";

    public static void setInstallChannel(Context context, String channel) {
        Log.i(TAG, "setInstallChannel " + channel);
    }

    public static void setDebugEnable(boolean enable) {
        Log.i(TAG, "setDebugEnable " + enable);
    }
}
