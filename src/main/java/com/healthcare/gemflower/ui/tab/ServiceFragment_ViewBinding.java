/*
 * Binds the status bar TextView of a ServiceFragment from its layout and clears it again in
 * unbind. A missing id or wrong view type makes the constructor throw.
 */
package com.healthcare.gemflower.ui.tab;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredViewAsType(source, R.id.tv_status_bar, "field 'statusBar'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    // target is nulled before the field is cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
  }
}
