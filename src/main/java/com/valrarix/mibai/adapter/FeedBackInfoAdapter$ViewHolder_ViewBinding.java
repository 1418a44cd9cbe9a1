/*
 * Fills the single CheckBox of a FeedBackInfoAdapter row holder, feedName, from the row view and
 * clears it on unbind; a second unbind throws.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class FeedBackInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FeedBackInfoAdapter.ViewHolder target;

    @UiThread
    public FeedBackInfoAdapter$ViewHolder_ViewBinding(FeedBackInfoAdapter.ViewHolder target, View source) {
        this.target = target;
        // Throws at once if feed_name is missing from the row or is not a CheckBox.
        target.feedName = Utils.findRequiredViewAsType(source, R.id.feed_name, "field 'feedName'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackInfoAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is set to null first, so a repeated unbind trips the check above.
        this.target = null;
        target.feedName = null;
    }
}
