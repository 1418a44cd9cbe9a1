/*
 * Binds five fields of CouponListActivity and sends taps on back and top_right to onViewClicked;
 * unbind reverses both. The one-argument constructor searches the window's decor view, so the
 * layout must be set first. Each required lookup throws if its id is missing, and a second unbind
 * throws.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class CouponListActivity_ViewBinding implements Unbinder {
    private CouponListActivity target;

    private View view7f090133;
    private View view7f090109;

    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
        this.target = target;


        // back is both a field and a click source, so a single lookup feeds both castView and the
        // listener.
        View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        // Kept only so unbind can detach the listener later.
        view7f090133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View topRight = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
        target.topRight = Utils.castView(topRight, R.id.top_right, "field 'topRight'", TextView.class);
        view7f090109 = topRight;

        // top_right is the confirm button; onViewClicked uses it to return the selected coupon.
        topRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CouponListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields so that a repeat call throws instead of clearing
        // twice.
        this.target = null;


        target.back = null;

        target.title = null;

        target.recyclerView = null;
        target.topRight = null;
        target.emptyView = null;

        // Removing the listeners drops the handlers that capture target.
        view7f090133.setOnClickListener(null);
        view7f090133 = null;

        view7f090109.setOnClickListener(null);
        view7f090109 = null;

    }
}
