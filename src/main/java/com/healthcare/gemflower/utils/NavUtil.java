package com.healthcare.gemflower.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts and finishes activities.
 */
public class NavUtil {

    public static void gotoActivity(Context context, Class<?> cls) {
        gotoActivity(context, cls, null);
    }

    /**
     * The bundle, if any, becomes the intent's extras. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
        gotoActivity(activity, cls, bundle);
        activity.finish();
    }

    public static void backActivity(Activity activity) {
        activity.finish();
    }
}
