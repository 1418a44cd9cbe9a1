/*
 * Binder that ButterKnife.bind uses for WalletAdapter.ViewHolder. The constructor finds the
 * remark, create_time and money TextViews in a wallet row and writes them into the holder,
 * throwing if any id is absent or has another view type. unbind drops the target first, then nulls
 * the three fields, and may run only once.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class WalletAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WalletAdapter.ViewHolder target;

    @UiThread
    public WalletAdapter$ViewHolder_ViewBinding(WalletAdapter.ViewHolder target, View source) {
        this.target = target;
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletAdapter.ViewHolder target = this.target;
        if (target == null) {
            // Reached when unbind runs a second time, after target was set to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.remark = null;
        target.createTime = null;
        target.money = null;
    }
}
