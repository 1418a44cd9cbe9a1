/*
 * Wires MainActivity's widget fields to views in its window and sends clicks on eleven views to
 * the activity's single onViewClicked(View) handler, which must tell them apart by the view it
 * receives. The constructor looks up each view by id and casts it to the field's declared type
 * before assigning it to the activity. Each clickable view is also kept in a private field of this
 * class. unbind() undoes all of this. It clears the activity's fields, then detaches the listeners
 * through the kept references, and it may succeed only once per binding.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.valrarix.mibai.R;
import com.valrarix.mibai.baidumap.BaiduCenterPoint;
import com.valrarix.mibai.view.MarqueeTextView;
import com.valrarix.mibai.view.TabChange;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind(), and a null here is how a
   * second unbind() is detected.
   */
  private MainActivity target;

  /**
   * Each of these eleven fields holds a view that was given a click listener, so unbind() can
   * remove it. This covers message and custom_img too, which have no field on the activity.
   */
  private View menuView;
  private View redpacketImgView;
  private View scanView;
  private View locationView;
  private View biggerView;
  private View smallerView;
  private View tipView;
  private View seeBikePointView;
  private View openLockView;
  private View messageView;
  private View customImgView;

  /**
   * Searches the window's decor view, so every id is looked up across the whole activity window.
   * This must run after the activity has set its content view, or the required lookups fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class. The
    // quoted text names the field in that error.
    target.parentTip = Utils.findRequiredViewAsType(source, R.id.parent_tip, "field 'parentTip'", LinearLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    // For views that need both a field and a handler, the lookup and the cast are separate steps.
    // This lets the same View object be stored in menuView and given the listener.
    View view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'onViewClicked'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", LinearLayout.class);
    menuView = view;
    // Every listener forwards the clicked view itself to onViewClicked. DebouncingOnClickListener
    // ignores any debounced click, on any view, that arrives before the main thread runs the reset
    // it posts, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redpacket_img, "field 'redpacketImg' and method 'onViewClicked'");
    target.redpacketImg = Utils.castView(view, R.id.redpacket_img, "field 'redpacketImg'", ImageView.class);
    redpacketImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigger, "field 'bigger' and method 'onViewClicked'");
    target.bigger = Utils.castView(view, R.id.bigger, "field 'bigger'", ImageView.class);
    biggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smaller, "field 'smaller' and method 'onViewClicked'");
    target.smaller = Utils.castView(view, R.id.smaller, "field 'smaller'", ImageView.class);
    smallerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tab and the text and layout views bound after it are fields only and get no listener.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabChange.class);
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'onViewClicked'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", ImageView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unreadMsg = Utils.findRequiredViewAsType(source, R.id.unread_msg, "field 'unreadMsg'", Button.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.txt, "field 'marqueeView'", MarqueeTextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.showNameAddress = Utils.findRequiredViewAsType(source, R.id.show_name_address, "field 'showNameAddress'", TextView.class);
    target.bikeNumber = Utils.findRequiredViewAsType(source, R.id.bike_number, "field 'bikeNumber'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", TextView.class);
    // seeBikePoint and openLock are buttons, so they are cast to Button; their clicks go to the
    // same handler as the image views.
    view = Utils.findRequiredView(source, R.id.see_bike_point, "field 'seeBikePoint' and method 'onViewClicked'");
    target.seeBikePoint = Utils.castView(view, R.id.see_bike_point, "field 'seeBikePoint'", Button.class);
    seeBikePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_lock, "field 'openLock' and method 'onViewClicked'");
    target.openLock = Utils.castView(view, R.id.open_lock, "field 'openLock'", Button.class);
    openLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.bikePower = Utils.findRequiredViewAsType(source, R.id.bike_power, "field 'bikePower'", TextView.class);
    target.walkDistance = Utils.findRequiredViewAsType(source, R.id.walk_distance, "field 'walkDistance'", TextView.class);
    target.walkMin = Utils.findRequiredViewAsType(source, R.id.walk_min, "field 'walkMin'", TextView.class);
    // The view with id bcp is bound to the activity's baiduCenterPoint field as a
    // BaiduCenterPoint.
    target.baiduCenterPoint = Utils.findRequiredViewAsType(source, R.id.bcp, "field 'baiduCenterPoint'", BaiduCenterPoint.class);
    target.parentBike = Utils.findRequiredViewAsType(source, R.id.parent_bike, "field 'parentBike'", LinearLayout.class);
    target.parentBikePoint = Utils.findRequiredViewAsType(source, R.id.parent_bike_point, "field 'parentBikePoint'", LinearLayout.class);
    // message and custom_img get only a click handler. The activity has no field for them, so
    // messageView and customImgView are the only references kept.
    view = Utils.findRequiredView(source, R.id.message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_img, "method 'onViewClicked'");
    customImgView = view;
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
    // The activity is copied to a local before target is nulled, so its fields can still be
    // cleared below.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity holds no references into the view tree. Code in MainActivity
    // that uses these fields after unbinding will find null.
    target.parentTip = null;
    target.map = null;
    target.menu = null;
    target.redpacketImg = null;
    target.scan = null;
    target.location = null;
    target.bigger = null;
    target.smaller = null;
    target.tab = null;
    target.tip = null;
    target.unreadMsg = null;
    target.marqueeView = null;
    target.address = null;
    target.showNameAddress = null;
    target.bikeNumber = null;
    target.distance = null;
    target.min = null;
    target.seeBikePoint = null;
    target.openLock = null;
    target.number = null;
    target.bikePower = null;
    target.walkDistance = null;
    target.walkMin = null;
    target.baiduCenterPoint = null;
    target.parentBike = null;
    target.parentBikePoint = null;

    // Listeners are removed through this class's own references, because the activity's fields
    // were just nulled and two of the views never had one.
    menuView.setOnClickListener(null);
    menuView = null;
    redpacketImgView.setOnClickListener(null);
    redpacketImgView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    biggerView.setOnClickListener(null);
    biggerView = null;
    smallerView.setOnClickListener(null);
    smallerView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    seeBikePointView.setOnClickListener(null);
    seeBikePointView = null;
    openLockView.setOnClickListener(null);
    openLockView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    customImgView.setOnClickListener(null);
    customImgView = null;
  }
}
