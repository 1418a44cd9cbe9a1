/*
 * Connects WithDrawFailedSubmitActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor finds each required view under source by id and assigns the five view fields. It
 * attaches debouncing click listeners to the back and refund_faild_btn views, and both forward to
 * onViewClicked. unbind undoes all of this and works once only.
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

public class WithDrawFailedSubmitActivity_ViewBinding implements Unbinder {
  private WithDrawFailedSubmitActivity target;

  private View backView;

  private View refundFailedBtnView;

  @UiThread
  public WithDrawFailedSubmitActivity_ViewBinding(WithDrawFailedSubmitActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawFailedSubmitActivity_ViewBinding(final WithDrawFailedSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.warningTxt = Utils.findRequiredViewAsType(source, R.id.warning_txt, "field 'warningTxt'", TextView.class);
    target.warningTxt1 = Utils.findRequiredViewAsType(source, R.id.warning_txt1, "field 'warningTxt1'", TextView.class);
    target.zfbRealName = Utils.findRequiredViewAsType(source, R.id.zfb_real_name, "field 'zfbRealName'", EditText.class);
    target.zfbAccount = Utils.findRequiredViewAsType(source, R.id.zfb_account, "field 'zfbAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    // The view is kept so that unbind can detach its listener later.
    backView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap on submit does not send
    // two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_faild_btn, "method 'onViewClicked'");
    refundFailedBtnView = view;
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
    WithDrawFailedSubmitActivity target = this.target;
    // target is set to null right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view references so the activity no longer holds its views.
    target.title = null;
    target.warningTxt = null;
    target.warningTxt1 = null;
    target.zfbRealName = null;
    target.zfbAccount = null;

    // The listeners capture target, so they are removed here as well.
    backView.setOnClickListener(null);
    backView = null;
    refundFailedBtnView.setOnClickListener(null);
    refundFailedBtnView = null;
  }
}
