/*
 * Binds WriteSignActivity's title and signature view, and routes clicks on the back, reset and
 * save views to its single onViewClicked(View) handler, which tells them apart by id. Every lookup
 * is required, so a layout missing one of these ids, or holding a different view type there,
 * throws at bind time. Each listener is debounced. unbind clears both fields and all three
 * listeners, and throws if the binding was already cleared.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;
import com.valrarix.mibai.view.LinePathView;

public class WriteSignActivity_ViewBinding implements Unbinder {
  private WriteSignActivity target;

  /**
   * One field per clickable view, kept so unbind can detach each listener.
   */
  private View view2131690098;

  private View view2131689846;

  private View view2131689847;

  @UiThread
  public WriteSignActivity_ViewBinding(WriteSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteSignActivity_ViewBinding(final WriteSignActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.linepathview = Utils.findRequiredViewAsType(source, R.id.linepathview, "field 'linepathview'", LinePathView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so the activity's switch on getId can pick the action.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_path, "method 'onViewClicked'");
    view2131689846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_path, "method 'onViewClicked'");
    view2131689847 = view;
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
    WriteSignActivity target = this.target;
    // Nulling target first marks the binding as spent, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.linepathview = null;

    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131689846.setOnClickListener(null);
    view2131689846 = null;
    view2131689847.setOnClickListener(null);
    view2131689847 = null;
  }
}
