/*
 * Connects WithDrawProgressActivity to its layout. It assigns the required title view and attaches
 * a debouncing click listener to the back view that calls the no-argument onViewClicked. unbind
 * clears the field and the listener and may run only once.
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

public class WithDrawProgressActivity_ViewBinding implements Unbinder {
  private WithDrawProgressActivity target;

  private View backView;

  @UiThread
  public WithDrawProgressActivity_ViewBinding(WithDrawProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawProgressActivity_ViewBinding(final WithDrawProgressActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the title id is missing or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the target method takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawProgressActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
