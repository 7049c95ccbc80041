/*
 * Binds and clears HomeAdvertDialog's two view fields in the ButterKnife manner. The constructor
 * finds each view by id in a root view and assigns it to the dialog's field. unbind nulls the
 * fields and may run only once.
 */
package com.healthcare.gemflower.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;

public class HomeAdvertDialog_ViewBinding implements Unbinder {
  private HomeAdvertDialog target;

  public HomeAdvertDialog_ViewBinding(HomeAdvertDialog target) {
    // Without an explicit root, the views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HomeAdvertDialog_ViewBinding(HomeAdvertDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent or the view is of another
    // type.
    target.sdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'sdv'", SimpleDraweeView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeAdvertDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv = null;
    target.ivClose = null;
  }
}
