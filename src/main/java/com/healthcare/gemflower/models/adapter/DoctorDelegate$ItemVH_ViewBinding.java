/*
 * Binds the views of one doctor row into the fields of DoctorDelegate.ItemVH and sends taps on the
 * free-clinic and consulting buttons to the holder's click method. The constructor looks up each
 * view by id, and Utils fails if a required view is missing or has the wrong type. The two
 * clickable views are kept so that unbind can detach their listeners. unbind may run once after
 * construction: it nulls the holder's fields and listeners, and a second call throws.
 */
package com.healthcare.gemflower.models.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;

public class DoctorDelegate$ItemVH_ViewBinding implements Unbinder {
  private DoctorDelegate.ItemVH target;

  /**
   * The consulting button, kept only so unbind can remove its click listener.
   */
  private View view2131296604;

  /**
   * The free-clinic button, kept for the same reason as the consulting button.
   */
  private View view2131296609;

  public DoctorDelegate$ItemVH_ViewBinding(final DoctorDelegate.ItemVH target, View source) {
    this.target = target;

    View view;
    target.headPhoto = Utils.findRequiredViewAsType(source, R.id.head_photo, "field 'headPhoto'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.vUserInfo = Utils.findRequiredViewAsType(source, R.id.v_user_info, "field 'vUserInfo'", LinearLayout.class);
    target.tvDepHospital = Utils.findRequiredViewAsType(source, R.id.tv_dep_Hospital, "field 'tvDepHospital'", TextView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    // Looked up as a plain View first because the same view is both cast into a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_free_clinic, "field 'tvFreeClinic' and method 'click'");
    target.tvFreeClinic = Utils.castView(view, R.id.tv_free_clinic, "field 'tvFreeClinic'", TextView.class);
    view2131296609 = view;
    // The debouncing listener filters rapid repeat taps before forwarding to target.click, so both
    // buttons share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consulting, "field 'tvConsulting' and method 'click'");
    target.tvConsulting = Utils.castView(view, R.id.tv_consulting, "field 'tvConsulting'", TextView.class);
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvGoodAtField = Utils.findRequiredViewAsType(source, R.id.tv_good_at_field, "field 'tvGoodAtField'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.ivDoctorBadge = Utils.findRequiredViewAsType(source, R.id.iv_doctor_badge, "field 'ivDoctorBadge'", ImageView.class);
    target.vBtnList = Utils.findRequiredViewAsType(source, R.id.v_btn_list, "field 'vBtnList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoctorDelegate.ItemVH target = this.target;
    // Clearing target before anything else makes a repeated unbind fail fast instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headPhoto = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvScore = null;
    target.vUserInfo = null;
    target.tvDepHospital = null;
    target.tvLabel1 = null;
    target.tvLabel2 = null;
    target.tvFreeClinic = null;
    target.tvConsulting = null;
    target.tvGoodAtField = null;
    target.tvLine = null;
    target.ivDoctorBadge = null;
    target.vBtnList = null;

    // Detaching the listeners stops the views from keeping the holder reachable after unbinding.
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
  }
}
