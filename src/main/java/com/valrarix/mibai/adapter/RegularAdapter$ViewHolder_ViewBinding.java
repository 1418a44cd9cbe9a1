/*
 * Attaches a regular item row's title text, checkbox and surrounding layout to
 * RegularAdapter.ViewHolder and detaches them again. Each lookup throws when its id is missing or
 * of another class. unbind throws if the binding was already cleared, so it must run at most once.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class RegularAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RegularAdapter.ViewHolder target;

    @UiThread
    public RegularAdapter$ViewHolder_ViewBinding(RegularAdapter.ViewHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The checkbox field is filled from the cb_month id, not from an id named after the field.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_month, "field 'checkBox'", CheckBox.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.regular_layout, "field 'mainLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegularAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.title = null;
        target.checkBox = null;
        target.mainLayout = null;
    }
}
