/*
 * Wires RechargeActivity's title, three payment checkboxes, amount field and four amount tiles to
 * views found by id, and gives twelve views debounced click listeners that all call onViewClicked
 * with the clicked view. Each clicked view is also kept in a field so that unbind can detach its
 * listener. unbind clears the activity's fields and those listeners, and it can run only once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RechargeActivity target;

  /**
   * Each view field keeps one clicked view, here cb_zfb, only so that unbind can remove its
   * listener.
   */
  private View view2131689660;

  private View view2131689662;

  private View view2131689765;

  private View view2131689759;

  private View view2131689760;

  private View view2131689761;

  private View view2131689762;

  private View view2131690098;

  private View view2131689764;

  private View view2131689763;

  private View view2131689661;

  private View view2131689766;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the activity window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup serves both the field and the listener: findRequiredView fails with the given
    // description if the id is missing, and castView checks the view's type.
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view2131689660 = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // does not reach onViewClicked twice.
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
    view = Utils.findRequiredView(source, R.id.cb_cloud, "field 'cbClound' and method 'onViewClicked'");
    target.cbClound = Utils.castView(view, R.id.cb_cloud, "field 'cbClound'", CheckBox.class);
    view2131689765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // editText gets a field but no click listener; the activity watches its text changes itself.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.click_ten, "field 'clickTen' and method 'onViewClicked'");
    target.clickTen = Utils.castView(view, R.id.click_ten, "field 'clickTen'", TextView.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_twenty, "field 'clickTwenty' and method 'onViewClicked'");
    target.clickTwenty = Utils.castView(view, R.id.click_twenty, "field 'clickTwenty'", TextView.class);
    view2131689760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_fifty, "field 'clickFifty' and method 'onViewClicked'");
    target.clickFifty = Utils.castView(view, R.id.click_fifty, "field 'clickFifty'", TextView.class);
    view2131689761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_other, "field 'clickOther' and method 'onViewClicked'");
    target.clickOther = Utils.castView(view, R.id.click_other, "field 'clickOther'", TextView.class);
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last five views are only clicked and never stored on the activity, so their descriptions
    // name only the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_cloud, "method 'onViewClicked'");
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickZfb, "method 'onViewClicked'");
    view2131689763 = view;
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
    view = Utils.findRequiredView(source, R.id.click_pay, "method 'onViewClicked'");
    view2131689766 = view;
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
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.title = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.cbClound = null;
    target.editText = null;
    target.clickTen = null;
    target.clickTwenty = null;
    target.clickFifty = null;
    target.clickOther = null;

    // Each listener is removed before its reference is dropped, so a detached view no longer calls
    // into the activity.
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689662.setOnClickListener(null);
    view2131689662 = null;
    view2131689765.setOnClickListener(null);
    view2131689765 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
    view2131689760.setOnClickListener(null);
    view2131689760 = null;
    view2131689761.setOnClickListener(null);
    view2131689761 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689766.setOnClickListener(null);
    view2131689766 = null;
  }
}
