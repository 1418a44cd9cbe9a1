/*
 * Binds a PrivacyPolicyWebviewActivity's title and webview fields to views found by id under a
 * root view, and gives the back view a debounced click listener that calls both of the activity's
 * onViewClicked methods. unbind clears those fields and that listener, and can run only once per
 * binding.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class PrivacyPolicyWebviewActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyWebviewActivity target;

  private View view2131690098;

  @UiThread
  public PrivacyPolicyWebviewActivity_ViewBinding(PrivacyPolicyWebviewActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyWebviewActivity_ViewBinding(final PrivacyPolicyWebviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked' and method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument overload runs first, then the one taking the clicked view.
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyWebviewActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webview = null;

    view2131690098.setOnClickListener(null);
    view2131690098 = null;
  }
}
