/*
 * Binds FamilyFragment's statusBar field to the tv_status_bar view when constructed and clears the
 * field on unbind. The constructor fails if the view is missing, and a second unbind throws
 * IllegalStateException, because the first one clears target.
 */
package com.healthcare.gemflower.ui.tab;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;

public class FamilyFragment_ViewBinding implements Unbinder {
  private FamilyFragment target;

  @UiThread
  public FamilyFragment_ViewBinding(FamilyFragment target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredViewAsType(source, R.id.tv_status_bar, "field 'statusBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
  }
}
