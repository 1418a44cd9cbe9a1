/*
 * Binds LoadActivity's pager, skip label and dot container by id, and fails if any of these views
 * is missing. The skip label gets a debounced listener that calls onViewClicked. The one-argument
 * constructor searches from the window's decor view. unbind clears the fields and the listener,
 * and a second call throws.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class LoadActivity_ViewBinding implements Unbinder {
  private LoadActivity target;

  private View tvSkipView;

  @UiThread
  public LoadActivity_ViewBinding(LoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadActivity_ViewBinding(final LoadActivity target, View source) {
    this.target = target;

    View view;
    target.guildPager = Utils.findRequiredViewAsType(source, R.id.guidePagers, "field 'guildPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvJumps' and method 'onViewClicked'");
    target.tvJumps = Utils.castView(view, R.id.tv_skip, "field 'tvJumps'", TextView.class);
    tvSkipView = view;
    // LoadActivity.onCreate later sets its own listener on this same view, which replaces this
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.group = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'group'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guildPager = null;
    target.tvJumps = null;
    target.group = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
