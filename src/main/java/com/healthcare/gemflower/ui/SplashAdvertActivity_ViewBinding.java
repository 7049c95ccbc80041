/*
 * Connects SplashAdvertActivity's three view fields to views in the given root, and routes taps on
 * the skip label to clickSkip through a debouncing listener. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields and detaches the listener; a second
 * call throws.
 */
package com.healthcare.gemflower.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;

public class SplashAdvertActivity_ViewBinding implements Unbinder {
  private SplashAdvertActivity target;

  /**
   * Only the skip view is kept, because it is the only view here that has a listener to detach.
   */
  private View tvSkipView;

  public SplashAdvertActivity_ViewBinding(SplashAdvertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashAdvertActivity_ViewBinding(final SplashAdvertActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.sdvAdvert = Utils.findRequiredViewAsType(source, R.id.sdv_advert, "field 'sdvAdvert'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'clickSkip'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    // The debouncing listener lets one click through and ignores others until it has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkip();
      }
    });
  }

  @Override
  public void unbind() {
    SplashAdvertActivity target = this.target;
    // Throws if the bindings were already cleared, so the fields and listener are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.sdvAdvert = null;
    target.tvSkip = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
