/*
 * Finds the four text views of a single income entry row in source and assigns them to the holder,
 * and sets them back to null on unbind. A lookup throws when the id is absent or the view has
 * another class, and calling unbind twice throws because the first call already cleared target.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class IncomeListDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IncomeListDetailsAdapter.ViewHolder target;

    @UiThread
    public IncomeListDetailsAdapter$ViewHolder_ViewBinding(IncomeListDetailsAdapter.ViewHolder target, View source) {
        this.target = target;
        target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeListDetailsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields lets the check above detect a repeated call.
        this.target = null;
        target.orderCode = null;
        target.money = null;
        target.number = null;
        target.createTime = null;
    }
}
