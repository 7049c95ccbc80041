/*
 * Connects SpecialTopicListFragment's three view fields to views in the given root. The
 * constructor looks each one up by id and assigns it; each lookup fails if the view is missing or
 * has the wrong type. unbind clears the fields again and may be called only once.
 */
package com.healthcare.gemflower.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.view.XRecycleView;

public class SpecialTopicListFragment_ViewBinding implements Unbinder {
  private SpecialTopicListFragment target;

  public SpecialTopicListFragment_ViewBinding(SpecialTopicListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecycleView.class);
    target.emptyLoadingView = Utils.findRequiredViewAsType(source, R.id.emptyLoadingView, "field 'emptyLoadingView'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SpecialTopicListFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLoadingView = null;
    target.rootView = null;
  }
}
