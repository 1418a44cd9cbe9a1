/*
 * Connects ViolationDetailsActivity to its layout. The constructor finds the image pager, the text
 * and layout views of the violation, and the click targets, writes them into the activity's
 * fields, and unbind clears them again. click_illegal_handling and click_fines are stored as
 * fields and also get listeners; click_left and click_right get listeners only and have no field
 * in the activity. Every listener forwards to the activity, so its onViewClicked methods are the
 * one place where click behaviour is defined. The private View fields keep the clicked views so
 * unbind can remove their listeners.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

/**
 * Binds the violation details; clicks go to onViewClicked(View), and iv_back to onViewClicked().
 */
public class ViolationDetailsActivity_ViewBinding implements Unbinder {
  private ViolationDetailsActivity target;

  private View clickIllegalHandlingView;

  private View clickFinesView;

  private View clickLeftView;

  private View clickRightView;

  private View ivBackView;

  @UiThread
  public ViolationDetailsActivity_ViewBinding(ViolationDetailsActivity target) {
    // The one-argument form searches from the activity's decor view, which holds the content only
    // after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDetailsActivity_ViewBinding(final ViolationDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws at once with the quoted description, so each
    // id listed here must exist in the activity's layout with the stated type.
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
    target.explains = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explains'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.missionNumber = Utils.findRequiredViewAsType(source, R.id.mission_number, "field 'missionNumber'", TextView.class);
    target.violationType = Utils.findRequiredViewAsType(source, R.id.violation_type, "field 'violationType'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.violationAddress = Utils.findRequiredViewAsType(source, R.id.violation_address, "field 'violationAddress'", TextView.class);
    target.violationmoney = Utils.findRequiredViewAsType(source, R.id.violation_money, "field 'violationmoney'", TextView.class);
    target.checkOrderDetails = Utils.findRequiredViewAsType(source, R.id.check_order_details, "field 'checkOrderDetails'", TextView.class);
    target.detealLayout = Utils.findRequiredViewAsType(source, R.id.deteal_layout, "field 'detealLayout'", LinearLayout.class);
    target.detealLine = Utils.findRequiredViewAsType(source, R.id.deteal_line, "field 'detealLine'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", LinearLayout.class);
    target.replyLine = Utils.findRequiredViewAsType(source, R.id.reply_line, "field 'replyLine'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast into the field, and
    // then kept for listener removal; the description names both uses, so an error message points
    // to either one.
    view = Utils.findRequiredView(source, R.id.click_illegal_handling, "field 'clickIllegalhandling' and method 'onViewClicked'");
    target.clickIllegalhandling = Utils.castView(view, R.id.click_illegal_handling, "field 'clickIllegalhandling'", TextView.class);
    clickIllegalHandlingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_fines, "field 'clickFines' and method 'onViewClicked'");
    target.clickFines = Utils.castView(view, R.id.click_fines, "field 'clickFines'", TextView.class);
    clickFinesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // click_left and click_right are bound for clicks only, so the activity holds no reference to
    // them and this binding is the only place that can reach their views.
    view = Utils.findRequiredView(source, R.id.click_left, "method 'onViewClicked'");
    clickLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_right, "method 'onViewClicked'");
    clickRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // Unlike the other listeners, this one discards the clicked view and calls the no-argument
    // onViewClicked, so iv_back never passes through the View-based dispatch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationDetailsActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePager = null;
    target.reply = null;
    target.explains = null;
    target.title = null;
    target.missionNumber = null;
    target.violationType = null;
    target.remarks = null;
    target.violationAddress = null;
    target.violationmoney = null;
    target.checkOrderDetails = null;
    target.detealLayout = null;
    target.detealLine = null;
    target.replyLayout = null;
    target.replyLine = null;
    target.clickIllegalhandling = null;
    target.clickFines = null;

    // The listeners are removed after the fields are cleared; each anonymous listener captures the
    // activity, so leaving it on its view would keep the activity reachable from that view.
    clickIllegalHandlingView.setOnClickListener(null);
    clickIllegalHandlingView = null;
    clickFinesView.setOnClickListener(null);
    clickFinesView = null;
    clickLeftView.setOnClickListener(null);
    clickLeftView = null;
    clickRightView.setOnClickListener(null);
    clickRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
