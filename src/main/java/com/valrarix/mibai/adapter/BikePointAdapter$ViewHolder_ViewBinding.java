/*
 * Fills the four text view fields of a BikePointAdapter.ViewHolder from one inflated vehicle row,
 * and clears them on unbind. Each lookup is required, so a row missing number, journey, battery or
 * use, or holding another view type there, throws when the holder is created. unbind throws if the
 * binding was already cleared.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class BikePointAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BikePointAdapter.ViewHolder target;

  @UiThread
  public BikePointAdapter$ViewHolder_ViewBinding(BikePointAdapter.ViewHolder target, View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.journey = Utils.findRequiredViewAsType(source, R.id.journey, "field 'journey'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    target.use = Utils.findRequiredViewAsType(source, R.id.use, "field 'use'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BikePointAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.journey = null;
    target.battery = null;
    target.use = null;
  }
}
