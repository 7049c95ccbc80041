package com.healthcare.gemflower;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import apistub.ApiServer;

/**
 * Base of the app's Robolectric tests: the API stand-in runs, external storage is mounted as on a
 * phone, and App starts from the manifest. Activities opened here are destroyed after each test,
 * so their subscriptions to the shared stores end with it. Standard output is kept, to read the SMS
 * codes that the stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected App app;
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Set<ActivityController<?>> covered = new HashSet<>();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (OUTPUT) {
                    OUTPUT.write(b);
                }
            }
        }, true));
    }

    @Before
    public void startApp() {
        synchronized (OUTPUT) {
            OUTPUT.reset();
        }
        ApiServer.ensureRunning();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                (covered.contains(controller) ? controller : controller.pause().stop()).destroy();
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

    /**
     * Opens the activity that the app asked the system to start last, over the one opened before,
     * which is paused and stopped around it unless it is finishing; returns the new one.
     */
    @SuppressWarnings("unchecked")
    protected Activity launchStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<?> below = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
        if (below != null && (below.get().isFinishing() || covered.contains(below))) {
            below = null;
        }
        if (below != null) {
            below.pause();
        }
        Activity opened = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        if (below != null) {
            below.stop();
            covered.add(below);
        }
        return opened;
    }

    /**
     * The texts matching the pattern that the view showed, each once and in order, until the app
     * asked to start an activity (which it must within 10 s).
     */
    protected List<String> textsUntilStarted(TextView view, String pattern) {
        List<String> texts = new ArrayList<>();
        assertTrue("an activity started", waitUntil(() -> {
            String text = view.getText().toString();
            if (text.matches(pattern) && !texts.contains(text)) {
                texts.add(text);
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        }, 10000));
        return texts;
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

    /** The last SMS code that the stand-in printed for that mobile in this test, or null. */
    protected String smsCode(String mobile) {
        Pattern line = Pattern.compile("SMS " + mobile + " (\\d+)");
        String[] code = new String[1];
        waitUntil(() -> {
            String text;
            synchronized (OUTPUT) {
                text = new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
            }
            for (Matcher m = line.matcher(text); m.find(); ) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        }, 5000);
        return code[0];
    }

    /** Logs the app in as that mobile at the stand-in, with the SMS code, and keeps the login. */
    protected void logIn(String mobile) throws IOException {
        post("Login/SendMobileCode", "{\"mobile\":\"" + mobile + "\"}");
        String reply = post("Login/ValidMobileCode", "{\"ValidCode\":\"" + smsCode(mobile) + "\"}");
        JsonObject login = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
        C.preference().putDjkUid(login.get("djk_uid").getAsString());
        C.preference().putRefreshToken(login.get("refresh_token").getAsString());
    }

    private String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(Constants.Net.API_HOST_PREFIX + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = C.api().getDefaultHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
