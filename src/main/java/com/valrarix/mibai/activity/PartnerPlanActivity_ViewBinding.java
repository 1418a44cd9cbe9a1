/*
 * Connects PartnerPlanActivity's four text views and sends clicks on back, click_argeement,
 * click_incomewithdraw, signup and income_withdraw to its onViewClicked through debouncing
 * listeners, which drop rapid repeat clicks. Views are looked up as required under the given root,
 * which defaults to the window's decor view, so a missing id or wrong type fails while binding.
 * Each clickable view is kept in a field so unbind can detach its listener. unbind also nulls the
 * activity's view fields and the target, so calling it twice throws.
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

public class PartnerPlanActivity_ViewBinding implements Unbinder {
  private PartnerPlanActivity target;

  /**
   * Holds the back view so unbind can detach its listener.
   */
  private View view2131690098;

  /**
   * This field and the next three hold the click_argeement, click_incomewithdraw, signup and
   * income_withdraw views, in that order, for the same purpose.
   */
  private View view2131689754;

  private View view2131689755;

  private View view2131689756;

  private View view2131689757;

  @UiThread
  public PartnerPlanActivity_ViewBinding(PartnerPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerPlanActivity_ViewBinding(final PartnerPlanActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.profit = Utils.findRequiredViewAsType(source, R.id.profit, "field 'profit'", TextView.class);
    target.surplusProfit = Utils.findRequiredViewAsType(source, R.id.surplus_profit, "field 'surplusProfit'", TextView.class);
    target.withdraw = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'withdraw'", TextView.class);
    // The local view is reused for each lookup; each result is saved to its field before the next
    // lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131690098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_argeement, "method 'onViewClicked'");
    view2131689754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_incomewithdraw, "method 'onViewClicked'");
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup, "method 'onViewClicked'");
    view2131689756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_withdraw, "method 'onViewClicked'");
    view2131689757 = view;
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
    PartnerPlanActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.profit = null;
    target.surplusProfit = null;
    target.withdraw = null;

    // Removing each listener keeps the views from holding the activity through the anonymous
    // listeners after unbinding.
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131689754.setOnClickListener(null);
    view2131689754 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689756.setOnClickListener(null);
    view2131689756 = null;
    view2131689757.setOnClickListener(null);
    view2131689757 = null;
  }
}
