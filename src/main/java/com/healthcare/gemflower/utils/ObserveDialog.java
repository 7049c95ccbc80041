package com.healthcare.gemflower.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.healthcare.gemflower.view.dialog.LoadingDialog;

/**
 * Shows and dismisses dialogs without touching a finishing activity or a null dialog.
 */
public class ObserveDialog {

    public static LoadingDialog showLoading(Activity activity) {
        return showLoading(activity, null);
    }

    /**
     * Creates and shows a LoadingDialog with the message (none when blank) and returns it.
     */
    public static LoadingDialog showLoading(Activity activity, String message) {
        LoadingDialog dialog = new LoadingDialog(activity, message);
        safeShow(dialog);
        return dialog;
    }

    /**
     * Shows the dialog unless it is null or the activity it was created with is finishing.
     */
    public static void safeShow(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // The dialog's context wraps the activity it was created with.
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void safeDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
