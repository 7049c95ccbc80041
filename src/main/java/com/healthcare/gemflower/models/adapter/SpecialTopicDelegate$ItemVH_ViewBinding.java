/*
 * Binds the five views of a special-topic row into the fields of SpecialTopicDelegate.ItemVH. Each
 * lookup goes through Utils, which fails if an id is missing or has the wrong type. No click
 * listeners are set, so unbind only nulls the fields and throws if called a second time.
 */
package com.healthcare.gemflower.models.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;

public class SpecialTopicDelegate$ItemVH_ViewBinding implements Unbinder {
  private SpecialTopicDelegate.ItemVH target;

  public SpecialTopicDelegate$ItemVH_ViewBinding(SpecialTopicDelegate.ItemVH target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSubCategory = Utils.findRequiredViewAsType(source, R.id.tv_sub_category, "field 'tvSubCategory'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialTopicDelegate.ItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws instead of passing
    // silently.
    this.target = null;

    target.tvTitle = null;
    target.sdvCover = null;
    target.tvName = null;
    target.tvSubCategory = null;
    target.tvLine = null;
  }
}
