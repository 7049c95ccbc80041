/*
 * Connects tv_start to GuideActivity.click through a debouncing listener and keeps the view so
 * unbind can detach the listener. unbind throws IllegalStateException if the bindings are already
 * cleared.
 */
package com.healthcare.gemflower.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;

public class GuideActivity_ViewBinding implements Unbinder {

    private GuideActivity target;

    private View view7f090172;

    public GuideActivity_ViewBinding(GuideActivity activity) {
        // Without an explicit root view, views are looked up in the window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;


        view7f090172 = Utils.findRequiredView(source, R.id.tv_start, "method 'click'");

        // The debouncing listener drops a further click that arrives before the previous one has
        // been handled.
        view7f090172.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        view7f090172.setOnClickListener(null);
        view7f090172 = null;
    }
}
