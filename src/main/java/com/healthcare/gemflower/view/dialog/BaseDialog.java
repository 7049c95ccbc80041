package com.healthcare.gemflower.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's plain dialogs: a dialog without a title whose window is either a normal alert
 * or a small loading alert (see changeAlertType).
 */
public class BaseDialog extends Dialog {

    protected View mDialogView;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * true: a loading alert, the content alone on a transparent window that leaves the screen
     * undimmed; false: a normal alert on a white window over a dimmed screen.
     */
    public void changeAlertType(boolean loading) {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(loading ? Color.TRANSPARENT : Color.WHITE));
        if (loading) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Click handler for the subclasses that listen to their own views; does nothing here.
     */
    public void onClick(View v) {
    }
}
