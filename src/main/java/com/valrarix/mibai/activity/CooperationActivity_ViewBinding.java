/*
 * Wires CooperationActivity's views to its fields and sends taps on three views to onViewClicked,
 * then undoes both in unbind. The one-argument constructor uses the window's decor view as the
 * search root. The two-argument one looks up each id under source, casts it to the field's type
 * and keeps the three clickable views so unbind can remove their listeners. After unbind, all
 * thirteen bound fields on the activity are null, so activity code that runs later must not touch
 * them. unbind works once per binding; a second call throws.
 */
package com.valrarix.mibai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrarix.mibai.R;
import com.valrarix.mibai.view.CountDownButton;
import com.valrarix.mibai.view.MyListView;

public class CooperationActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs; a null here means the bindings are already cleared.
     */
    private CooperationActivity target;

    /**
     * Kept only so unbind can remove the click listener from the franchise contract text.
     */
    private View view7f090075;

    private View view7f090133;
    private View view7f090076;

    @UiThread
    public CooperationActivity_ViewBinding(CooperationActivity target) {
        // The whole window is the search root, so the content view must already be set or the
        // required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CooperationActivity_ViewBinding(final CooperationActivity target, View source) {
        this.target = target;


        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // One lookup serves both the field and the click handler; findRequiredView throws an
        // exception naming this description string if the id is not in the layout.
        View view = Utils.findRequiredView(source, R.id.franchise_contract_txt, "field 'franchiseContractTxt' and method 'onViewClicked'");
        target.franchiseContractTxt = Utils.castView(view, R.id.franchise_contract_txt, "field 'franchiseContractTxt'", TextView.class);
        view7f090075 = view;
        // The debouncing listener filters quick repeat taps before onViewClicked runs, and
        // onViewClicked tells the three clickable views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.signupClauseChoose = Utils.findRequiredViewAsType(source, R.id.signup_clause_choose, "field 'signupClauseChoose'", CheckBox.class);
        target.regulars = Utils.findRequiredViewAsType(source, R.id.regular, "field 'regulars'", LinearLayout.class);
        target.moneyResult = Utils.findRequiredViewAsType(source, R.id.money_result, "field 'moneyResult'", TextView.class);
        target.carNumbers = Utils.findRequiredViewAsType(source, R.id.car_numbers, "field 'carNumbers'", EditText.class);
        target.showName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'showName'", EditText.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountDownButton.class);
        target.showCode = Utils.findRequiredViewAsType(source, R.id.show_code, "field 'showCode'", EditText.class);
        target.carPriceEd = Utils.findRequiredViewAsType(source, R.id.car_price_ed, "field 'carPriceEd'", EditText.class);
        target.showAuthCode = Utils.findRequiredViewAsType(source, R.id.show_auth_code, "field 'showAuthCode'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
        // back and signup_payment are bound for clicks only and have no matching field on the
        // activity.
        View back = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f090133 = back;

        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View signup = Utils.findRequiredView(source, R.id.signup_payment, "method 'onViewClicked'");
        view7f090076 = signup;

        signup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CooperationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails the guard above instead of
        // clearing twice.
        this.target = null;


        target.title = null;

        target.franchiseContractTxt = null;

        target.signupClauseChoose = null;
        target.regulars = null;
        target.moneyResult = null;
        target.carNumbers = null;
        target.showName = null;
        target.mobile = null;
        target.countdown = null;
        target.showCode = null;
        target.carPriceEd = null;
        target.showAuthCode = null;
        target.listView = null;


        // Removing the listeners drops the anonymous handlers, which capture target, so taps can
        // no longer call into an activity whose bindings are gone.
        view7f090075.setOnClickListener(null);
        view7f090075 = null;

        view7f090133.setOnClickListener(null);
        view7f090133 = null;

        view7f090076.setOnClickListener(null);
        view7f090076 = null;

    }
}
