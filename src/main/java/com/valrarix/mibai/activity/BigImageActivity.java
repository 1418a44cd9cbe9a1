/*
 * Shows the paths or urls from the "data" extra in a swipeable pager, starting at the "current"
 * index, and closes the screen on a tap on any page.
 */
package com.valrarix.mibai.activity;

import android.support.v4.view.ViewPager;

import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.BigImagePagerAdapter;

/**
 * Full-screen photos (extras "data": the paths or urls, "current": the one tapped); a tap closes.
 */
public class BigImageActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.big_image_pager);
        BigImagePagerAdapter adapter = new BigImagePagerAdapter(this);
        adapter.setOnItemClickLinsenter(new BigImagePagerAdapter.OnItemClickLinsenter() {
            @Override
            public void click() {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
        // The list is set after setAdapter and before setCurrentItem, so the index can point at a
        // loaded page. Without a "current" extra the pager opens at index 0.
        adapter.updata(getIntent().getStringArrayListExtra("data"));
        viewPager.setCurrentItem(getIntent().getIntExtra("current", 0));
    }

    @Override
    public void initData() {

    }
}
