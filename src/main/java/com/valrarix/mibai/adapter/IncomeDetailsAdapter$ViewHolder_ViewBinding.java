/*
 * Looks up the three views of an income group row inside source and stores them in the holder's
 * fields, then clears them on unbind. The constructor must run before any field is read, and
 * unbind may run only once per binding.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class IncomeDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IncomeDetailsAdapter.ViewHolder target;

    @UiThread
    public IncomeDetailsAdapter$ViewHolder_ViewBinding(IncomeDetailsAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if source has no view with that id or the view is of another class;
        // the quoted text names the field in that error.
        target.createTimes = Utils.findRequiredViewAsType(source, R.id.create_times, "field 'createTimes'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
        target.incomeListview = Utils.findRequiredViewAsType(source, R.id.income_list, "field 'incomeListview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeDetailsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind call stop at the null check
        // above and throw.
        this.target = null;
        target.createTimes = null;
        target.total = null;
        target.incomeListview = null;
    }
}
