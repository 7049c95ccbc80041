package com.healthcare.gemflower.application.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.healthcare.gemflower.application.SimpleActivityLifecycleCallbacks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Works around the InputMethodManager keeping the last focused view, and so its activity, alive
 * after the activity is destroyed.
 */
public class IMMLeaks {
    private static final String[] VIEW_FIELDS = {"mServedView", "mNextServedView"};

    /**
     * On every activity destroy, clears the manager's served views that belong to that activity.
     * Does nothing where the platform does not expose the fields.
     */
    public static void fixFocusedViewLeak(Application application) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<Field> fields = new ArrayList<>();
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                fields.add(field);
            } catch (Exception ignored) {
                // Hidden or missing on this platform version.
            }
        }
        if (fields.isEmpty()) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                View decorView = activity.getWindow().getDecorView();
                for (Field field : fields) {
                    try {
                        Object view = field.get(imm);
                        if (view instanceof View && ((View) view).getRootView() == decorView) {
                            field.set(imm, null);
                        }
                    } catch (Exception ignored) {
                        // The field could not be read or written; leave it as it is.
                    }
                }
            }
        });
    }
}
