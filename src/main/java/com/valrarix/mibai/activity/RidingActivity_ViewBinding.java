/*
 * Fills RidingActivity's fields with the title, bike code, time, money and map views and the
 * ride-control images. It gives seven views a debounced listener that passes the clicked view to
 * the same onViewClicked(View). The constructor must run after the layout exists, because every
 * lookup is required. unbind then clears the ten fields and detaches the seven listeners, and it
 * may be called only once.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.valrarix.mibai.R;

/**
 * Binds the riding screen's texts, map and ride buttons, and sends their clicks to onViewClicked.
 */
public class RidingActivity_ViewBinding implements Unbinder {
  private RidingActivity target;

  /**
   * One holder per clickable view, kept so unbind can remove each listener even where the activity
   * has no field, as for back and riding_location.
   */
  private View rightImgView;

  private View findCarView;

  private View btnPauseView;

  private View btnContinueView;

  private View btnStopView;

  private View backView;

  private View ridingLocationView;

  @UiThread
  public RidingActivity_ViewBinding(RidingActivity target) {
    // Searches from the decor view, which covers the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingActivity_ViewBinding(final RidingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Looked up once as a plain View, so the same object hosts the listener and, after castView
    // checks that it is an ImageView, becomes the activity's rightImg field.
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    rightImgView = view;
    // Repeated quick taps are dropped by the debouncing listener. Since every button forwards the
    // clicked view, onViewClicked must tell the buttons apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bikeCode = Utils.findRequiredViewAsType(source, R.id.bike_code, "field 'bikeCode'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_car, "field 'findCar' and method 'onViewClicked'");
    target.findCar = Utils.castView(view, R.id.find_car, "field 'findCar'", ImageView.class);
    findCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The binding only assigns the map here and nulls it later; it does nothing else with it.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onViewClicked'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", ImageView.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
    target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and riding_location get listeners but no field, so only the held views reference them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riding_location, "method 'onViewClicked'");
    ridingLocationView = view;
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
    RidingActivity target = this.target;
    // The target is nulled before anything else, so a second unbind fails at once instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightImg = null;
    target.bikeCode = null;
    target.time = null;
    target.money = null;
    target.findCar = null;
    // Nulling the fields lets the old layout's views be collected even if the activity object
    // lives on.
    target.map = null;
    target.btnPause = null;
    target.btnContinue = null;
    target.btnStop = null;

    // Removing the listeners ends the anonymous classes' hold on the activity through the captured
    // target.
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    findCarView.setOnClickListener(null);
    findCarView = null;
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    backView.setOnClickListener(null);
    backView = null;
    ridingLocationView.setOnClickListener(null);
    ridingLocationView = null;
  }
}
