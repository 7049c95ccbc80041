/*
 * Connects MainActivity's four tab RadioButtons and its bottom panel to views found under a root
 * view, and sends clicks on every tab to onClickTab with the clicked button. The one-argument
 * constructor uses the window's decor view as that root. unbind clears the fields and detaches the
 * click listeners, and it can run only once.
 */
package com.healthcare.gemflower.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.healthcare.gemflower.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so that unbind can take the click listeners off these views.
   */
  private View tabMainView;
  private View tabServiceView;
  private View tabFamilyView;
  private View tabUserView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the root, and the description text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tab_main, "field 'tabMain' and method 'onClickTab'");
    target.tabMain = Utils.castView(view, R.id.tab_main, "field 'tabMain'", RadioButton.class);
    tabMainView = view;
    // DebouncingOnClickListener drops clicks that come in before the previous one has finished
    // being dispatched, so a quick double tap reaches onClickTab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a RadioButton before passing it on, and fails
        // with the method names otherwise.
        target.onClickTab(Utils.<RadioButton>castParam(p0, "doClick", 0, "onClickTab", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_service, "field 'tabService' and method 'onClickTab'");
    target.tabService = Utils.castView(view, R.id.tab_service, "field 'tabService'", RadioButton.class);
    tabServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(Utils.<RadioButton>castParam(p0, "doClick", 0, "onClickTab", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_family, "field 'tabFamily' and method 'onClickTab'");
    target.tabFamily = Utils.castView(view, R.id.tab_family, "field 'tabFamily'", RadioButton.class);
    tabFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(Utils.<RadioButton>castParam(p0, "doClick", 0, "onClickTab", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_user, "field 'tabUser' and method 'onClickTab'");
    target.tabUser = Utils.castView(view, R.id.tab_user, "field 'tabUser'", RadioButton.class);
    tabUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(Utils.<RadioButton>castParam(p0, "doClick", 0, "onClickTab", 0, RadioButton.class));
      }
    });
    target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'bottomPanel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMain = null;
    target.tabService = null;
    target.tabFamily = null;
    target.tabUser = null;
    target.bottomPanel = null;

    tabMainView.setOnClickListener(null);
    tabMainView = null;
    tabServiceView.setOnClickListener(null);
    tabServiceView = null;
    tabFamilyView.setOnClickListener(null);
    tabFamilyView = null;
    tabUserView.setOnClickListener(null);
    tabUserView = null;
  }
}
