package com.healthcare.gemflower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.healthcare.gemflower.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Base of the app's Robolectric tests: the API stand-in runs, external storage is mounted as on a
 * phone, and App starts from the manifest. Activities opened here are destroyed after each test,
 * so their subscriptions to the shared stores end with it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected App app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startApp() {
        ApiServer.ensureRunning();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle(100);
    }

    /** Opens an activity through its whole start, as the system does. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the activity that the app asked the system to start last, and returns it. */
    @SuppressWarnings("unchecked")
    protected Activity launchStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Lets the main looper and the app's threads run until the condition holds; false on timeout. */
    protected boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
    }

    /** Advances the main looper's clock by that many milliseconds, running what falls due. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
