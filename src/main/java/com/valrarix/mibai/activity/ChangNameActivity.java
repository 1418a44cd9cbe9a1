/*
 * Edits the nickname from the nickname extra and posts the trimmed result as ChangeName on
 * EventBus. Both save and back close the screen, but only a save with a non-empty name posts
 * anything.
 */
package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.ChangeName;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nickname (extra "nickname"); the new name goes back as ChangeName, and
 * PersonInfoActivity saves it with SETINFO.
 */
public class ChangNameActivity extends BaseActivity implements View.OnClickListener {
    EditText nickname;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chang_name;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        ((TextView) findViewById(R.id.title)).setText("修改昵称");
        nickname = (EditText) findViewById(R.id.nickname);
        nickname.setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save_name).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Back skips this block and goes straight to finish without posting. An empty name returns
        // early, so the screen stays open for input.
        if (v.getId() == R.id.save_name) {
            String name = nickname.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入昵称");
                return;
            }
            EventBus.getDefault().post(new ChangeName(name));
        }
        finish();
    }
}
