/*
 * Connects AboutActivity to its layout, following the activity's @BindView and @OnClick
 * annotations. The constructor looks up the two TextViews and five clickable views in the source
 * view and assigns the text views to the activity's fields. It sends every click to onViewClicked.
 * Each clickable view is kept in a field so unbind can detach its listener later. unbind works
 * only once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131690098;

  private View view2131689667;

  private View view2131689668;

  private View view2131689670;

  private View view2131689671;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the error if the id is missing or the view has the
    // wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ver = Utils.findRequiredViewAsType(source, R.id.ver, "field 'ver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // Kept so that unbind can remove this listener later.
    view2131690098 = view;
    // DebouncingOnClickListener drops further taps that arrive in quick succession. This keeps a
    // double tap on the update row from starting two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_update, "method 'onViewClicked'");
    view2131689668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_info, "method 'onViewClicked'");
    view2131689667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt1, "method 'onViewClicked'");
    view2131689670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt2, "method 'onViewClicked'");
    view2131689671 = view;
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
    AboutActivity target = this.target;
    // A second unbind call throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ver = null;

    // Clearing the listeners stops these views from holding on to the activity through the
    // anonymous listener classes.
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
    view2131689668.setOnClickListener(null);
    view2131689668 = null;
    view2131689667.setOnClickListener(null);
    view2131689667 = null;
    view2131689670.setOnClickListener(null);
    view2131689670 = null;
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
  }
}
