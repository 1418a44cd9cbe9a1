/*
 * Takes a real name and ID card number and posts them with the stored member_id to Url.AUTH. On
 * status 1000 it stores the returned name and card in the prefs and posts RfreshPersionInfos so
 * other screens can refresh. initView reads the isBackAuth extra once, and both the success path
 * and every way of leaving use it to pick the next screen. The deposit branch also depends on the
 * is_deposit value kept in the prefs.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.event.RfreshPersionInfos;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name verification (name + ID card). Bundle isBackAuth "1": return to the caller; "2" (right
 * after login): go on to the deposit or the map, as LoginActivity does for a verified member.
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {
    EditText authName;
    EditText authCard;
    /**
     * Null when the screen starts without extras. Every comparison with "2" then fails, so both
     * success and back simply finish the screen.
     */
    private String isBackAuth;

    @Override
    public int getContentViewId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        if (getIntent().getExtras() != null) {
            isBackAuth = getIntent().getExtras().getString("isBackAuth");
        }
        ((TextView) findViewById(R.id.title)).setText("实名认证");
        authName = (EditText) findViewById(R.id.auth_name);
        authCard = (EditText) findViewById(R.id.auth_card);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.auth_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Back is checked first, so leaving never needs filled fields. Only back and auth_submit
        // are registered, so any other click here is the submit button, and it is validated in
        // order: name, then card.
        if (v.getId() == R.id.back) {
            goBack();
        } else if (StringUtils.isEmpty(authName.getText().toString().trim())) {
            ToastUtil.showToast("请输入真实姓名");
        } else if (StringUtils.isEmpty(authCard.getText().toString().trim())) {
            ToastUtil.showToast("请输入身份证号");
        } else {
            submitAuth();
        }
    }

    private void submitAuth() {
        showLoadingDialog("正在认证...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("name", authName.getText().toString().trim());
        jsonObject.addProperty("card", authCard.getText().toString().trim());
        OkHttpRequest.getInstance().postRequests(Url.AUTH, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                dismissLoadingDialog();
                // Skips an empty reply, and one that arrives after the user has left, so no toast
                // or navigation comes from a closing screen. The loading dialog is dismissed
                // either way.
                if (!StringUtils.isEmpty(result) && !isFinishing()) {
                    JSONObject o = new JSONObject(result);
                    // The server message is shown whatever the status, so a rejected verification
                    // reaches the user only through this toast.
                    ToastUtil.showToast(o.optString("message"));
                    if ("1000".equals(o.optString("status"))) {
                        spUtils.put("name", o.optJSONObject("data").optString("name"));
                        spUtils.put("card", o.optJSONObject("data").optString("card"));
                        EventBus.getDefault().post(new RfreshPersionInfos());
                        // For any value other than "2", including null, the screen just closes.
                        // For "2", an is_deposit of "0" opens DepositActivity with isDespoitBack
                        // "2" and closes this screen. Any other value jumps straight to
                        // MainActivity.
                        if (!"2".equals(isBackAuth)) {
                            finish();
                        } else if ("0".equals(spUtils.getString("is_deposit"))) {
                            Intent intent = new Intent(AuthActivity.this, DepositActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("isDespoitBack", "2");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            JumpKillActivitys(MainActivity.class);
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Right after login ("2") leaving goes to the map, as LoginActivity's back does.
     */
    private void goBack() {
        if ("2".equals(isBackAuth)) {
            JumpKillActivitys(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through goBack so it acts like the title-bar back, and
        // returns true to consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
