/*
 * Connects the activity's fields and click handler to the views of its layout, and later
 * disconnects them. The constructor looks up each required view by id and assigns title,
 * couponWebview, buyCouponBtn and mProgressBar. Clicks on the buy button and on the back view both
 * go to onViewClicked, which switches on the view id. unbind clears these fields and listeners and
 * can run only once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class WebviewBuyCouponActivity_ViewBinding implements Unbinder {
  private WebviewBuyCouponActivity target;

  private View buyCouponBtnView;

  private View backView;

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(WebviewBuyCouponActivity target) {
    // Given only the activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(final WebviewBuyCouponActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.couponWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'couponWebview'", WebView.class);
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.buy_coupon_btn, "field 'buyCouponBtn' and method 'onViewClicked'");
    target.buyCouponBtn = Utils.castView(view, R.id.buy_coupon_btn, "field 'buyCouponBtn'", Button.class);
    buyCouponBtnView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    WebviewBuyCouponActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.couponWebview = null;
    target.buyCouponBtn = null;
    target.mProgressBar = null;

    buyCouponBtnView.setOnClickListener(null);
    buyCouponBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
