/*
 * Binds IncomeDetailsListAcitivity's list and title fields to their layout views by id. It makes
 * back call onViewClicked with the tapped view through a debounced listener. unbind nulls both
 * fields and removes that listener, and it throws IllegalStateException if the binding was already
 * cleared.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class IncomeDetailsListAcitivity_ViewBinding implements Unbinder {
  private IncomeDetailsListAcitivity target;

  private View backView;

  @UiThread
  public IncomeDetailsListAcitivity_ViewBinding(IncomeDetailsListAcitivity target) {
    // Uses the decor view as the search root, which needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailsListAcitivity_ViewBinding(final IncomeDetailsListAcitivity target,
      View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // Kept only so unbind can detach the click listener. The activity has no field for back.
    backView = view;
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
    IncomeDetailsListAcitivity target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
