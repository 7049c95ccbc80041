/*
 * Registers one set of lifecycle callbacks and keeps two counters: activities started but not
 * stopped, and activities created but not destroyed. Each time a counter crosses zero, an event
 * goes out on appEvent. topActivity is set on create and on resume, and is cleared only when that
 * same activity is destroyed.
 */
package com.healthcare.gemflower.application.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.healthcare.gemflower.application.SimpleActivityLifecycleCallbacks;
import com.healthcare.gemflower.models.components.AbsComponent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Follows the app's activities: the top one, and app events (1 to foreground, 2 to background,
 * 3 last activity destroyed).
 */
public class ActivityMonitorComponent extends AbsComponent {
    private static final int EVENT_FOREGROUND = 1;
    private static final int EVENT_BACKGROUND = 2;
    private static final int EVENT_ALL_DESTROYED = 3;

    private final PublishSubject<Integer> appEvent = PublishSubject.create();
    /**
     * volatile so getTopActivity called from other threads sees the callbacks' latest write.
     */
    private volatile Activity topActivity;
    private int startedCount;
    private int aliveCount;

    public ActivityMonitorComponent(Application app) {
        super(app);
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                aliveCount++;
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment means only the step from 0 to 1 emits. When A opens B, B starts
                // (count 2) before A stops (count 1), so no background/foreground pair goes out.
                if (startedCount++ == 0) {
                    appEvent.onNext(EVENT_FOREGROUND);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedCount == 0) {
                    appEvent.onNext(EVENT_BACKGROUND);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
                // Reaches 0 only after every created activity is destroyed; a configuration change
                // creates the new activity before the old one is destroyed.
                if (--aliveCount == 0) {
                    appEvent.onNext(EVENT_ALL_DESTROYED);
                }
            }
        });
    }

    /**
     * The activity created or resumed last, or null once it is destroyed.
     */
    public Activity getTopActivity() {
        return topActivity;
    }

    public Observable<Integer> appEvent() {
        // hide() keeps callers from casting back to the subject and emitting. A PublishSubject
        // does not replay, so late subscribers miss earlier events.
        return appEvent.hide();
    }
}
