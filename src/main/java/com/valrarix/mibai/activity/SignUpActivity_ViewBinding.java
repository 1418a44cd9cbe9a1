/*
 * Connects SignUpActivity to its layout. The constructor looks up each form view by id, stores it
 * in the activity's fields and attaches click listeners, and unbind later undoes every step. The
 * three click targets, signup_payment, franchise_contract_txt and back, all forward to the same
 * onViewClicked(View), so the activity tells them apart by the view passed in. The private View
 * fields exist only so that unbind can reach the clicked views again and detach their listeners.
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
import com.valrarix.mibai.view.MyListView;

/**
 * Binds the sign-up form and sends clicks on signup_payment, franchise_contract_txt and back to onViewClicked.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View franchiseContractTxtView;

  private View signupPaymentView;

  private View backView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // With no root given, lookups start from the window's decor view, so the activity's content
    // view must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at once if the id is absent or the view has another type, and
    // the message quotes the description string, so a layout change shows up at bind time rather
    // than as a later null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.carPrice = Utils.findRequiredViewAsType(source, R.id.car_price, "field 'carPrice'", EditText.class);
    target.vehicleCount = Utils.findRequiredViewAsType(source, R.id.vehicle_count, "field 'vehicleCount'", TextView.class);
    target.profit = Utils.findRequiredViewAsType(source, R.id.profit, "field 'profit'", TextView.class);
    target.carNumbers = Utils.findRequiredViewAsType(source, R.id.car_numbers, "field 'carNumbers'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
    target.moneyResult = Utils.findRequiredViewAsType(source, R.id.money_result, "field 'moneyResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.franchise_contract_txt, "field 'franchiseContractTxt' and method 'onViewClicked'");
    target.franchiseContractTxt = Utils.castView(view, R.id.franchise_contract_txt, "field 'franchiseContractTxt'", TextView.class);
    franchiseContractTxtView = view;
    // The debouncing listener ignores clicks that come before the main thread re-enables it, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signupClauseChoose = Utils.findRequiredViewAsType(source, R.id.signup_clause_choose, "field 'signupClauseChoose'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.signup_payment, "method 'onViewClicked'");
    signupPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    SignUpActivity target = this.target;
    // Clearing target first makes any second unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.carPrice = null;
    target.vehicleCount = null;
    target.profit = null;
    target.carNumbers = null;
    target.listView = null;
    target.moneyResult = null;
    target.franchiseContractTxt = null;
    target.signupClauseChoose = null;

    // Removing the listeners drops the anonymous callbacks, each of which captures the activity,
    // from the views.
    franchiseContractTxtView.setOnClickListener(null);
    franchiseContractTxtView = null;
    signupPaymentView.setOnClickListener(null);
    signupPaymentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
