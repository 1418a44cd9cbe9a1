/*
 * Binds HelpCateListActivity's title, list, empty view and refresh layout to their layout views by
 * id. It makes back call the activity's no-argument onViewClicked through a debounced listener.
 * unbind nulls those fields and removes the listener, and it throws IllegalStateException if it
 * runs a second time.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrarix.mibai.R;

public class HelpCateListActivity_ViewBinding implements Unbinder {
  private HelpCateListActivity target;

  private View backView;

  @UiThread
  public HelpCateListActivity_ViewBinding(HelpCateListActivity target) {
    // Searches the activity's decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCateListActivity_ViewBinding(final HelpCateListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.helpList = Utils.findRequiredViewAsType(source, R.id.help_cate_listview, "field 'helpList'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back view is the only one kept, because it is the only one with a listener for unbind to
    // remove.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped, because the bound method takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCateListActivity target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.helpList = null;
    target.emptyView = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
