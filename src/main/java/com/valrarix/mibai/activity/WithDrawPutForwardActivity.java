/*
 * Drives a withdrawal screen. On start it loads the balance and the member's mobile number, and
 * stores the mobile in spUtils under "mobiles". The user ticks one of two checkboxes, enters an
 * amount and taps withdraw. The Alipay path fetches auth info from the server, runs AuthTask on a
 * worker thread and hands the result to mHandler on the main thread; the WeChat path sends a
 * SendAuth request and waits for a WxCode event through EventBus. Either path then requests an SMS
 * code for the stored mobile, shows a six-digit code dialog and submits the amount, finishing the
 * screen on status 1000.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.alipay.AuthResult;
import com.valrarix.mibai.bean.WxCode;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.VerificationCodeInput;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawPutForwardActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.with_moneys)
    EditText withMoneys;
    @BindView(R.id.show_balance)
    TextView showBalance;
    @BindView(R.id.withdraw)
    Button withdraw;
    @BindView(R.id.right_img)
    ImageView rightImg;
    /**
     * Created anew on every WeChat withdraw tap and used only to send that auth request.
     */
    private IWXAPI wxApi;

    @Override
    public int getContentViewId() {
        return R.layout.act_withdraw_put_forward;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 2 matches the message that getAuthResultFromAuthInfo sends, and it is the
            // only case handled.
            switch (msg.what) {
                case 2:
                    // msg.obj is the map returned by authV2, so this cast holds for messages from
                    // that sender.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showToast("授权成功");
                        //提交提现
                        getSms(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        if (TextUtils.isEmpty(authResult.getAuthCode())) {
                            ToastUtil.showToast(authResult.getResult());
                        } else {
                            ToastUtil.showToast(authResult.getResult());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // EventBus throws if a subscriber registers twice, so it checks first; registration is
        // what lets onMessageEvent receive WxCode events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册evenBus
        }
        customInit(true, R.color.yellow);
        this.title.setText(getString(R.string.withdrawputforwordtitle));
        this.rightImg.setImageResource(R.mipmap.more_right_img);
        this.rightImg.setVisibility(View.VISIBLE);
        // The two requests run independently and their callbacks may arrive in either order.
        getBalanaceInfo();
        getContractMemberInfo();
        withMoneys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes; the button stays clickable, and onViewClicked
                // checks the amount.
                if (s.length() > 0) {
                    withdraw.setBackgroundResource(R.drawable.yellow_shape);
                } else {
                    withdraw.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });

    }

    @Override
    public void initData() {
    }

    /**
     * Posts an empty body with the member token; on status 1000 the data.balance string becomes
     * the text that the all_withdraw button later copies into the amount field.
     */
    private void getBalanaceInfo() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWBALANCE, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        // Responses can arrive after the user has left, so views are touched only
                        // while the activity is not finishing.
                        if (isFinishing()) return;
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                JSONObject jsonObject = jsObject.optJSONObject("data");
                                showBalance.setText(jsonObject.optString("balance"));
                            } else if ("1001".equals(jsObject.optString("status"))) {
                                ToastUtil.showToast(jsObject.optString("message"));
                            } else if ("1002".equals(jsObject.optString("status"))) {
                                // On status 1002 it wipes the stored preferences, shows the
                                // message, opens LoginActivity and closes this screen.
                                spUtils.clear();
                                ToastUtil.showToast(jsObject.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String response) {

            }
        });
    }

    private void getContractMemberInfo() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        if (isFinishing()) return;
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                JSONObject jsonObject = jsObject.optJSONObject("data");
                                // getSms and getSmsWx read this value as the SMS account, so the
                                // SMS step depends on this call having returned status 1000.
                                spUtils.put("mobiles", jsonObject.optString("mobile"));
                            } else if ("1001".equals(jsObject.optString("status"))) {
                                ToastUtil.showToast(jsObject.optString("message"));
                            } else if ("1002".equals(jsObject.optString("status"))) {
                                spUtils.clear();
                                // Unlike the balance call, this branch also sets the stored token
                                // to an empty string before going to login.
                                SharedUtil.setToken("");
                                ToastUtil.showToast(jsObject.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String response) {

            }
        });
    }

    /**
     * A checkbox and its row share a handler, and each pair sets one box and clears the other, so
     * at most one method is ticked after any click here.
     */
    @OnClick({R.id.back, R.id.cb_zfb, R.id.click_zfb, R.id.cb_wx, R.id.click_wx, R.id.withdraw, R.id.all_withdraw, R.id.right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cb_zfb:
                cbWx.setChecked(false);
                cbZfb.setChecked(true);
                break;
            case R.id.click_zfb:
                cbWx.setChecked(false);
                cbZfb.setChecked(true);
                break;
            case R.id.cb_wx:
                cbWx.setChecked(true);
                cbZfb.setChecked(false);
                break;
            case R.id.click_wx:
                cbWx.setChecked(true);
                cbZfb.setChecked(false);
                break;
            case R.id.withdraw:
                // The amount must be non-blank and at least 1: "0.5" gives 0.5 < 1 and shows the
                // balance_cannot_be_zero message. If neither box is ticked, a valid amount does
                // nothing.
                String money = withMoneys.getText().toString().trim();
                if (StringUtils.isEmpty(money)) {
                    ToastUtil.showToast(getString(R.string.please_enter_the_withdrawal_amount));
                } else if (StringUtils.toFloat(money) < 1) {
                    ToastUtil.showToast(getString(R.string.balance_cannot_be_zero));
                } else {
                    if (cbZfb.isChecked()) {
                        getZfbAuth();
                    } else if (cbWx.isChecked()) {
                        //微信登录
                        wxApi = WXAPIFactory.createWXAPI(WithDrawPutForwardActivity.this, Constant.WXAppID, true);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wx_login_duzun";
                        wxApi.sendReq(req);
                    }
                }

                break;
            case R.id.all_withdraw:
                // Copies the balance text as displayed, so it is whatever showBalance holds at the
                // time of the tap.
                withMoneys.setText(showBalance.getText().toString());
                break;
            case R.id.right_img:
                JumpActivitys(WithDrawRecordListActivity.class);
                break;
        }
    }

    private void getSms(final String authcode) {
        // On status 1000 it opens the code dialog carrying the Alipay auth code; another status
        // shows the server message. An empty body or a failed request shows net_error, and a parse
        // error only logs; each of these dismisses the loading dialog.
        this.showLoadingDialog(getString(R.string.sendmail));
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("account", spUtils.getString("mobiles"));
        jsonObj.addProperty("type", 5);
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, jsonObj.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsObject = new JSONObject(json);
                        // If the activity is finishing, a parsed response leaves the loading
                        // dialog as it is and shows nothing.
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                dismissLoadingDialog();
                                showSmsZfbDialog(authcode);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * The dialog shows the amount currently in the field. Once six digits are entered it closes
     * and submits; the close icon only cancels, and the auth code is then dropped.
     */
    private void showSmsZfbDialog(final String authcode) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.RcDialog);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.start_auth_dialog, null);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.show();
        TextView showMoney = dialogView.findViewById(R.id.show_money);
        showMoney.setText(withMoneys.getText().toString());
        final VerificationCodeInput verificationCodeInput = dialogView.findViewById(R.id.verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                if (content.length() == 6) {
                    //调接口提交提现
                    dialog.cancel();
                    // The code submitted is read from the input view rather than taken from the
                    // listener's content argument.
                    submitWithDrawZfb(authcode, verificationCodeInput.getContent());
                }
            }
        });
        ImageView close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    //获取微信短信验证码
    private void getSmsWx(final String code) {
        // Same SMS request and error handling as getSms; the only difference is that it passes the
        // WeChat code on to showSmsWxDialog.
        this.showLoadingDialog(getString(R.string.sendmail));
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("account", spUtils.getString("mobiles"));
        jsonObj.addProperty("type", 5);
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, jsonObj.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                dismissLoadingDialog();
                                showSmsWxDialog(code);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Mirrors showSmsZfbDialog, but it dismisses instead of cancelling on completion and leads to
     * submitWithDrawWx with the WeChat code.
     */
    private void showSmsWxDialog(final String code) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.RcDialog);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.start_auth_dialog, null);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setView(dialogView);
        dialog.show();
        TextView showMoney = dialogView.findViewById(R.id.show_money);
        showMoney.setText(withMoneys.getText().toString());
        final VerificationCodeInput verificationCodeInput = dialogView.findViewById(R.id.verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                if (content.length() == 6) {
                    dialog.dismiss();
                    //调提现接口
                    submitWithDrawWx(code, verificationCodeInput.getContent());
                }
            }
        });
        ImageView close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 从服务端获取支付宝授权信息，并发起授权
     */
    private void getZfbAuth() {
        // On status 1000 the data.contents string is the auth info handed to the Alipay SDK; a
        // failed request does nothing visible.
        OkHttpRequest.getInstance().postWithMemberToken(Url.ZFBAUTH, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                JSONObject jsonObject = jsObject.optJSONObject("data");
                                String authInfo = jsonObject.optString("contents");
                                getAuthResultFromAuthInfo(authInfo);
                            } else {
                                ToastUtil.showToast(jsObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {

            }
        });

    }

    /**
     * 获取授权结果，授权信息通过在线接口获取
     */
    private void getAuthResultFromAuthInfo(final String alipaySdkAuthInfo) {
        // authV2 blocks until the Alipay flow ends, so it runs on a new thread and its result
        // returns to the UI thread through mHandler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WithDrawPutForwardActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipaySdkAuthInfo, true);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so getSmsWx can show dialogs directly;
     * this runs for every WxCode posted while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxCode wxcode) {
        getSmsWx(wxcode.code);
    }

    /**
     * 提交微信提现操作
     */
    private void submitWithDrawWx(final String code, final String verifyCode) {
        // Sends payment_mode "1" with the WeChat code under "code", while the Alipay path sends
        // "2" with "payee_account". The amount is re-read from the field at submit time.
        this.showLoadingDialog(getString(R.string.please_wait_while_we_withdraw));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("money", withMoneys.getText().toString().trim());
        jsonObject.addProperty("payment_mode", "1");
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("verify_code", verifyCode);
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWSUBMIT, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsObject.optString("message"));
                                // On success the server message is shown and the screen closes; on
                                // other statuses it stays open so the user can try again.
                                finish();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 提交支付宝提现操作
     *
     * @param payee_account 支付宝code
     */
    private void submitWithDrawZfb(String payee_account, String verify_code) {

        // Same request as submitWithDrawZfb's WeChat counterpart, with payment_mode "2" and the
        // Alipay auth code as payee_account.
        this.showLoadingDialog(getString(R.string.please_wait_while_we_withdraw));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("money", withMoneys.getText().toString().trim());
        jsonObject.addProperty("payment_mode", "2");
        jsonObject.addProperty("payee_account", payee_account);
        jsonObject.addProperty("verify_code", verify_code);
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWSUBMIT, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject != null && !isFinishing()) {
                            if ("1000".equals(jsObject.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsObject.optString("message"));
                                finish();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops WxCode events from reaching a destroyed activity, and clearing the
        // handler queue drops any pending Alipay result before handleMessage can run.
        EventBus.getDefault().unregister(this);// 反注册EventBus
        mHandler.removeCallbacksAndMessages(null);// 移除消息队列
        super.onDestroy();
    }
}
