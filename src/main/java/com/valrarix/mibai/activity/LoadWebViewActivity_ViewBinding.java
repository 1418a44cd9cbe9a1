/*
 * Binds LoadWebViewActivity's title, WebView, progress bar and back button by id, and fails if any
 * of these views is missing. The back button gets one debounced listener that calls both
 * onViewClicked methods in turn. The one-argument constructor searches from the window's decor
 * view. unbind clears the fields and the listener, and a second call throws.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class LoadWebViewActivity_ViewBinding implements Unbinder {
  private LoadWebViewActivity target;

  private View backView;

  @UiThread
  public LoadWebViewActivity_ViewBinding(LoadWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadWebViewActivity_ViewBinding(final LoadWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked' and method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers set result 101 and finish, so a single tap does this twice, no-argument
        // version first.
        target.onViewClicked();
        
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webview = null;
    target.mProgressBar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
