/*
 * Binds RidingPriceActivity's payment screen: text views for the amount, bike code, time, pay
 * methods, balance and coupon, plus check boxes, rows and buttons that all forward clicks to one
 * onViewClicked(View). The wx, zfb, bank, balance and cloud choices each have a row and a check
 * box with separate listeners, so the activity can receive either view for the same choice. Every
 * lookup is required, so the layout must contain all these ids with matching types. unbind,
 * callable once, nulls twenty-six fields and detaches fourteen listeners.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

/**
 * Binds the bill, the payment rows and their check boxes, and sends their clicks to onViewClicked.
 */
public class RidingPriceActivity_ViewBinding implements Unbinder {
  private RidingPriceActivity target;

  /**
   * Fourteen view holders, one per listener, kept so unbind can detach each one. Pay and
   * feedback_prized exist only here, because the activity has no field for them.
   */
  private View backView;

  private View cbWxView;

  private View cbZfbView;

  private View cbBankView;

  private View cbBalanceView;

  private View clickZfbView;

  private View clickWxView;

  private View clickBalanceView;

  private View clickBankView;

  private View clickCouponView;

  private View clickCloudView;

  private View cbCloudView;

  private View payView;

  private View feedbackPrizedView;

  @UiThread
  public RidingPriceActivity_ViewBinding(RidingPriceActivity target) {
    // A convenience form for activities; a different root can be passed to the two-argument
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingPriceActivity_ViewBinding(final RidingPriceActivity target, View source) {
    this.target = target;

    View view;
    // Back is both a field and a click target, so it is found once as a View and then cast.
    // castView fails if the layout gives it a type other than ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.showMoney = Utils.findRequiredViewAsType(source, R.id.show_money, "field 'showMoney'", TextView.class);
    // These labels get no listener; they are only looked up and stored.
    target.WxTxt = Utils.findRequiredViewAsType(source, R.id.wx_txt, "field 'WxTxt'", TextView.class);
    target.zfbTxt = Utils.findRequiredViewAsType(source, R.id.zfb_txt, "field 'zfbTxt'", TextView.class);
    target.ebankTxt = Utils.findRequiredViewAsType(source, R.id.ebank_txt, "field 'ebankTxt'", TextView.class);
    target.fseTxt = Utils.findRequiredViewAsType(source, R.id.fse_txt, "field 'fseTxt'", TextView.class);
    target.yueTxt = Utils.findRequiredViewAsType(source, R.id.yue_txt, "field 'yueTxt'", TextView.class);
    // A check box toggles its own checked state before its click listener runs, so the click
    // reaches the activity with the new state already set.
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    cbWxView = view;
    // Each listener captures the final target parameter rather than the field, so clearing
    // this.target in unbind does not affect it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    cbZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_bank, "field 'cbBank' and method 'onViewClicked'");
    target.cbBank = Utils.castView(view, R.id.cb_bank, "field 'cbBank'", CheckBox.class);
    cbBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_balance, "field 'cbBalance' and method 'onViewClicked'");
    target.cbBalance = Utils.castView(view, R.id.cb_balance, "field 'cbBalance'", CheckBox.class);
    cbBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bikeCodes = Utils.findRequiredViewAsType(source, R.id.bike_codes, "field 'bikeCodes'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
    // The row for the same method is bound separately. Tapping it reaches onViewClicked with the
    // row rather than the check box, and it leaves the box's checked state untouched.
    view = Utils.findRequiredView(source, R.id.click_zfb, "field 'clickZfb' and method 'onViewClicked'");
    target.clickZfb = Utils.castView(view, R.id.click_zfb, "field 'clickZfb'", RelativeLayout.class);
    clickZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description says clickWX, matching the activity field, while the holder here is named
    // clickWxView. The text only appears in the error thrown when the id is missing or of another
    // type.
    view = Utils.findRequiredView(source, R.id.click_wx, "field 'clickWX' and method 'onViewClicked'");
    target.clickWX = Utils.castView(view, R.id.click_wx, "field 'clickWX'", RelativeLayout.class);
    clickWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_balance, "field 'clickBalance' and method 'onViewClicked'");
    target.clickBalance = Utils.castView(view, R.id.click_balance, "field 'clickBalance'", RelativeLayout.class);
    clickBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bankLine = Utils.findRequiredViewAsType(source, R.id.bank_line, "field 'bankLine'", TextView.class);
    // Unlike the other rows, this one must be a LinearLayout, and castView throws if the layout
    // declares something else.
    view = Utils.findRequiredView(source, R.id.click_bank, "field 'clickBank' and method 'onViewClicked'");
    target.clickBank = Utils.castView(view, R.id.click_bank, "field 'clickBank'", LinearLayout.class);
    clickBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // yueNum, couponNumber and couponDiscount are display-only. Each lookup still throws if its id
    // is missing, so any layout variant must keep them.
    target.yueNum = Utils.findRequiredViewAsType(source, R.id.yue_num, "field 'yueNum'", TextView.class);
    target.couponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'couponNumber'", TextView.class);
    target.couponDiscount = Utils.findRequiredViewAsType(source, R.id.coupon_discount, "field 'couponDiscount'", TextView.class);
    // The coupon row has no check box; its click alone reaches the activity.
    view = Utils.findRequiredView(source, R.id.click_coupon, "field 'clickCoupon' and method 'onViewClicked'");
    target.clickCoupon = Utils.castView(view, R.id.click_coupon, "field 'clickCoupon'", RelativeLayout.class);
    clickCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cloudTxt labels the cloud choice, whose row and check box follow as the fifth pair of
    // payment listeners. clickCoud is the name the activity declares.
    target.cloudTxt = Utils.findRequiredViewAsType(source, R.id.cloud_txt, "field 'cloudTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_cloud, "field 'clickCoud' and method 'onViewClicked'");
    target.clickCoud = Utils.castView(view, R.id.click_cloud, "field 'clickCoud'", RelativeLayout.class);
    clickCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_cloud, "field 'cbCloud' and method 'onViewClicked'");
    target.cbCloud = Utils.castView(view, R.id.cb_cloud, "field 'cbCloud'", CheckBox.class);
    cbCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Pay and feedback_prized are only click targets. They reach the activity through the same
    // onViewClicked as the payment choices.
    view = Utils.findRequiredView(source, R.id.pay, "method 'onViewClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_prized, "method 'onViewClicked'");
    feedbackPrizedView = view;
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
    RidingPriceActivity target = this.target;
    // Clearing the target first makes a second unbind throw at once rather than null the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, including the check boxes and rows, so the
    // activity holds no view from the torn-down layout.
    target.back = null;
    target.title = null;
    target.showMoney = null;
    target.WxTxt = null;
    target.zfbTxt = null;
    target.ebankTxt = null;
    target.fseTxt = null;
    target.yueTxt = null;
    target.cbWx = null;
    target.cbZfb = null;
    target.cbBank = null;
    target.cbBalance = null;
    target.bikeCodes = null;
    target.times = null;
    target.clickZfb = null;
    target.clickWX = null;
    target.clickBalance = null;
    target.bankLine = null;
    target.clickBank = null;
    target.yueNum = null;
    target.couponNumber = null;
    target.couponDiscount = null;
    target.clickCoupon = null;
    target.cloudTxt = null;
    target.clickCoud = null;
    target.cbCloud = null;

    // Each of the fourteen held views has its listener removed, which also drops the captured
    // target that the anonymous listeners reference.
    backView.setOnClickListener(null);
    backView = null;
    cbWxView.setOnClickListener(null);
    cbWxView = null;
    cbZfbView.setOnClickListener(null);
    cbZfbView = null;
    cbBankView.setOnClickListener(null);
    cbBankView = null;
    cbBalanceView.setOnClickListener(null);
    cbBalanceView = null;
    clickZfbView.setOnClickListener(null);
    clickZfbView = null;
    clickWxView.setOnClickListener(null);
    clickWxView = null;
    clickBalanceView.setOnClickListener(null);
    clickBalanceView = null;
    clickBankView.setOnClickListener(null);
    clickBankView = null;
    clickCouponView.setOnClickListener(null);
    clickCouponView = null;
    clickCloudView.setOnClickListener(null);
    clickCloudView = null;
    cbCloudView.setOnClickListener(null);
    cbCloudView = null;
    payView.setOnClickListener(null);
    payView = null;
    // This is the last held view. Any listener added in the constructor needs a matching removal
    // here, or its view keeps the listener after unbind.
    feedbackPrizedView.setOnClickListener(null);
    feedbackPrizedView = null;
  }
}
