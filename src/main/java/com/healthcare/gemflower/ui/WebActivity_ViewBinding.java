/*
 * Binds WebActivity's rootView and titleBar fields by id, from the window's decor view or a given
 * source view, and Utils fails when a required view is missing. unbind clears both fields, and a
 * second unbind throws because the first one drops the target reference.
 */
package com.healthcare.gemflower.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.view.TitleBarView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.titleBar = null;
  }
}
