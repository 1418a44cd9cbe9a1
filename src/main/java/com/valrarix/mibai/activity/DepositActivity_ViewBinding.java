/*
 * Connects DepositActivity's annotated fields and its back-button handler to views under a root
 * view. The one-argument constructor uses the window's decor view as that root. Each lookup is
 * required, so a missing id fails during binding with the quoted field or method name in the
 * message. Back clicks pass through a debouncing listener into onViewClicked. unbind may run only
 * once: it nulls the fields, removes the listener, and a second call throws IllegalStateException.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class DepositActivity_ViewBinding implements Unbinder {
  private DepositActivity target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131690098;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.emptyView = null;

    view2131690098.setOnClickListener(null);
    view2131690098 = null;
  }
}
