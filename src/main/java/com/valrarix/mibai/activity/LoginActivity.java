/*
 * Runs the phone-and-SMS-code sign-in screen. getVerificationCode wraps the account in the
 * envelope built by getMd5 and getSeqNo and sends it as a code request; startLogin sends the typed
 * code as a login request. Both requests answer through OkHttpRequest.XCallBack on this activity,
 * where a status of "1000" means success. A successful code request starts the CountDownButton,
 * and its remaining time also blocks new requests. A successful login writes the returned profile
 * and tokens to storage and routes on to the identity, deposit or main screen, and a sticky
 * NewMobile event can prefill the phone field once initView has registered with EventBus.
 */
package com.valrarix.mibai.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.NewMobile;
import com.valrarix.mibai.event.RfreshUnread;
import com.valrarix.mibai.event.ShowWarning;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.AESCBCUtils;
import com.valrarix.mibai.util.MD5;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.RSAUtils;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.CountDownButton;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_mobile)
    EditText loginMobile;
    @BindView(R.id.countdown)
    CountDownButton countdown;
    @BindView(R.id.login)
    Button loginBtn;
    private boolean flag=false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView from failing; registering is also what delivers a pending sticky
        // NewMobile to onMessageEvent.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        customInit(true,R.color.yellow);
        title.setText(getString(R.string.login_txt));
        // Both SMS permissions are requested together, with request code 1, when either one is
        // missing.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS}, 1);
        }
        countdown.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                // After a run ends, the button is rearmed with 60 * 1000 = 60000 ms so the next
                // start counts down a full minute again.
                countdown.millisInFuture(60 * 1000);
                countdown.setText(getString(R.string.login_txt2));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton view) {
                // Integer division drops the fraction: 45300 ms left shows as 45 followed by the
                // R.string.minutes text.
                String time=millisUntilFinished/1000+getString(R.string.minutes);
                countdown.setText(time);
            }

            @Override
            public void onClickFromUser(boolean isClickFinish, long millis, CountDownButton btn) {

                // Every user tap goes to getVerificationCode, which itself refuses to send while
                // more than 2000 ms of a countdown remain.
                getVerificationCode();


            }
        });

        //监听手机号
        loginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns green only when the phone field has exactly 11 characters and
                // the code field is non-empty; any other length turns it gray. This changes only
                // the look, since onViewClicked checks just that both fields are non-empty.
                if(s.length()==11){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(loginMobile.getWindowToken(), 0);
                    if(!StringUtils.isEmpty(loginMobile.getText().toString()) && !StringUtils.isEmpty(loginPassword.getText().toString())){
                        loginBtn.setBackgroundResource(R.drawable.green_gradient);
                    }else{
                        loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    }
                }else {
                    loginBtn.setBackgroundResource(R.drawable.gray_shape);
                }

            }
        });

        //监听密码
        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher: 6 characters in the code field hide the keyboard and
                // turn the button green if the phone field is also filled, while a 5-character
                // code leaves it gray.
                if(s.length()==6){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(loginPassword.getWindowToken(), 0);
                    if(!StringUtils.isEmpty(loginMobile.getText().toString()) && !StringUtils.isEmpty(loginPassword.getText().toString())){
                        loginBtn.setBackgroundResource(R.drawable.green_gradient);
                    }else{
                        loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    }
                }else {
                    loginBtn.setBackgroundResource(R.drawable.gray_shape);
                }

            }
        });


    }

    /**
     * Because the subscription is sticky, the last posted NewMobile reaches this method on
     * registration even if it was posted before this screen opened; MAIN runs it on the UI thread,
     * where setText is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(NewMobile mobile) {
        loginMobile.setText(mobile.number);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {

        // Checks run in order: empty, then shorter than 11, then a running countdown. The first
        // one that fails shows a toast and nothing is sent.
        if(StringUtils.isEmpty(loginMobile.getText().toString())){
            ToastUtil.showToast(getString(R.string.please_inputnumber));
            return;
        }
        if(loginMobile.getText().length()<11){
            ToastUtil.showToast(getString(R.string.numbermustbeeleven));
            return;
        }
        // Blocks a resend while over 2000 ms remain; for example, 30500 ms left shows 30 plus the
        // R.string.minutes text.
        if((countdown.getmCurrentmillis()>2000)){
            ToastUtil.showToast((countdown.getmCurrentmillis()) /1000 + getString(R.string.minutes));
            return;
        }

        showLoadingDialog(getString(R.string.sendmail));
        // The request body is {"content": envelope}, where the envelope is getMd5 applied to
        // {"account": phone, "type": "1"}.
        JsonObject object = new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("account",loginMobile.getText().toString());
        content.addProperty("type","1");
        object.addProperty("content", getMd5(content.toString()));


        OkHttpRequest.getInstance().postRequests(Url.GETCODE,object.toString(),new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String res) {

                if(!StringUtils.isEmpty(res)){
                    try {
                        JSONObject obj = new JSONObject(res);
                        if(obj!=null){
                            // Once the activity is finishing, the response is dropped, so the UI
                            // of a closing screen is not touched.
                            if(!isFinishing()){
                                // Only status "1000" starts the countdown; any other status stops
                                // it and restores the get-code label. The server's message is
                                // shown either way.
                                if("1000".equals(obj.optString("status"))){
                                    dismissLoadingDialog();
                                    countdown.start();
                                    ToastUtil.showToast(obj.optString("message"));
                                }else{
                                    dismissLoadingDialog();
                                    countdown.cancel();
                                    countdown.setText(getString(R.string.getcode_txt));
                                    ToastUtil.showToast(obj.optString("message"));
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON is handled as a failed request.
                        failedRequest(res);
                    }

                }
            }
            @Override
            public void failedRequest(String message) {
                // Network failures, and bodies that fail to parse, reset the countdown button the
                // same way a rejected status does.
                dismissLoadingDialog();
                countdown.cancel();
                countdown.setText(getString(R.string.getcode_txt));
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }

    /**
     * Builds a three-part string: MD5.digest of the random key followed by the data, then the data
     * passed through AESCBCUtils.encrypt with that key, then the key passed through
     * RSAUtils.encrypt with the embedded key string. Each pair of parts is joined by
     * RSAUtils.SEPARATOR written twice. Every call takes a fresh 16-character key from getSeqNo,
     * so the same data gives a different result each time.
     */
    public static String getMd5(String data) {
        String AESKey = getSeqNo(16);
        String AESContence = AESCBCUtils.encrypt(data, AESKey);

        String RSAEncreptContent = RSAUtils.encrypt(AESKey, "MIIBIjANBgkqhkiG9w0NIHRMIDPENW0OZSQLDeKRKASDns+Aj6wfYVrM9kS52xzphQBrPER7qzKmrc/E4C09kSLqizMtJlzj5U+4aQGNfPI6s3qIv8pkRVroBt1Il+zhEP5ocDUAFbcdhXsCO/aWF2jRraR5vTnzP56yofiQ4aGx/INmB88RI/+BpgxNbU+WwzQqfbFv4Hihrq7ZKjYAzhIPk25XaEMMjjTfUlBNurQ2K23dJkFogsqZmioCo6LPLyFNzLkwtZs629QLnOQcJAqm++xAv8hw8hhR3YoWEuxNaTzt+2toOkyXF+qu9+mJFkPoDkCr9gTEdJfntGlQJO/BbvyLrWtgJEUehCOmPBxC/fu5vO/RzVXH7S0EsmWh0cYXLSSA");

        // If MD5.digest throws, the exception is only printed and the first part of the result is
        // empty.
        String md5 = "";
        try {
            md5 = MD5.digest(AESKey + data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(md5);
        stringBuffer.append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR);
        stringBuffer.append(AESContence);
        stringBuffer.append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR);
        stringBuffer.append(RSAEncreptContent);
        return stringBuffer.toString();
    }

    /**
     * Random string of length characters from a 62-character alphabet, drawn with SecureRandom.
     * For 16 characters that is about 16 * 5.95 ≈ 95 bits. A count of 0 returns "".
     */
    public static final String getSeqNo(int length) {
        // nextInt(alphabet.length()) returns an index from 0 to 61, each equally likely.
        String alphabet = "qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM";
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /**
     * One handler serves all four clickable views bound in LoginActivity_ViewBinding, and the view
     * id picks the action.
     */
    @OnClick({R.id.back, R.id.login, R.id.user_protocol, R.id.user_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back returns to MainActivity and closes this screen, the same as the hardware
                // Back key in onKeyDown.
                JumpActivitys(MainActivity.class);
                finish();
                break;
            case R.id.login:
                // Only emptiness is checked here; the 11-character and 6-character lengths that
                // color the button are not enforced before startLogin.
                if(StringUtils.isEmpty(loginMobile.getText().toString())){
                    ToastUtil.showToast(getString(R.string.login_txt7));
                    return;
                }
                if(StringUtils.isEmpty(loginPassword.getText().toString())){
                    ToastUtil.showToast(getString(R.string.login_txt8));
                    return;
                }
                startLogin();

                break;
            case R.id.user_protocol:
                // Passes the extra "type" = "useagree" to WebViewActivity.
                startActivity(new Intent(LoginActivity.this,WebViewActivity.class).putExtra("type","useagree"));
                break;
            case R.id.user_privacy:
                startActivity(new Intent(LoginActivity.this,PrivacyPolicyWebviewActivity.class));
                break;
        }
    }


    /**
     * 开始登录
     */
    private void startLogin(){

        // Unlike the code request, the login body is sent as plain JSON through postNormalRequests
        // and is not wrapped by getMd5. Both fields are trimmed first, and device_number comes
        // from MyUtil.getUniqueId.
        showLoadingDialog(getString(R.string.login_txt9));
        JsonObject object = new JsonObject();
        object.addProperty("account",loginMobile.getText().toString().trim());
        object.addProperty("verify_code",loginPassword.getText().toString().trim());
        object.addProperty("device_number",MyUtil.getUniqueId(LoginActivity.this));

        OkHttpRequest.getInstance().postNormalRequests(Url.LOGIN,object.toString(),new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String res) {

                if(!StringUtils.isEmpty(res)){
                    try {
                        JSONObject obj = new JSONObject(res);
                        if(obj!=null ){
                            if( !isFinishing()){
                                if("1000".equals(obj.optString("status"))) {
                                    dismissLoadingDialog();
                                    // Each profile field of the "data" object is written to
                                    // spUtils before routing, so whichever screen opens next can
                                    // read it; optString gives "" for a missing field.
                                    spUtils.put("member_id",obj.optJSONObject("data").optString("member_id"));
                                    spUtils.put("account",obj.optJSONObject("data").optString("account"));
                                    spUtils.put("email",obj.optJSONObject("data").optString("email"));
                                    spUtils.put("mobile",obj.optJSONObject("data").optString("mobile"));
                                    spUtils.put("nickname",obj.optJSONObject("data").optString("nickname"));
                                    spUtils.put("name",obj.optJSONObject("data").optString("name"));
                                    spUtils.put("card",obj.optJSONObject("data").optString("card"));
                                    spUtils.put("face",obj.optJSONObject("data").optString("face"));
                                    spUtils.put("is_account",obj.optJSONObject("data").optString("is_account"));
                                    spUtils.put("state",obj.optJSONObject("data").optString("state"));
                                    spUtils.put("join_tel",obj.optJSONObject("data").optString("join_tel"));
                                    spUtils.put("alarm",obj.optJSONObject("data").optString("alarm"));
                                    spUtils.put("alias",obj.optJSONObject("data").optString("alias"));
                                    spUtils.put("service_tel",obj.optJSONObject("data").optString("service_tel"));
                                    spUtils.put("safety_url",obj.optJSONObject("data").optString("safety_url"));
                                    spUtils.put("remark",obj.optJSONObject("data").optString("remark"));
                                    spUtils.put("is_partner",obj.optJSONObject("data").optString("is_partner"));
                                    spUtils.put("is_deposit",obj.optJSONObject("data").optString("is_deposit"));
                                    spUtils.put("is_bank_card",obj.optJSONObject("data").optString("is_bank_card"));
                                    // The two tokens go to SharedUtil instead of spUtils.
                                    SharedUtil.setToken(obj.optJSONObject("data").optString("token"));
                                    SharedUtil.setMemberToken(obj.optJSONObject("data").optString("member_token"));
                                    //极光推送登录
                                    MyApplication.initJiGuangUser(obj.optJSONObject("data").optString("alias"), LoginActivity.this);
                                    // Routing order matters: an empty card goes to AuthActivity
                                    // first, then is_deposit "0" goes to DepositActivity, and only
                                    // a user who passes both reaches MainActivity. Each of the
                                    // first two routes passes the extra value "2" to the next
                                    // screen.
                                    if(StringUtils.isEmpty(obj.optJSONObject("data").optString("card"))){
                                        Intent intent = new Intent(LoginActivity.this, AuthActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isBackAuth", "2");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();

                                    }else if("0".equals(obj.optJSONObject("data").optString("is_deposit"))){
                                        Intent intent = new Intent(LoginActivity.this, DepositActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isDespoitBack", "2");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();

                                    }else{
                                        // This branch cancels the countdown and posts RfreshUnread
                                        // and ShowWarning on EventBus, but unlike the other two
                                        // branches it does not call finish().
                                        if(countdown!=null){
                                            countdown.cancel();
                                        }
                                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                        EventBus.getDefault().post(new RfreshUnread());
                                        EventBus.getDefault().post(new ShowWarning());

                                    }

                                }else{
                                    // A rejected login keeps the user on this screen and shows the
                                    // server's message.
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(obj.optString("message"));
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON is handled as a failed request.
                        failedRequest(res);
                    }

                }
            }
            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen, then still passes the key on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpActivitys(MainActivity.class);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView; countdown.destroy() runs only
        // while the view is still bound.
        EventBus.getDefault().unregister(this);
        if (countdown!=null) {
            countdown.destroy();
        }
    }

}
