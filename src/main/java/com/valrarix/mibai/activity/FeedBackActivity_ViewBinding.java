/*
 * Wires FeedBackActivity's five view fields and two click handlers to the inflated layout, and
 * clears them again on unbind. The constructor looks up each required view by id and casts it to
 * the field's type. It attaches debounced listeners to the back and submit views, and both forward
 * to onViewClicked. Views that carry listeners are kept in fields so unbind can detach them.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;
import com.valrarix.mibai.view.ninegride.NineView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View subFeedbackView;
  private View backView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // One lookup serves both the subFeedback field and the click listener. The description string
    // is what Butter Knife reports if the id is missing.
    view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'subFeedback' and method 'onViewClicked'");
    target.subFeedback = Utils.castView(view, R.id.sub_feedback, "field 'subFeedback'", Button.class);
    subFeedbackView = view;
    // The listener is debounced, so repeat taps that land before it resets do not reach
    // onViewClicked, or startFeedBack, a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editorFontCount = Utils.findRequiredViewAsType(source, R.id.editor_font_count, "field 'editorFontCount'", TextView.class);
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is set to null before anything else is cleared, so a second unbind call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.input = null;
    target.subFeedback = null;
    target.editorFontCount = null;
    target.nine = null;

    // Removing the listeners means the views no longer hold the activity through these anonymous
    // classes.
    subFeedbackView.setOnClickListener(null);
    subFeedbackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
