package com.healthcare.gemflower.view.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A Toast shown for a given number of milliseconds: it is cancelled when that time is up.
 */
public class ExToast {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Toast toast;
    private final int durationMs;
    private final Runnable hide = this::cancel;

    private ExToast(Toast toast, int durationMs) {
        this.toast = toast;
        this.durationMs = durationMs;
    }

    public static ExToast makeText(Context context, CharSequence text, int durationMs) {
        // The long toast outlasts the usual durations; the handler ends it on time.
        return new ExToast(Toast.makeText(context, text, Toast.LENGTH_LONG), durationMs);
    }

    public static ExToast makeText(Context context, int resId, int durationMs) {
        return makeText(context, context.getText(resId), durationMs);
    }

    public ExToast setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
        return this;
    }

    public void show() {
        toast.show();
        HANDLER.removeCallbacks(hide);
        HANDLER.postDelayed(hide, durationMs);
    }

    public void cancel() {
        HANDLER.removeCallbacks(hide);
        toast.cancel();
    }
}
