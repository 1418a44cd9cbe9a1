/*
 * Binds PersonInfoActivity's views. It assigns the five display fields, including the mobile row,
 * and puts debounced click listeners on the mobile, back, nickname and auth rows that forward to
 * onViewClicked. Each clicked view is kept in a field so unbind can detach its listener. unbind
 * nulls the activity's fields and the kept views, and throws if it is called a second time.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  /**
   * Each of these four fields keeps one clicked row view until unbind removes its listener.
   */
  private View view2131690045;

  private View view2131690041;

  private View view2131690098;

  private View view2131690043;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // The search root is the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.showMobile = Utils.findRequiredViewAsType(source, R.id.show_mobile, "field 'showMobile'", TextView.class);
    target.showNames = Utils.findRequiredViewAsType(source, R.id.show_names, "field 'showNames'", TextView.class);
    // The mobile row is looked up once and serves both as the clickMobile field and as a click
    // target; castView checks its type.
    view = Utils.findRequiredView(source, R.id.click_mobile, "field 'clickMobile' and method 'onViewClicked'");
    target.clickMobile = Utils.castView(view, R.id.click_mobile, "field 'clickMobile'", LinearLayout.class);
    view2131690045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup is independent, so assigning showAuth between the listener setups does not
    // change the result.
    target.showAuth = Utils.findRequiredViewAsType(source, R.id.show_auth, "field 'showAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_nickname, "method 'onViewClicked'");
    view2131690041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_auth, "method 'onViewClicked'");
    view2131690043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.showMobile = null;
    target.showNames = null;
    target.clickMobile = null;
    target.showAuth = null;

    // The listeners are detached from the saved views after the activity fields have been cleared.
    view2131690045.setOnClickListener(null);
    view2131690045 = null;
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131690041.setOnClickListener(null);
    view2131690041 = null;
    view2131690043.setOnClickListener(null);
    view2131690043 = null;
  }
}
