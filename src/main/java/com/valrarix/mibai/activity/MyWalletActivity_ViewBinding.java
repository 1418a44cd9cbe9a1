/*
 * Connects MyWalletActivity's annotated fields and its click handler to the views of its layout.
 * The constructor looks up each view by id, fails if it is missing or of the wrong class, and
 * stores it in the activity field. For the seven clickable ids it also keeps the view and installs
 * a debouncing listener that forwards to onViewClicked. unbind reverses all of this (nulling the
 * fields, removing the listeners and dropping the kept views) and may run only once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrarix.mibai.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * back, recharge_btn, withdraws and withdraw_failed_btn have no activity field, so these kept
   * references are the only way unbind can reach their views to remove the listeners.
   */
  private View viewBtnConsume;

  private View viewBtnRecharge;

  private View viewBtnWithdraws;

  private View viewBack;

  private View viewRechargeBtn;

  private View viewWithdraws;

  private View viewWithdrawFailedBtn;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Binding against the decor view searches the whole window, so an id anywhere in the
    // activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another class; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.msg_listview, "field 'listview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // Lookup and cast are split because the same view serves as both a field and a click target;
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_consume_click, "field 'btnConsume' and method 'onViewClicked'");
    target.btnConsume = Utils.castView(view, R.id.btn_consume_click, "field 'btnConsume'", Button.class);
    viewBtnConsume = view;
    // The debouncing listener drops clicks that arrive too close together and passes the clicked
    // view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge_click, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge_click, "field 'btnRecharge'", Button.class);
    viewBtnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraws_click, "field 'btnWithDraws' and method 'onViewClicked'");
    target.btnWithDraws = Utils.castView(view, R.id.btn_withdraws_click, "field 'btnWithDraws'", Button.class);
    viewBtnWithdraws = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refundFailedLayout = Utils.findRequiredViewAsType(source, R.id.refund_failed_layout, "field 'refundFailedLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Back has no field, only the click binding.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onViewClicked'");
    viewRechargeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraws, "method 'onViewClicked'");
    viewWithdraws = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_failed_btn, "method 'onViewClicked'");
    viewWithdrawFailedBtn = view;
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
    MyWalletActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.balance = null;
    target.deposit = null;
    target.listview = null;
    target.emptyView = null;
    target.btnConsume = null;
    target.btnRecharge = null;
    target.btnWithDraws = null;
    target.refundFailedLayout = null;
    target.refreshLayout = null;

    // Listeners are removed before the references are dropped, because each one holds the activity
    // and would otherwise keep it reachable from the views.
    viewBtnConsume.setOnClickListener(null);
    viewBtnConsume = null;
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewBtnWithdraws.setOnClickListener(null);
    viewBtnWithdraws = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRechargeBtn.setOnClickListener(null);
    viewRechargeBtn = null;
    viewWithdraws.setOnClickListener(null);
    viewWithdraws = null;
    viewWithdrawFailedBtn.setOnClickListener(null);
    viewWithdrawFailedBtn = null;
  }
}
