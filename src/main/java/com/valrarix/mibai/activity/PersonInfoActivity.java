/*
 * Shows the user's masked phone number, nickname and identity check status, first from values
 * stored in spUtils and then from a USERINFO request. The activity registers with EventBus in
 * initView and unregisters in onDestroy. RfreshPersionInfos and NewMobile events trigger a new
 * fetch, and a ChangeName event shows the new nickname and sends it with SETINFO. Row clicks open
 * screens to edit each value, and both back paths post RreshMy before finishing.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.ChangeName;
import com.valrarix.mibai.bean.NewMobile;
import com.valrarix.mibai.event.RfreshPersionInfos;
import com.valrarix.mibai.event.RreshMy;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.show_mobile)
    TextView showMobile;
    @BindView(R.id.show_names)
    TextView showNames;
    @BindView(R.id.click_mobile)
    LinearLayout clickMobile;
    @BindView(R.id.show_auth)
    TextView showAuth;

    @Override
    public void initView() {
        // The check avoids a second registration, which EventBus rejects with an exception, if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.personinfo_title));
        // Only numbers longer than 6 characters are masked, replacing indices 3 to 6; for example
        // "13812345678" becomes "138****5678". Shorter numbers leave showMobile unchanged.
        if (!StringUtils.isEmpty(spUtils.getString("mobile")) && spUtils.getString("mobile").length() > 6) {
            StringBuilder maskedMobile = new StringBuilder();
            for (int i = 0; i < spUtils.getString("mobile").length(); i++) {
                char ch = spUtils.getString("mobile").charAt(i);
                if (3 <= i && i <= 6) {
                    maskedMobile.append('*');
                } else {
                    maskedMobile.append(ch);
                }
            }
            showMobile.setText(maskedMobile.toString());
        }
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            showNames.setText(spUtils.getString("nickname"));
        }
        // The status depends only on whether the stored "card" value is empty.
        if (StringUtils.isEmpty(spUtils.getString("card"))) {
            showAuth.setText(getString(R.string.not_certified));
            showAuth.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            showAuth.setText(getString(R.string.certified));
            showAuth.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        // The network result overwrites the stored values shown above when it arrives.
        getUserInfo();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshPersionInfos rfreshPersionInfos) {
        getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMobile newMobile) {
        getUserInfo();
    }

    //    ----------------------用户信息
//    手机，昵称，实名验证
    public void getUserInfo() {
        String member_id = spUtils.getString("member_id");
        // With no stored member_id no request is sent, and the screen keeps the stored values.
        if (!StringUtils.isEmpty(member_id)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("member_id", member_id);
            OkHttpRequest.getInstance().postRequests(Url.USERINFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject resultjson = new JSONObject(result);
                        // Skips all updates once the activity is finishing.
                        if (resultjson != null && !PersonInfoActivity.this.isFinishing()) {
                            // Only status "1000" updates the screen; any other status is ignored
                            // without a message.
                            if ("1000".equals(resultjson.optString("status"))) {
                                // is_partner is stored for PartnerWebViewActivity's option button
                                // to read. Only it and the member token are written back; the auth
                                // row click still reads the stored card value.
                                spUtils.put("is_partner", resultjson.optJSONObject("data").optString("is_partner"));
                                SharedUtil.setMemberToken(resultjson.optJSONObject("data").optString("member_token"));
                                if (!StringUtils.isEmpty(resultjson.optJSONObject("data").optString("mobile")) && resultjson.optJSONObject("data").optString("mobile").length() > 6) {
                                    StringBuilder maskedMobile = new StringBuilder();
                                    for (int i = 0; i < resultjson.optJSONObject("data").optString("mobile").length(); i++) {
                                        char ch = resultjson.optJSONObject("data").optString("mobile").charAt(i);
                                        if (3 <= i && i <= 6) {
                                            maskedMobile.append('*');
                                        } else {
                                            maskedMobile.append(ch);
                                        }
                                    }
                                    showMobile.setText(maskedMobile.toString());
                                }
                                // The nickname is shown whenever the key is present, even if its
                                // value is empty.
                                if (resultjson.optJSONObject("data").has("nickname")) {
                                    showNames.setText(resultjson.optJSONObject("data").optString("nickname"));
                                }
                                if (StringUtils.isEmpty(resultjson.optJSONObject("data").optString("card"))) {
                                    showAuth.setText(getString(R.string.not_certified));
                                    showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.red));
                                } else {
                                    showAuth.setText(getString(R.string.certified));
                                    showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.black));
                                }
                            }
                        }
                    }
                }
                @Override
                public void failedRequest(String msg) {
                    // A failed request only shows a toast and leaves the screen as it is.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        }
    }

    @OnClick({R.id.back, R.id.click_nickname, R.id.click_auth, R.id.click_mobile})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.click_nickname:
                // The nickname currently shown is passed along so the edit screen can start from
                // it.
                startActivity(new Intent(PersonInfoActivity.this, ChangNameActivity.class).putExtra("nickname", showNames.getText().toString()));
                break;
            case R.id.click_auth:
                // An unverified user goes to AuthActivity with isBackAuth set to "1"; a verified
                // user goes to AuthInfoActivity.
                if (StringUtils.isEmpty(spUtils.getString("card"))) {
                    Intent intent = new Intent(this, AuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isBackAuth", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    JumpActivitys(AuthInfoActivity.class);
                }
                break;
            case R.id.click_mobile:
                JumpActivitys(ShowMobileModiftyActivity.class);
                break;
            case R.id.back:
                // RreshMy is posted on leaving; onKeyDown does the same for the back key.
                EventBus.getDefault().post(new RreshMy());
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeName name) {
        showNames.setText(name.name);
        setInfoName(name.name);
    }

    /**
     * Sends member_id and nickname. On status "1000" it shows the message, posts RreshMy and
     * stores the returned member_id and nickname; on any other status it only shows the server
     * message.
     */
    private void setInfoName(String nickname) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("nickname", nickname);
        OkHttpRequest.getInstance().postRequests(Url.SETINFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject resultjson = new JSONObject(result);
                    if (resultjson != null && !PersonInfoActivity.this.isFinishing()) {
                        if ("1000".equals(resultjson.optString("status"))) {
                            ToastUtil.showToast(resultjson.optString("message"));
                            EventBus.getDefault().post(new RreshMy());
                            spUtils.put("member_id", resultjson.optJSONObject("data").optString("member_id"));
                            spUtils.put("nickname", resultjson.optJSONObject("data").optString("nickname"));
                        } else {
                            ToastUtil.showToast(resultjson.optString("message"));
                        }
                    }
                }
            }
            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new RreshMy());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.person_info;
    }
}
