/*
 * Binder that ButterKnife.bind builds for FragAgreement. The constructor fills refreshLayout,
 * agreementListview and emptyView from the inflated view, throwing if an id is missing or has
 * another view type, and unbind nulls them again. After unbind those three fragment fields are
 * null until the next bind.
 */
package com.valrarix.mibai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrarix.mibai.R;

public class FragAgreement_ViewBinding implements Unbinder {
  private FragAgreement target;

  @UiThread
  public FragAgreement_ViewBinding(FragAgreement target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.agreementListview = Utils.findRequiredViewAsType(source, R.id.agreement_listview, "field 'agreementListview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragAgreement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.refreshLayout = null;
    target.agreementListview = null;
    target.emptyView = null;
  }
}
