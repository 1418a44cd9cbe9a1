/*
 * Binds the views of a ViolationDealActivity layout onto its fields and sends taps on both send
 * and back to the same onViewClicked, which tells them apart by view id. Each listener debounces
 * repeated taps. unbind clears the fields and both listeners, and throws if it is called a second
 * time.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;
import com.valrarix.mibai.view.ninegride.NineView;

public class ViolationDealActivity_ViewBinding implements Unbinder {
    private ViolationDealActivity target;

    /**
     * Kept so that unbind can detach send's listener. view2131690098 does the same for back.
     */
    private View view2131689771;
    private View view2131690098;

    @UiThread
    public ViolationDealActivity_ViewBinding(ViolationDealActivity target) {
        // Searches the decor view, so the content view must already be set or the required lookups
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViolationDealActivity_ViewBinding(final ViolationDealActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        // send is both a field and a click target. It is found once, then cast into the field, and
        // the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
        target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
        view2131689771 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
        // Back is only a click target, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131690098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViolationDealActivity target = this.target;
        // Refuses a second unbind, because target and the stored views were already cleared by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.input = null;
        target.send = null;
        target.nine = null;

        // Removing the listeners drops their references to the activity held through target.
        view2131689771.setOnClickListener(null);
        view2131689771 = null;
        view2131690098.setOnClickListener(null);
        view2131690098 = null;
    }
}
