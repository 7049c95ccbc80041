/*
 * Binds the status bar TextView and root RelativeLayout of a WebFragment into its fields, failing
 * at once on a missing id or wrong type. unbind clears both fields.
 */
package com.healthcare.gemflower.ui.tab;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredViewAsType(source, R.id.tv_status_bar, "field 'statusBar'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.rootView = null;
  }
}
