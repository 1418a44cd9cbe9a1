/*
 * Lets a user replace the account's mobile number in two server round trips: request an SMS code
 * for the new number, then submit the number with that code. getCode sends the account and a type
 * of "2" wrapped by getMd5, which AES-encrypts the JSON with a fresh random 16-character seq_no,
 * RSA-encrypts that seq_no with the embedded string, and joins an MD5 signature, the ciphertext
 * and the encrypted seq_no. A "1000" status starts the CountDownButton; a successful change clears
 * stored preferences, posts the new number as a sticky NewMobile event and jumps to LoginActivity.
 */
package com.valrarix.mibai.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.NewMobile;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.AESCBCUtils;
import com.valrarix.mibai.util.MD5;
import com.valrarix.mibai.util.RSAUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.CountDownButton;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMobileModiftyActivity extends BaseActivity{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_mobile_new)
    EditText etMobileNew;
    @BindView(R.id.change)
    Button change;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.get_code)
    CountDownButton getCode;
    private String mCode;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getString(R.string.mobile_update));
        // onFinish resets the duration to 60000 ms so the next start counts a full minute again,
        // then restores the button label.
        getCode.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                getCode.millisInFuture(60000L);
                getCode.setText(getString(R.string.login_txt2));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton button) {
                // Integer division drops the fraction, so 45900 ms left shows as "45" followed by
                // the string resource.
                String time=millisUntilFinished / 1000 +getString(R.string.minutes);
                getCode.setText(time);
            }

            @Override
            public void onClickFromUser(boolean state, long millisUntilFinished, CountDownButton button) {
                // Clicks that the button reports itself go through the same getCode request as the
                // get_code case in onViewClicked.
                getCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // getCode is null once the bindings have been cleared by unbind, so the guard avoids
        // touching a released view.
        if(getCode!=null){
            getCode.destroy();
            getCode.cancel();
        }
        super.onDestroy();
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_showmobilemodifty;
    }


    /**
     * Both get_code and change require a non-empty trimmed number, and change also needs a code;
     * the trim is only used for the check, and the raw text is what gets sent.
     */
    @OnClick({R.id.back, R.id.get_code, R.id.change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_code:
                if(StringUtils.isEmpty(etMobileNew.getText().toString().trim())){
                    ToastUtil.showToast(getString(R.string.please_input_mobile));
                }else{
                    getCode();
                }
                break;
            case R.id.change:
                if(StringUtils.isEmpty(etMobileNew.getText().toString().trim())){
                    ToastUtil.showToast(getString(R.string.please_input_mobile));
                    return;
                }
                if(StringUtils.isEmpty(etCode.getText().toString().trim())){
                    ToastUtil.showToast(getString(R.string.please_input_mobiles));
                    return;
                }
                setInfoMobile();
                break;
        }
    }
    private void getCode() {
        // The dialog is dismissed on an empty reply and on both status branches.
        showLoadingDialog("正在发送短信中...");
        JsonObject data = new JsonObject();
        JsonObject jo = new JsonObject();
        jo.addProperty("account", etMobileNew.getText().toString());
        jo.addProperty("type", "2");
        // The request body is a single "content" property holding the envelope built by getMd5
        // from {"account": ..., "type": "2"}.
        data.addProperty("content", getMd5(jo.toString()));
        OkHttpRequest.getInstance().postRequests(Url.GETCODE, data.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isEmpty(result)) {
                    dismissLoadingDialog();
                    // An empty reply counts as a network error, so the countdown is cancelled and
                    // the label reset to let the user retry.
                    getCode.cancel();
                    getCode.setText(getString(R.string.getcode_txt));
                    ToastUtil.showToast(getString(R.string.net_error));
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // If the activity is finishing, the reply is ignored.
                        if (json == null || isFinishing()) return;
                        //请求成功
                        if ("1000".equals(json.optString("status"))) {
                            dismissLoadingDialog();
                            // The countdown starts only after the server reports status "1000".
                            getCode.start();
                            ToastUtil.showToast(json.optString("message"));
                        } else {
                            dismissLoadingDialog();
                            getCode.cancel();
                            getCode.setText(getString(R.string.getcode_txt));
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }
    /**
     * Builds sign, two separators, the AES content, two separators, then the RSA-encrypted seq_no,
     * in that order. The seq_no passed to AESCBCUtils.encrypt is generated per call, so two calls
     * with the same data produce different content. If MD5.digest throws, the stack trace is
     * printed and sign stays empty while the envelope is still built.
     */
    public static String getMd5(String data) {
        String seq_no = getSeqNo(16);
        String content = AESCBCUtils.encrypt(data, seq_no);
        String crypSeqNo = RSAUtils.encrypt(seq_no, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwl+Ex5msBBnZ1oA08lcamFCfRUS0onZgqz/O8X54fGLwabAjLeyk7C+9rRBYkSD2x1hWs1rlXGoaGu1Ox+qlFI7wvLUHNggluDaNY/sDC9dBenZ7vQpwJ34vhpnQ6rEp/VKbE91VC/+IinhImC+RgfKnioIs6Tamdd7KRaAAyyNAu89ZrYWUkhCuPyILzvA8W90rWuTqzvbJzjfWa1YEErCRqOcukEg296ZQcSDuKSqt++xQf5lm4brE8PkUIjiLwPbf+0owBwiVD+kn3+zNWfKdEqLh7aVYlTvivEgEHE/SlgzZbXmcXPXjsBTmYCcV/gl5qS/KzGWF4I1LizMj1wIDAQAB");
        String sign = "";
        try {
            // The signature is the MD5 of seq_no followed by the plaintext JSON.
            sign = MD5.digest(seq_no + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(sign).append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR).append(content).append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR).append(crypSeqNo);
        return buffer.toString();
    }
    /**
     * Picks each of length characters uniformly from the 62-character alphabet via
     * SecureRandom.nextInt(62); length 16 gives 16 characters, length 0 gives an empty string.
     */
    public static String getSeqNo(int length) {
        String alphabet = "qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM";
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            char ch = alphabet.charAt(random.nextInt(alphabet.length()));
            sb.append(ch);
        }
        return sb.toString();
    }
    /**
     * Unlike getCode, this body is sent as plain JSON with member_id from spUtils, the new mobile
     * and verify_code.
     */
    private void setInfoMobile() {
        JsonObject data = new JsonObject();
        data.addProperty("member_id", spUtils.getString("member_id"));
        data.addProperty("mobile", etMobileNew.getText().toString());
        data.addProperty("verify_code", etCode.getText().toString());
        OkHttpRequest.getInstance().postRequests(Url.SETINFO, data.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json == null || isFinishing()) return;
                        //请求成功
                        if ("1000".equals(json.optString("status"))) {
                            ToastUtil.showToast(json.optString("message"));
                            // On success the order is: clear stored preferences, call
                            // initJiGuangUser with a fixed string, post the sticky event, open
                            // LoginActivity, then finish this screen.
                            spUtils.clear();
                            MyApplication.initJiGuangUser("dsgfdbhfgh", ShowMobileModiftyActivity.this);
                            // Posted sticky so a subscriber that registers later, such as on the
                            // login screen, still receives the new number.
                            EventBus.getDefault().postSticky(new NewMobile(json.optJSONObject("data").optString("mobile")));
                            JumpKillActivitys(LoginActivity.class);
                            finish();
                        } else {
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }
}
