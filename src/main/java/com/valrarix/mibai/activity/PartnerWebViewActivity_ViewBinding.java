/*
 * Connects PartnerWebViewActivity to its layout. The constructor finds four views by id and
 * assigns them to the activity's fields, then puts click listeners on the back and option views
 * that forward to onViewClicked. unbind clears the fields and the listeners, and may run only
 * once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class PartnerWebViewActivity_ViewBinding implements Unbinder {
  private PartnerWebViewActivity target;

  /**
   * Holds a clicked view so unbind can detach its listener.
   */
  private View view2131690040;

  private View view2131690098;

  @UiThread
  public PartnerWebViewActivity_ViewBinding(PartnerWebViewActivity target) {
    // The decor view is used as the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerWebViewActivity_ViewBinding(final PartnerWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.llControlError = Utils.findRequiredViewAsType(source, R.id.ll_control_error, "field 'llControlError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards the click to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coption, "method 'onViewClicked'");
    view2131690040 = view;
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
    PartnerWebViewActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, which the null checks on webview and
    // mProgressBar in PartnerWebViewActivity allow for.
    target.title = null;
    target.webview = null;
    target.mProgressBar = null;
    target.llControlError = null;

    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131690040.setOnClickListener(null);
    view2131690040 = null;
  }
}
