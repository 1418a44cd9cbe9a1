/*
 * Connects HelpActivity's annotated fields and its click handler to views in the layout. The
 * constructor looks up each id under source, casts each view to its field's type and assigns it.
 * It also puts debounced click listeners on tel and back, and both call onViewClicked with the
 * tapped view. unbind nulls the fields and removes those listeners. A second unbind throws
 * IllegalStateException.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View telView;

  private View backView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the activity's decor view as the root to search, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.helpGridCate = Utils.findRequiredViewAsType(source, R.id.help_grid_cate, "field 'helpGridCate'", GridView.class);
    target.helpList = Utils.findRequiredViewAsType(source, R.id.help_list, "field 'helpList'", ListView.class);
    // The tel view is used both as the Button field and as a click source. It is kept in telView
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tel, "field 'tel' and method 'onViewClicked'");
    target.tel = Utils.castView(view, R.id.tel, "field 'tel'", Button.class);
    telView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // back is not stored on the activity. Only its view is kept here, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    HelpActivity target = this.target;
    // target serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.helpGridCate = null;
    target.helpList = null;
    target.tel = null;
    target.emptyView = null;

    telView.setOnClickListener(null);
    telView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
