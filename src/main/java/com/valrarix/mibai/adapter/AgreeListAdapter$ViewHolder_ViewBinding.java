/*
 * Fills the seven view fields of an AgreeListAdapter.ViewHolder from one inflated list row; the
 * ButterKnife.bind call in the holder's constructor leads here. Each lookup is required and typed,
 * so a row layout missing an id, or holding another view type there, throws with a message naming
 * the field. No click listeners are set here; the adapter attaches the row tap itself. unbind
 * nulls the fields and throws if it is called again.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class AgreeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgreeListAdapter.ViewHolder target;

  @UiThread
  public AgreeListAdapter$ViewHolder_ViewBinding(AgreeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.showContracts = Utils.findRequiredViewAsType(source, R.id.show_contract, "field 'showContracts'", Button.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreeListAdapter.ViewHolder target = this.target;
    // Only the first unbind call gets past this check; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.status = null;
    target.money = null;
    target.createTime = null;
    target.number = null;
    target.showContracts = null;
    target.agreementLayout = null;
  }
}
