/*
 * Fills the logo ImageView and the name TextView of a HelpCateAdapter row holder from the row
 * view, and clears both on unbind.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class HelpCateAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HelpCateAdapter.ViewHolder target;

    @UiThread
    public HelpCateAdapter$ViewHolder_ViewBinding(HelpCateAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws at once, naming the field, if the id is missing from the row or the
        // view has another type.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpCateAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped first, so unbind throws on any second call.
        this.target = null;
        target.logo = null;
        target.name = null;
    }
}
