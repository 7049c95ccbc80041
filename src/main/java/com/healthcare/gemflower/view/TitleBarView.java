/*
 * Both constructors end in the two-argument one, which builds the TextView. That way setTitle
 * works on a bar inflated from XML as well as on one built in code.
 */
package com.healthcare.gemflower.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar with one centred, single-line title that it builds itself.
 */
public class TitleBarView extends FrameLayout {

    private final TextView titleView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        // The size is in sp. Single line with END ellipsizing cuts a long title with a trailing
        // ellipsis instead of wrapping it.
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
