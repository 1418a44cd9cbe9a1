/*
 * Binds the activity's views and its click handling. The constructor finds each required view
 * under the given root, casts it into the matching activity field and, for clickable views,
 * installs a DebouncingOnClickListener that forwards to onViewClicked. Each view that got a
 * listener is also kept in its own field so that unbind can detach it. unbind nulls the activity
 * fields and those references, and a second call throws IllegalStateException.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class WithDrawPutForwardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private WithDrawPutForwardActivity target;

  /**
   * This field and the seven below each hold one view whose listener was set in the constructor,
   * so that unbind can remove it.
   */
  private View view2131689660;

  private View view2131689662;

  private View view2131689666;

  private View view2131690108;

  private View view2131690098;

  private View view2131689659;

  private View view2131689661;

  private View view2131689665;

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(WithDrawPutForwardActivity target) {
    // Uses the window's decor view as root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(final WithDrawPutForwardActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when a required view is
    // not found.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view2131689660 = view;
    // The debouncing listener filters clicks that arrive before the previous one has been handled,
    // which guards withdraw and the checkboxes against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    view2131689662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // topRight, withMoneys and showBalance are bound as fields only and get no click listener
    // here.
    target.topRight = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRight'", TextView.class);
    target.withMoneys = Utils.findRequiredViewAsType(source, R.id.with_moneys, "field 'withMoneys'", EditText.class);
    target.showBalance = Utils.findRequiredViewAsType(source, R.id.show_balance, "field 'showBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", Button.class);
    view2131689666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    view2131690108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back, click_zfb, click_wx and all_withdraw have no activity field; they are kept only here
    // for their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "method 'onViewClicked'");
    view2131689659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
    view2131689661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_withdraw, "method 'onViewClicked'");
    view2131689665 = view;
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
    WithDrawPutForwardActivity target = this.target;
    // Guards against a second unbind, since the activity fields and listener references would
    // already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.topRight = null;
    target.withMoneys = null;
    target.showBalance = null;
    target.withdraw = null;
    target.rightImg = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the field releases the view.
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689662.setOnClickListener(null);
    view2131689662 = null;
    view2131689666.setOnClickListener(null);
    view2131689666 = null;
    view2131690108.setOnClickListener(null);
    view2131690108 = null;
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131689659.setOnClickListener(null);
    view2131689659 = null;
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689665.setOnClickListener(null);
    view2131689665 = null;
  }
}
