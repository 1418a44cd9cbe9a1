/*
 * Shows the member's contracts in a ViewPager of MyAgreementFragmnetAdapter pages, linked to a
 * TabLayout so that tabs and swipes stay in step. Each page selection is posted on EventBus as
 * RfreshAgreement with the new index, which keeps the static fragemntPosition in sync for
 * listeners. initView resets that field to 0 every time the screen is created.
 */
package com.valrarix.mibai.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.MyAgreementFragmnetAdapter;
import com.valrarix.mibai.event.RfreshAgreement;

import org.greenrobot.eventbus.EventBus;

/**
 * The partner's contracts in three tabs (全部/待完成/已完成); a page change tells the FragAgreement
 * pages the selected tab through RfreshAgreement.
 */
public class AgreeMentActivity extends BaseActivity {
    /**
     * The selected tab, written by FragAgreement from RfreshAgreement.
     */
    public static int fragemntPosition;

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        // The field is static, so it outlives earlier instances of this screen. Resetting it here
        // stops the last tab of a previous visit from carrying over to a fresh one.
        fragemntPosition = 0;
        ((TextView) findViewById(R.id.title)).setText("我的合同");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.agreement_pager);
        viewPager.setAdapter(new MyAgreementFragmnetAdapter(getSupportFragmentManager(), this));
        // Keeps up to two pages on each side of the current one alive, so with three tabs no page
        // is destroyed and rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.agreement_tab)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new RfreshAgreement(position));
            }
        });
    }

    @Override
    public void initData() {

    }
}
