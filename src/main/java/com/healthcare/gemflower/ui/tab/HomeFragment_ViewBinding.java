/*
 * Connects a HomeFragment to its inflated layout. The constructor finds each required view in the
 * source view and stores it in the fragment's fields. It also attaches debounced click listeners
 * that forward to the fragment's click handlers. Views that get a listener are also kept in this
 * binder's own fields, because unbind needs them to remove the listeners after the fragment's
 * fields are cleared. unbind works once only: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.healthcare.gemflower.ui.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.banner.LoopingViewPager;
import com.healthcare.gemflower.view.AutofitHeightViewPager;
import com.healthcare.gemflower.view.CircleIndicator;
import com.healthcare.gemflower.view.SlidingTabLayout;
import com.healthcare.gemflower.view.WrapContentHeightViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private HomeFragment target;

  /**
   * Each View field below keeps one view that got a click listener, so unbind can reach it again
   * to remove that listener. Some of these views, such as the v_top containers and tv_title, have
   * no field in the fragment at all.
   */
  private View view7f0900fe;

  private View view7f0900ff;

  private View view7f090100;

  private View view7f090101;

  private View view7f0900bb;

  private View view7f090192;

  private View view7f090193;

  private View view7f090194;

  private View view7f090195;

  private View view7f090196;

  private View view7f090197;

  private View view7f090198;

  private View view7f090199;

  private View view7f090176;

  private View view7f090158;

  private View view7f090160;

  /**
   * Each lookup throws IllegalStateException with the quoted description if the id is absent from
   * source. A layout lacking any of these ids therefore fails here instead of leaving a null
   * field. target is final because the anonymous listeners capture it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a listener, or only a listener.
    View view;
    target.loopingTopViewPager = Utils.findRequiredViewAsType(source, R.id.looping_top_vp, "field 'loopingTopViewPager'", LoopingViewPager.class);
    target.loopingCenterViewPager = Utils.findRequiredViewAsType(source, R.id.looping_center_vp, "field 'loopingCenterViewPager'", LoopingViewPager.class);
    // All four advert images share one handler, clickAdvert, which receives the clicked view; that
    // view is all it has to tell the four apart.
    view = Utils.findRequiredView(source, R.id.sdv_advert1, "field 'sdvAdvert1' and method 'clickAdvert'");
    // castView checks the found view against SimpleDraweeView and fails with the field description
    // if the type differs.
    target.sdvAdvert1 = Utils.castView(view, R.id.sdv_advert1, "field 'sdvAdvert1'", SimpleDraweeView.class);
    view7f0900fe = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its re-enable step. A fast double tap therefore reaches clickAdvert once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_advert2, "field 'sdvAdvert2' and method 'clickAdvert'");
    target.sdvAdvert2 = Utils.castView(view, R.id.sdv_advert2, "field 'sdvAdvert2'", SimpleDraweeView.class);
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_advert3, "field 'sdvAdvert3' and method 'clickAdvert'");
    target.sdvAdvert3 = Utils.castView(view, R.id.sdv_advert3, "field 'sdvAdvert3'", SimpleDraweeView.class);
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvert(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_advert4, "field 'sdvAdvert4' and method 'clickAdvert'");
    target.sdvAdvert4 = Utils.castView(view, R.id.sdv_advert4, "field 'sdvAdvert4'", SimpleDraweeView.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdvert(p0);
      }
    });
    // The eight top image and text pairs are bound only as fields. Clicks in that area are wired
    // further down through the v_top containers instead.
    target.sdvTop1 = Utils.findRequiredViewAsType(source, R.id.sdv_top1, "field 'sdvTop1'", SimpleDraweeView.class);
    target.sdvTop2 = Utils.findRequiredViewAsType(source, R.id.sdv_top2, "field 'sdvTop2'", SimpleDraweeView.class);
    target.sdvTop3 = Utils.findRequiredViewAsType(source, R.id.sdv_top3, "field 'sdvTop3'", SimpleDraweeView.class);
    target.sdvTop4 = Utils.findRequiredViewAsType(source, R.id.sdv_top4, "field 'sdvTop4'", SimpleDraweeView.class);
    target.sdvTop5 = Utils.findRequiredViewAsType(source, R.id.sdv_top5, "field 'sdvTop5'", SimpleDraweeView.class);
    target.sdvTop6 = Utils.findRequiredViewAsType(source, R.id.sdv_top6, "field 'sdvTop6'", SimpleDraweeView.class);
    target.sdvTop7 = Utils.findRequiredViewAsType(source, R.id.sdv_top7, "field 'sdvTop7'", SimpleDraweeView.class);
    target.sdvTop8 = Utils.findRequiredViewAsType(source, R.id.sdv_top8, "field 'sdvTop8'", SimpleDraweeView.class);
    target.tvTop1 = Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'tvTop1'", TextView.class);
    target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'tvTop2'", TextView.class);
    target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'tvTop3'", TextView.class);
    target.tvTop4 = Utils.findRequiredViewAsType(source, R.id.tv_top4, "field 'tvTop4'", TextView.class);
    target.tvTop5 = Utils.findRequiredViewAsType(source, R.id.tv_top5, "field 'tvTop5'", TextView.class);
    target.tvTop6 = Utils.findRequiredViewAsType(source, R.id.tv_top6, "field 'tvTop6'", TextView.class);
    target.tvTop7 = Utils.findRequiredViewAsType(source, R.id.tv_top7, "field 'tvTop7'", TextView.class);
    target.tvTop8 = Utils.findRequiredViewAsType(source, R.id.tv_top8, "field 'tvTop8'", TextView.class);
    // Two tab layout and pager pairs are bound here only as fields; linking each tab layout to its
    // pager is left to the fragment.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.tabLayoutZiXun = Utils.findRequiredViewAsType(source, R.id.tabLayoutZiXun, "field 'tabLayoutZiXun'", SlidingTabLayout.class);
    target.viewPagerZiXun = Utils.findRequiredViewAsType(source, R.id.viewPagerZiXun, "field 'viewPagerZiXun'", AutofitHeightViewPager.class);
    // clickSearch takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'clickSearch'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    target.vTopList = Utils.findRequiredViewAsType(source, R.id.v_top_list, "field 'vTopList'", LinearLayout.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.circleIndicatorTop = Utils.findRequiredViewAsType(source, R.id.circle_indicator_top, "field 'circleIndicatorTop'", CircleIndicator.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // The v_top1 to v_top8 containers get listeners but no fragment field. All eight forward to
    // clickMainServer with the clicked view, so that handler must tell them apart by the view.
    view = Utils.findRequiredView(source, R.id.v_top1, "method 'clickMainServer'");
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top2, "method 'clickMainServer'");
    view7f090193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top3, "method 'clickMainServer'");
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top4, "method 'clickMainServer'");
    view7f090195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top5, "method 'clickMainServer'");
    view7f090196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top6, "method 'clickMainServer'");
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top7, "method 'clickMainServer'");
    view7f090198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_top8, "method 'clickMainServer'");
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMainServer(p0);
      }
    });
    // clickTitle also takes no argument.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'clickTitle'");
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitle();
      }
    });
    // tv_all_doctor and tv_doctor_more are two different views that lead to the same clickAllDoc
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_all_doctor, "method 'clickAllDoc'");
    view7f090158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllDoc(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doctor_more, "method 'clickAllDoc'");
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllDoc(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the check and the reset to null happen before any field is
    // touched.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every fragment field the constructor set, so the fragment keeps no references to
    // views of a torn-down layout.
    target.loopingTopViewPager = null;
    target.loopingCenterViewPager = null;
    target.sdvAdvert1 = null;
    target.sdvAdvert2 = null;
    target.sdvAdvert3 = null;
    target.sdvAdvert4 = null;
    target.sdvTop1 = null;
    target.sdvTop2 = null;
    target.sdvTop3 = null;
    target.sdvTop4 = null;
    target.sdvTop5 = null;
    target.sdvTop6 = null;
    target.sdvTop7 = null;
    target.sdvTop8 = null;
    target.tvTop1 = null;
    target.tvTop2 = null;
    target.tvTop3 = null;
    target.tvTop4 = null;
    target.tvTop5 = null;
    target.tvTop6 = null;
    target.tvTop7 = null;
    target.tvTop8 = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tabLayoutZiXun = null;
    target.viewPagerZiXun = null;
    target.ivSearch = null;
    target.vTopList = null;
    target.circleIndicator = null;
    target.circleIndicatorTop = null;
    target.nestedScrollView = null;

    // The anonymous listeners capture target, so removing them stops a view that outlives the
    // binding from keeping the fragment reachable. These fields are not null-checked: the
    // constructor either set all of them or threw.
    view7f0900fe.setOnClickListener(null);
    view7f0900fe = null;
    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f090193.setOnClickListener(null);
    view7f090193 = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f090195.setOnClickListener(null);
    view7f090195 = null;
    view7f090196.setOnClickListener(null);
    view7f090196 = null;
    view7f090197.setOnClickListener(null);
    view7f090197 = null;
    view7f090198.setOnClickListener(null);
    view7f090198 = null;
    view7f090199.setOnClickListener(null);
    view7f090199 = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f090158.setOnClickListener(null);
    view7f090158 = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
  }
}
