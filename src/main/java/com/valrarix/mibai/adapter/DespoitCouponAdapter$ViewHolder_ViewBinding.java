/*
 * Fills the five TextView fields of a DespoitCouponAdapter row holder from the inflated row view,
 * and clears them on unbind, which throws if it runs twice.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class DespoitCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DespoitCouponAdapter.ViewHolder target;

    @UiThread
    public DespoitCouponAdapter$ViewHolder_ViewBinding(DespoitCouponAdapter.ViewHolder target, View source) {
        this.target = target;
        // Lookups start from the row view passed in; a missing id, or a view that is not a
        // TextView, throws at once and names the field.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
        target.activity = Utils.findRequiredViewAsType(source, R.id.activity, "field 'activity'", TextView.class);
        target.sellPrice = Utils.findRequiredViewAsType(source, R.id.sell_price, "field 'sellPrice'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DespoitCouponAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is set to null before the fields, so a repeated unbind hits the check above.
        this.target = null;
        target.name = null;
        target.describe = null;
        target.activity = null;
        target.sellPrice = null;
        target.total = null;
    }
}
