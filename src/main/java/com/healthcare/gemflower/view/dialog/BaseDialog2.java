package com.healthcare.gemflower.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Base of the app's custom dialogs: a title-less dialog on a transparent window whose content,
 * built by onCreateView, sits in a container laid out with getContainerLayoutParams.
 * setUiBeforShow runs before each show.
 */
public abstract class BaseDialog2<T extends BaseDialog2<T>> extends Dialog {

    public BaseDialog2(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    public abstract ViewGroup.LayoutParams getContainerLayoutParams();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout container = new LinearLayout(getContext());
        container.addView(onCreateView(), getContainerLayoutParams());
        setContentView(container);
    }

    @Override
    public void show() {
        // Builds the content first, so setUiBeforShow can reach its views.
        create();
        setUiBeforShow();
        super.show();
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean enabled) {
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return (T) this;
    }
}
