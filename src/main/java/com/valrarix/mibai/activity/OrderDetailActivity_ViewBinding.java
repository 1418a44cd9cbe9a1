/*
 * Connects OrderDetailActivity's view fields and click handlers to views found under a given root,
 * and disconnects them again in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Every lookup is required, so a missing id or wrong view type fails
 * during binding with the field's name in the message. Clicks on sub_feedback and back both reach
 * onViewClicked through debouncing listeners, and both views are kept so unbind can remove those
 * listeners.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.valrarix.mibai.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Holds the sub_feedback view so unbind can detach its click listener.
   */
  private View view2131689709;

  /**
   * Holds the back view for the same reason.
   */
  private View view2131690098;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.nicknames = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nicknames'", TextView.class);
    target.bikeCode = Utils.findRequiredViewAsType(source, R.id.bike_code, "field 'bikeCode'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'subBtn' and method 'onViewClicked'");
    // The same view becomes subBtn and is also wired to onViewClicked.
    target.subBtn = Utils.castView(view, R.id.sub_feedback, "field 'subBtn'", Button.class);
    view2131689709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // subBtnInfo gets no listener here; the activity sets one after each order response.
    target.subBtnInfo = Utils.findRequiredViewAsType(source, R.id.sub_feedback_info, "field 'subBtnInfo'", Button.class);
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
    OrderDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.map = null;
    target.pic = null;
    target.nicknames = null;
    target.bikeCode = null;
    target.time = null;
    target.money = null;
    target.createTime = null;
    target.subBtn = null;
    target.subBtnInfo = null;

    view2131689709.setOnClickListener(null);
    view2131689709 = null;
    view2131690098.setOnClickListener(null);
    view2131690098 = null;
  }
}
