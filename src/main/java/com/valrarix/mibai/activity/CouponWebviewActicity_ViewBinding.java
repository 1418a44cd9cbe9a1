/*
 * Binds the title, WebView and progress bar fields of CouponWebviewActicity and sends taps on back
 * to onViewClicked. unbind nulls those three fields and removes the listener. Each required lookup
 * throws when its id is missing, and a second unbind throws.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class CouponWebviewActicity_ViewBinding implements Unbinder {
    private CouponWebviewActicity target;

    private View view7f090133;

    @UiThread
    public CouponWebviewActicity_ViewBinding(CouponWebviewActicity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponWebviewActicity_ViewBinding(final CouponWebviewActicity target, View source) {
        this.target = target;


        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.couponWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'couponWebview'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
        // back has no field and is bound only for the click.
        View back = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f090133 = back;

        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CouponWebviewActicity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.title = null;

        // onResume, onPause and onDestroy check this field for null, so once it is cleared they
        // skip their WebView calls.
        target.couponWebview = null;
        target.mProgressBar = null;


        view7f090133.setOnClickListener(null);
        view7f090133 = null;

    }
}
