/*
 * Connects WithDrawRecordListActivity's annotated view fields and back-button handler to views in
 * its window, and undoes that on unbind. The one-argument constructor uses the window's decor view
 * as the root. Each lookup is required, so a missing view or one of the wrong type throws at bind
 * time. The back view calls onViewClicked through a debouncing listener. unbind clears the fields
 * and the listener, and throws if it is called a second time.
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

public class WithDrawRecordListActivity_ViewBinding implements Unbinder {
  private WithDrawRecordListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131690098;

  @UiThread
  public WithDrawRecordListActivity_ViewBinding(WithDrawRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawRecordListActivity_ViewBinding(final WithDrawRecordListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawRecordListActivity target = this.target;
    // target is nulled below, so any later unbind call fails here instead of clearing views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.emptyView = null;

    view2131690098.setOnClickListener(null);
    view2131690098 = null;
  }
}
