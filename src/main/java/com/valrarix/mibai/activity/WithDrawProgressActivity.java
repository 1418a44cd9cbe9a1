/*
 * Shows a fixed withdrawal-progress screen: initView applies customInit with yellow and sets the
 * title, and back closes the activity.
 */
package com.valrarix.mibai.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;

public class WithDrawProgressActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_prgroess;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.withdrawprgress_title));
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
