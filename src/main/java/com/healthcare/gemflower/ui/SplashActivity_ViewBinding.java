/*
 * Connects SplashActivity's five view fields to views in the given root, and routes taps on the
 * advert image and the skip label to clickAdvert and clickSkip. The one-argument constructor uses
 * the activity window's decor view as the root. The two clickable views are kept so unbind can
 * detach their listeners. unbind clears every field and listener and throws if the bindings were
 * already cleared.
 */
package com.healthcare.gemflower.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept only so unbind can remove the click listeners. The fields on target are nulled
   * separately.
   */
  private View sdvAdvertView;
  private View tvSkipView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the activity's whole window as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.vAdvertRoot = Utils.findRequiredViewAsType(source, R.id.v_advert_root, "field 'vAdvertRoot'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sdv_advert, "field 'sdvAdvert' and method 'clickAdvert'");
    target.sdvAdvert = Utils.castView(view, R.id.sdv_advert, "field 'sdvAdvert'", SimpleDraweeView.class);
    sdvAdvertView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls clickAdvert once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvert();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'clickSkip'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkip();
      }
    });
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Prevents a second unbind, which would otherwise dereference the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.vAdvertRoot = null;
    target.sdvAdvert = null;
    target.tvSkip = null;
    target.ivDefault = null;

    // Detaching the listeners stops later taps from reaching an activity whose fields are now
    // null.
    sdvAdvertView.setOnClickListener(null);
    sdvAdvertView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
