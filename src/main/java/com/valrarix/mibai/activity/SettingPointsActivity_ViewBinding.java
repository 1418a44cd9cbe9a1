/*
 * Connects SettingPointsActivity's views and clicks for ButterKnife. The constructor looks up the
 * title, the area spinner, the five inputs and the submit button under a root view and stores them
 * in the activity's fields. It sends clicks on sub_points and back to onViewClicked. unbind runs
 * once: it clears every field the constructor set and detaches both click listeners, keeping View
 * references only for that purpose.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;

public class SettingPointsActivity_ViewBinding implements Unbinder {
  private SettingPointsActivity target;

  private View subPointsClick;
  private View backClick;

  @UiThread
  public SettingPointsActivity_ViewBinding(SettingPointsActivity target) {
    // Uses the window's decor view as the root, so this constructor needs the content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPointsActivity_ViewBinding(final SettingPointsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Each lookup throws if the id is absent or the view has another type, so a layout mismatch
    // surfaces while binding.
    target.chooseAreaSp = Utils.findRequiredViewAsType(source, R.id.choose_area_sp, "field 'chooseAreaSp'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.networkRanage = Utils.findRequiredViewAsType(source, R.id.network_ranage, "field 'networkRanage'", EditText.class);
    target.cityPath = Utils.findRequiredViewAsType(source, R.id.city_path, "field 'cityPath'", EditText.class);
    target.networkNumber = Utils.findRequiredViewAsType(source, R.id.network_number, "field 'networkNumber'", EditText.class);
    target.slogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'slogan'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sub_points, "field 'subPoints' and method 'onViewClicked'");
    target.subPoints = Utils.castView(view, R.id.sub_points, "field 'subPoints'", Button.class);
    subPointsClick = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap submits the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClick = view;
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
    SettingPointsActivity target = this.target;
    // target is nulled before cleanup, so calling unbind twice throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.chooseAreaSp = null;
    target.name = null;
    target.networkRanage = null;
    target.cityPath = null;
    target.networkNumber = null;
    target.slogan = null;
    target.subPoints = null;

    // Removing the listeners drops their references to the activity, which otherwise stay
    // reachable through the views.
    subPointsClick.setOnClickListener(null);
    subPointsClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
