/*
 * Shows the refunded deposit text from the "money" extra and closes when either the back button or
 * the finish button is tapped.
 */
package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.R;

/**
 * Confirms the deposit refund request (extra "money": the wallet's deposit text).
 */
public class RefundDespotiSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.activity_refund_success;
    }

    @Override
    public void initView() {
        // After the shared setup, a missing money extra yields null, which TextView shows as empty
        // text.
        customInit(true, R.color.yellow);
        ((TextView) findViewById(R.id.title)).setText("押金退款");
        ((TextView) findViewById(R.id.refund_money)).setText(getIntent().getStringExtra("money"));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.refund_finish).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both registered views land here and every click ends the screen, so no id check is
        // needed.
        finish();
    }
}
