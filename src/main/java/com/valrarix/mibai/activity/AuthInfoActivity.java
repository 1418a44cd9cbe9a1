package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.util.StringUtils;

/**
 * Shows the verified real name and ID card (masked), as stored at login or verification.
 */
public class AuthInfoActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_auth_info;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        ((TextView) findViewById(R.id.title)).setText("实名认证");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String card = spUtils.getString("card");
        // Only the first and last four characters of the card are shown.
        if (!StringUtils.isEmpty(card) && card.length() > 8) {
            card = card.substring(0, 4) + "**********" + card.substring(card.length() - 4);
        }
        ((TextView) findViewById(R.id.auth_info_name)).setText(spUtils.getString("name"));
        ((TextView) findViewById(R.id.auth_info_card)).setText(card);
    }

    @Override
    public void initData() {

    }
}
