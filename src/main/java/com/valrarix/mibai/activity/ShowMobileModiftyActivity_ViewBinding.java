/*
 * Wires ShowMobileModiftyActivity's views in ButterKnife's pattern: the constructor finds each
 * view by id in source (the window's decor view by default) and assigns it to the activity's
 * field. The change, get_code and back views get DebouncingOnClickListeners that forward to
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listeners.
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
import com.valrarix.mibai.view.CountDownButton;

public class ShowMobileModiftyActivity_ViewBinding implements Unbinder {
  private ShowMobileModiftyActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131689811;

  private View view2131689810;

  private View view2131690098;

  @UiThread
  public ShowMobileModiftyActivity_ViewBinding(ShowMobileModiftyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowMobileModiftyActivity_ViewBinding(final ShowMobileModiftyActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etMobileNew = Utils.findRequiredViewAsType(source, R.id.et_mobile_new, "field 'etMobileNew'", EditText.class);
    // ButterKnife's findRequiredView throws, naming the field and method, if the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onViewClicked'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", Button.class);
    view2131689811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", CountDownButton.class);
    view2131689810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back is bound only for its click and is never assigned to a field.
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
    ShowMobileModiftyActivity target = this.target;
    // Calling unbind a second time throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etMobileNew = null;
    target.change = null;
    target.etCode = null;
    target.getCode = null;

    // Detaching the listeners drops their references to target, so the activity is no longer
    // reachable through the views.
    view2131689811.setOnClickListener(null);
    view2131689811 = null;
    view2131689810.setOnClickListener(null);
    view2131689810 = null;
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
  }
}
