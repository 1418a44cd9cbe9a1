/*
 * Wires the eight views of an order list row to MyOrderAdapter.ViewHolder: seven text views for
 * time, status, route, distance, vehicle number and money, plus the clickable layout around the
 * row. The constructor resolves every view from source and throws if any id is missing or holds
 * another view class. unbind nulls them all and may be called only once per binding.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyOrderAdapter.ViewHolder target;

    @UiThread
    public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
        this.target = target;
        // The string argument only names the field in the exception message when this lookup
        // fails.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.startPath = Utils.findRequiredViewAsType(source, R.id.start_path, "field 'startPath'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.endPath = Utils.findRequiredViewAsType(source, R.id.end_path, "field 'endPath'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);


        target.clickItemMyTravel = Utils.findRequiredViewAsType(source, R.id.click_item_my_travel, "field 'clickItemMyTravel'", LinearLayout.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        MyOrderAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind call hits the null check and throws instead
        // of running again.
        this.target = null;
        target.time = null;
        target.status = null;
        target.startPath = null;
        target.distance = null;
        target.endPath = null;
        target.number = null;
        target.money = null;


        target.clickItemMyTravel = null;


    }
}
