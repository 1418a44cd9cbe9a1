/*
 * Connects a MyActivity instance to the views of its layout and routes their clicks. The
 * constructor looks up each view by id under the source view and stores ten of them in the
 * activity's fields. It attaches a debouncing click listener to sixteen views, and every listener
 * calls target.onViewClicked with the clicked view, so the activity tells them apart by id. Each
 * view that has a listener is also kept in a field here so that unbind can later detach it. unbind
 * may run only once after binding; a second call throws.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared by unbind; unbind's null check on it is
   * what catches a second call.
   */
  private MyActivity target;

  /**
   * Each view field below holds one view that has a click listener, kept only so unbind can clear
   * that listener and drop the reference.
   */
  private View view2131689724;

  private View view2131689736;

  private View view2131689743;

  private View view2131689723;

  private View view2131689729;

  private View view2131689730;

  private View view2131689732;

  private View view2131689739;

  private View view2131689741;

  private View view2131689742;

  private View view2131689731;

  private View view2131689740;

  private View view2131689738;

  private View view2131689727;

  private View view2131689728;

  private View view2131689744;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    // Stored first because unbind reads this field and fails when it is null.
    this.target = target;

    View view;
    // pic is both an activity field and a click target, so it is found once as a plain View, cast
    // for the field, and that same instance gets the listener. findRequiredView throws with this
    // description if the id is absent.
    view = Utils.findRequiredView(source, R.id.pic, "field 'pic' and method 'onViewClicked'");
    target.pic = Utils.castView(view, R.id.pic, "field 'pic'", ImageView.class);
    view2131689724 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType finds and casts in one step; a missing view or one of the wrong class
    // raises an exception that names the field.
    target.mynickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'mynickname'", TextView.class);
    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", TextView.class);
    target.msgNumber = Utils.findRequiredViewAsType(source, R.id.msg_number, "field 'msgNumber'", TextView.class);
    target.slip = Utils.findRequiredViewAsType(source, R.id.slip, "field 'slip'", TextView.class);
    target.unreadMsgImg = Utils.findRequiredViewAsType(source, R.id.unread_msg, "field 'unreadMsgImg'", ImageView.class);
    // Like pic, this view fills an activity field and also gets a click listener.
    view = Utils.findRequiredView(source, R.id.click_partner, "field 'clickParnter' and method 'onViewClicked'");
    target.clickParnter = Utils.castView(view, R.id.click_partner, "field 'clickParnter'", RelativeLayout.class);
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.partnerLine = Utils.findRequiredViewAsType(source, R.id.partner_line, "field 'partnerLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.click_stoppoint, "field 'clickStoppoint' and method 'onViewClicked'");
    target.clickStoppoint = Utils.castView(view, R.id.click_stoppoint, "field 'clickStoppoint'", RelativeLayout.class);
    view2131689743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ver = Utils.findRequiredViewAsType(source, R.id.ver, "field 'ver'", TextView.class);
    // From here on the views only take clicks: none is stored on the activity, and each is kept
    // here only so its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.my_back, "method 'onViewClicked'");
    view2131689723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_person_info, "method 'onViewClicked'");
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_activity, "method 'onViewClicked'");
    view2131689730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_msg, "method 'onViewClicked'");
    view2131689732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_help, "method 'onViewClicked'");
    view2131689739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_about, "method 'onViewClicked'");
    view2131689741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_user, "method 'onViewClicked'");
    view2131689742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_coupon, "method 'onViewClicked'");
    view2131689731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_feedback, "method 'onViewClicked'");
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_my_vetion, "method 'onViewClicked'");
    view2131689738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order, "method 'onViewClicked'");
    view2131689727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet, "method 'onViewClicked'");
    view2131689728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    view2131689744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the check so that this.target can be nulled while the fields below
    // are still cleared through the local.
    MyActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the injected fields stops the activity from holding on to views of its layout after
    // unbinding.
    target.pic = null;
    target.mynickname = null;
    target.memberLv = null;
    target.msgNumber = null;
    target.slip = null;
    target.unreadMsgImg = null;
    target.clickParnter = null;
    target.partnerLine = null;
    target.clickStoppoint = null;
    target.ver = null;

    // Each listener captures the activity, so removing it from the view breaks the link from the
    // view back to the activity before the view reference is dropped.
    view2131689724.setOnClickListener(null);
    view2131689724 = null;
    view2131689736.setOnClickListener(null);
    view2131689736 = null;
    view2131689743.setOnClickListener(null);
    view2131689743 = null;
    view2131689723.setOnClickListener(null);
    view2131689723 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689730.setOnClickListener(null);
    view2131689730 = null;
    view2131689732.setOnClickListener(null);
    view2131689732 = null;
    view2131689739.setOnClickListener(null);
    view2131689739 = null;
    view2131689741.setOnClickListener(null);
    view2131689741 = null;
    view2131689742.setOnClickListener(null);
    view2131689742 = null;
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689738.setOnClickListener(null);
    view2131689738 = null;
    view2131689727.setOnClickListener(null);
    view2131689727 = null;
    view2131689728.setOnClickListener(null);
    view2131689728 = null;
    view2131689744.setOnClickListener(null);
    view2131689744 = null;
  }
}
