/*
 * Binds the views of a TroubleFeedInfoActivity layout onto its fields and routes taps on the back
 * view to the activity's onViewClicked through a debouncing listener. The one-argument constructor
 * searches the window's decor view. unbind reverses the binding by nulling the fields and
 * detaching the listener, and it may run only once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;
import com.valrarix.mibai.view.ninegride.NineView;

public class TroubleFeedInfoActivity_ViewBinding implements Unbinder {
    private TroubleFeedInfoActivity target;

    /**
     * Keeps the back view so that unbind can still detach its listener after the target reference
     * has been cleared.
     */
    private View view2131690098;

    @UiThread
    public TroubleFeedInfoActivity_ViewBinding(TroubleFeedInfoActivity target) {
        // The decor view is the search root, so this must run after the activity has set its
        // content view, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TroubleFeedInfoActivity_ViewBinding(final TroubleFeedInfoActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.replys = Utils.findRequiredViewAsType(source, R.id.reply, "field 'replys'", EditText.class);
        target.feedGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'feedGrid'", GridView.class);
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
        TroubleFeedInfoActivity target = this.target;
        // A second call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.nine = null;
        target.input = null;
        target.replys = null;
        target.feedGrid = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        view2131690098.setOnClickListener(null);
        view2131690098 = null;
    }
}
