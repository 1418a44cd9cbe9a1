/*
 * Connects ScanInfoActivity's views and clicks for ButterKnife. The constructor looks up each
 * bound id under a root view, assigns the six labels and the start button to the activity's
 * fields, and routes clicks on start_car and back to onViewClicked. unbind undoes this once by
 * clearing the fields and listeners. The two View fields exist only so unbind can detach the
 * listeners.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class ScanInfoActivity_ViewBinding implements Unbinder {
  private ScanInfoActivity target;

  private View startCarClick;
  private View backClick;

  @UiThread
  public ScanInfoActivity_ViewBinding(ScanInfoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanInfoActivity_ViewBinding(final ScanInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has another type, so a layout mismatch
    // fails at bind time rather than on first use.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    target.billing = Utils.findRequiredViewAsType(source, R.id.billing, "field 'billing'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_car, "field 'startCar' and method 'onViewClicked'");
    target.startCar = Utils.castView(view, R.id.start_car, "field 'startCar'", Button.class);
    startCarClick = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanInfoActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup on nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.number = null;
    target.battery = null;
    target.billing = null;
    target.content = null;
    target.address = null;
    target.startCar = null;

    startCarClick.setOnClickListener(null);
    startCarClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
