/*
 * Payment result screen that posts a RfreshLocations event when it is set up and then returns to
 * MainActivity through JumpKillActivitys. The return happens on its own after one second, or
 * earlier from the back button or the back key; those two paths post RfreshLocations again before
 * leaving.
 */
package com.valrarix.mibai.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;
import com.valrarix.mibai.event.RfreshLocations;
import com.valrarix.mibai.util.NoDoubleClickUtils;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.pay_result));
        // Posted as soon as the view is set up, before any of the return paths runs.
        EventBus.getDefault().post(new RfreshLocations());
        // The automatic return to MainActivity happens 1000 ms after the view is set up, unless
        // back has already left this screen.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if (!isFinishing()) {
                    JumpKillActivitys(MainActivity.class);
                }
            }
        }, 1000);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.back:
                // A repeated tap returns early, so the event and the jump do not run twice.
                if (NoDoubleClickUtils.isDoubleClick()){
                    return;
                }
                EventBus.getDefault().post(new RfreshLocations());
                JumpKillActivitys(MainActivity.class);
                break;
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The key path posts and jumps, then still passes the key on to the default handling.
            EventBus.getDefault().post(new RfreshLocations());
            JumpKillActivitys(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_paysuccess;
    }
}
