/*
 * Runs the app under Robolectric as one JUnit test and drives it from text commands on standard
 * input. main runs that test through JUnitCore. run opens the launcher activity, then reads one
 * command per line, applies it, and calls settle and print after each. settle alternates idling
 * the main looper with route, which turns the app's started intents into controllers on the stack
 * and removes finished ones, so the stack's last entry is the current activity. find, back, print
 * and shot all work on current() and on the dialog() shown over it; the loop ends on quit, at end
 * of input, or once the stack empties.
 */
package com.healthcare.gemflower.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start's host: under Robolectric it plays the phone's part for the app and no more. It opens
 * the launcher activity from the manifest, starts each activity the app starts, returns to the
 * previous one when one finishes, and after each step prints the current activity, the shown
 * dialog and the visible texts with their view ids. Commands on standard input: tap ID, type ID
 * TEXT, back, wait SECONDS, shot FILE.png, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class HostDriver {

    /**
     * Controllers in start order; the last one is the foreground activity, and start leaves every
     * one below it paused and stopped.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    /**
     * How many of the shadow's shown toasts have already been printed, so print reports each toast
     * once.
     */
    private int toastsShown;

    public static void main(String[] args) {
        // RobolectricTestRunner supplies the Android runtime for run(); each failure's trace goes
        // to stderr, and the exit code is 1 if any test failed.
        Result result = JUnitCore.runClasses(HostDriver.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // A phone has its external storage mounted before the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Gives the app's start-up work half a second before the first screen is printed.
        settle(0.5);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The loop stops when route has emptied the stack (the app closed) or standard input ends.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            // The limit of 3 keeps the TEXT of "type ID TEXT" whole: "type name Ann Lee" splits
            // into "type", "name" and "Ann Lee". An empty line gives [""], which the "" case
            // ignores.
            String[] word = line.trim().split("\\s+", 3);
            try {
                switch (word[0]) {
                    case "tap":
                        View target = find(word[1]);
                        // The id may name a child of a clickable row, so the loop climbs to the
                        // nearest clickable ancestor. It stops at the root, whose parent is not a
                        // View, and performClick then runs on that root.
                        while (!target.isClickable() && target.getParent() instanceof View) {
                            target = (View) target.getParent();
                        }
                        target.performClick();
                        break;
                    case "type":
                        ((EditText) find(word[1])).setText(word.length > 2 ? word[2] : "");
                        break;
                    case "back":
                        back();
                        break;
                    case "wait":
                        settle(Double.parseDouble(word[1]));
                        break;
                    case "shot":
                        shot(word[1]);
                        break;
                    case "quit":
                        // Returning from the test ends it as a success.
                        return;
                    case "":
                        break;
                    default:
                        System.out.println("? commands: tap ID, type ID TEXT, back, wait SECONDS, shot FILE.png, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // Lets a click's effects, such as posted work or started activities, take place before
            // the screen is printed.
            settle(0.3);
            print();
        }
    }

    /** Lets the main looper and the app's background threads run for about that long. */
    private void settle(double seconds) throws InterruptedException {
        // The do-while runs at least once, so even "wait 0" idles the looper and routes once. Each
        // pass advances looper time by 50 ms but sleeps only 20 ms of wall time, so "wait 1" makes
        // at most about 50 passes, and looper time runs ahead of the clock.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            route();
            // Gives the app's real background threads time to run and post results back to the
            // main looper.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activities the app asked for and takes away the finished ones. */
    private void route() {
        Intent next;
        // Drains every intent started since the last call. Only intents whose component is in this
        // package get a controller; implicit intents and intents for other apps are just printed.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else {
                System.out.println("started outside the app: " + next);
            }
        }
        // Walking from the top down means removing index i never shifts an entry still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                // Only a finished foreground activity hands over: it pauses, the new top comes
                // back from stopped through restart() and resume(), and only then is the finished
                // one stopped. A finished activity below the top is just stopped and destroyed.
                if (top) {
                    controller.pause();
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
                controller.stop().destroy();
                // The run loop sees the empty stack and ends.
                if (stack.isEmpty()) {
                    System.out.println("the app has closed");
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null) {
                previous.pause();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (previous != null) {
                previous.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws if the stack is empty; callers reach it only while an activity remains.
     */
    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** The dialog shown last over the current activity, or null. */
    private Dialog dialog() {
        // The list is in show order, so searching from the end finds the latest dialog.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context context = dialog.getContext();
            // A dialog's context may be a wrapper around the activity. Unwrapping until an
            // Activity or a plain context is reached lets the check below keep only dialogs that
            // are still showing and belong to the current activity.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == current()) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown view with that id, in the dialog first, then in the activity. */
    private View find(String idName) {
        // An unknown name gives 0 here, and the search then looks for views with id 0.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        List<View> roots = new ArrayList<>();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        // The dialog's root comes first, so its views win over views with the same id in the
        // activity under it.
        roots.add(current().getWindow().getDecorView());
        for (View root : roots) {
            View view = find(root, id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no shown view " + idName);
    }

    /**
     * Depth-first search that returns the first match. isShown is false when the view or any
     * ancestor is not visible, so hidden subtrees are skipped whole.
     */
    private View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A shown dialog gets onBackPressed. Otherwise a down/up pair of BACK key events goes through
     * the activity's dispatch, and any finish() it causes is handled by route in the next settle.
     */
    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void print() {
        // Prints only the toasts shown since the last print.
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            View view = toasts.get(toastsShown).getView();
            // A toast made from text alone has no view here, so the shadow's latest toast text is
            // printed instead.
            System.out.println("toast: " + (view == null ? ShadowToast.getTextOfLatestToast() : texts(view)));
        }
        if (stack.isEmpty()) {
            return;
        }
        System.out.println("== " + current().getClass().getSimpleName());
        System.out.print(texts(current().getWindow().getDecorView()));
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("-- dialog " + dialog.getClass().getSimpleName());
            System.out.print(texts(dialog.getWindow().getDecorView()));
        }
        // Flushes so a program feeding standard input sees the full screen before it sends the
        // next command.
        System.out.flush();
    }

    private String texts(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // Resource ids carry a nonzero package byte at the top (for example 0x7f0a0012 >>> 24 is
        // 0x7f), while ids from View.generateViewId stay below 0x01000000. Only resource ids are
        // looked up by name; the rest print as "-".
        boolean named = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0;
        String id = named ? name(view.getId()) : "-";
        // EditTexts are listed even when empty, so typeable fields show. Other clickable views are
        // listed as [tap] only when they have a name that tap can use. Children are walked in
        // every case.
        if (view instanceof TextView && (((TextView) view).length() > 0 || view instanceof EditText)) {
            out.append("  ").append(id).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView) {
            out.append("  ").append(id).append(": page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view.isClickable() && named) {
            out.append("  ").append(id).append(": [tap]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private String name(int id) {
        try {
            // Resources.NotFoundException is a RuntimeException; it falls back to the number.
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /**
     * Draws the activity's decor into a bitmap of its size, then the dialog's decor centred on
     * top. For a 1080x1920 decor and an 800x400 dialog the offset is (140, 760). A decor with no
     * size makes createBitmap throw IllegalArgumentException, which run reports with "!". The file
     * path is relative to the working directory.
     */
    private void shot(String file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
