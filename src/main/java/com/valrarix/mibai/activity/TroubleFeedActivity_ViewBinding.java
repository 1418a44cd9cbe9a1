/*
 * Butter Knife binding for TroubleFeedActivity: the constructor finds each required view under the
 * root, casts it, stores it in the activity's field, and routes the submit and back buttons to
 * onViewClicked through DebouncingOnClickListener. unbind clears those fields and listeners and
 * may run only once per binding.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;
import com.valrarix.mibai.view.ninegride.NineView;

public class TroubleFeedActivity_ViewBinding implements Unbinder {
  private TroubleFeedActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View subFeedbackClickView;
  private View backClickView;

  @UiThread
  public TroubleFeedActivity_ViewBinding(TroubleFeedActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TroubleFeedActivity_ViewBinding(final TroubleFeedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The submit button is both the subFeedback field and a click target, so it is found once and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'subFeedback' and method 'onViewClicked'");
    target.subFeedback = Utils.castView(view, R.id.sub_feedback, "field 'subFeedback'", Button.class);
    subFeedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClickView = view;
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
    TroubleFeedActivity target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.nine = null;
    target.input = null;
    target.mRecyclerView = null;
    target.subFeedback = null;

    subFeedbackClickView.setOnClickListener(null);
    subFeedbackClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
