/*
 * Lets the user top up a wallet: pick a preset amount or type one, pick WeChat, Alipay or cloud
 * pay by checkbox, then tap pay. Each payment method posts the member id, area id, amount and a
 * payment_mode to Url.PAY, and on status "1000" hands the returned order data to the matching SDK.
 * The money field is what the pay button checks, while the requests send the edit text itself.
 * Successful Alipay and cloud-pay results post RfreshWallet on EventBus and close the screen, and
 * a loading dialog is shown while each request runs.
 */
package com.valrarix.mibai.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.alipay.PayResult;
import com.valrarix.mibai.event.RfreshWallet;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.title)

    TextView title;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.cb_cloud)
    CheckBox cbClound;
    /**
     * Text of the method last chosen through changeType, "1", "2" or "3"; it stays null until a
     * method is picked.
     */
    private String type;
    /**
     * Last accepted amount as text: a preset, a typed value, or empty while the "other" field is
     * empty. It never starts with "0".
     */
    private String money;
    /**
     * Shows the amount; it is locked for the presets and enabled for digits only after "other" is
     * chosen.
     */
    @BindView(R.id.editText)
    EditText editText;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }
    @BindView(R.id.click_ten)
    TextView clickTen;
    @BindView(R.id.click_twenty)
    TextView clickTwenty;
    @BindView(R.id.click_fifty)
    TextView clickFifty;
    @BindView(R.id.click_other)
    TextView clickOther;
    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        title.setText(getResources().getString(R.string.recharge_title));
        // Starts on the 10 preset with the field locked; this code checks no payment checkbox, and
        // pay sends nothing while none is checked.
        money = "10";
        editText.setEnabled(false);
        editText.setText(money);
        // The watcher also fires for the setText calls made in changePrice, so every preset
        // written to the field lands in money as well.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field empties money too, e.g. deleting "25" leaves nothing to pay.
                if (!StringUtils.isEmpty(editText.getText().toString().trim())) {
                    // An amount with a leading zero is replaced by the last accepted amount
                    if (editText.getText().toString().trim().startsWith("0")) {
                        // Setting the text re-enters this watcher before the next line runs; for
                        // example "25" edited to "025" restores "25", while a lone "0" typed into
                        // the empty "other" field restores "" and so empties money.
                        editText.setText(money);
                        // Re-reads the field after the nested watcher call, so money matches what
                        // is shown.
                        money = editText.getText().toString().trim();
                    } else {
                        money = editText.getText().toString().trim();
                    }
                } else {
                    money = "";
                }
            }

        });
    }

    @Override
    public void initData() {

    }

    /**
     * Routes every click on this screen: back closes, the method rows and their checkboxes go to
     * changeType, the amount tiles go to changePrice, and pay starts a request.
     */
    @OnClick({R.id.back,R.id.clickZfb, R.id.click_wx, R.id.click_ten, R.id.click_twenty, R.id.click_fifty,R.id.click_other, R.id.click_pay,R.id.click_cloud,R.id.cb_zfb,R.id.cb_wx,R.id.cb_cloud})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // A tapped CheckBox toggles itself before this listener runs, so tapping the already
            // checked box unchecks it and changeType checks it again, keeping one box checked.
            case R.id.clickZfb:
            case R.id.cb_zfb:
                changeType(2);
                break;
            case R.id.click_wx:
            case R.id.cb_wx:
                changeType(1);
                break;
            case R.id.click_cloud:
            case R.id.cb_cloud:
                changeType(3);
                break;

            case R.id.click_ten:
                changePrice(1);
                break;
            case R.id.click_twenty:
                changePrice(2);
                break;
            case R.id.click_fifty:
                changePrice(3);
                break;
            case R.id.click_other:
                changePrice(4);
                break;

            case R.id.click_pay:
                // Only emptiness is tested; for example, choosing "other" and typing nothing shows
                // pay_txt3 and sends no request.
                if (StringUtils.isEmpty(money)) {
                    ToastUtil.showToast(getString(R.string.pay_txt3));
                    return;
                }
                // WeChat is tested first, then Alipay, then cloud pay; changeType keeps only one
                // of them checked, and with none checked the tap does nothing.
                if (cbWx.isChecked()){
                    startWxPay();
                }else if (cbZfb.isChecked()){
                    startZfbPay();
                }else if (cbClound.isChecked()){
                    cloudPays();
                }
                break;
        }
    }

    /**
     * Applies an amount tile: options 1, 2 and 3 write the presets 10, 20 and 50 into a locked
     * field, and option 4 clears the field and unlocks it. Only the chosen tile gets the
     * bg_recharge_select background, and all four tiles keep black text.
     */
    private void changePrice(int option){
        switch (option) {
            case 1:
                money="10";
                // This setText runs the watcher, which copies the same preset into money.
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                money="20";
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                money="50";
                editText.setText(money);
                editText.setHint("");
                editText.setEnabled(false);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
            case 4:
                money="";
                // Clearing the field runs the watcher, which leaves money empty until digits are
                // typed.
                editText.setText(money);
                editText.setHint(getString(R.string.please_inputmoney_hint));
                // TYPE_CLASS_NUMBER with no flags accepts digits only, so typed amounts have no
                // sign or decimal point.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setEnabled(true);
                clickTen.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickTwenty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickFifty.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select_un));
                clickOther.setBackground(getResources().getDrawable(R.drawable.bg_recharge_select));
                clickTen.setTextColor(getResources().getColor(R.color.black));
                clickTwenty.setTextColor(getResources().getColor(R.color.black));
                clickFifty.setTextColor(getResources().getColor(R.color.black));
                clickOther.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }
    /**
     * Maps 1 to WeChat, 2 to Alipay and any other value to cloud pay, setting the checkboxes so
     * exactly one stays checked.
     */
    private void changeType(int type){
        if (1==type){
            this.type = "1";
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
            cbClound.setChecked(false);
        }else if (2==type){
            this.type = "2";
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
            cbClound.setChecked(false);
        }else{
            this.type = "3";
            cbWx.setChecked(false);
            cbZfb.setChecked(false);
            cbClound.setChecked(true);
        }
    }

    /**
     * Requests a cloud-pay order with payment_mode "8"; on status "1000" the tn inside data is
     * passed to UPPayAssistEx.startPay, and the outcome is read in onActivityResult. Any other
     * status shows the server's message.
     */
    private void cloudPays(){

        showLoadingDialog(getString(R.string.paying));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("payment_mode", "8");
        jsonObject.addProperty("money", editText.getText().toString());
        jsonObject.addProperty("type", "1");
        // area_id is sent only when one is stored, while startWxPay always sends it.
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {

                if (!StringUtils.isEmpty(result)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Once the activity is finishing, all handling is skipped, so no toast or
                        // SDK call targets a closing screen.
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                // With no data object, this line throws, and the catch below,
                                // which takes any Exception, shows net_error.
                                String tn = jsonObject.optJSONObject("data").optString("tn");
                                UPPayAssistEx.startPay(RechargeActivity.this, null, null, tn, "00");

                            } else{
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }
            @Override
            public void failedRequest(String err_msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Requests a WeChat order with payment_mode "2" and, on status "1000", fills a PayReq from the
     * fields of data and sends it to the WeChat app through an IWXAPI created with
     * Constant.WXAppID.
     */
    private void startWxPay(){
        showLoadingDialog(getString(R.string.paying));
        JsonObject jsonObject = new JsonObject();
        // member_id is left out when none is stored, while area_id below is always sent.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("payment_mode", "2");
        jsonObject.addProperty("money", editText.getText().toString());
        jsonObject.addProperty("type", "1");
        jsonObject.addProperty("area_id",spUtils.getString("area_id"));
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {

                    try {
                        final JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, Constant.WXAppID, true);
                                // The dialog is already dismissed at this point, so a missing
                                // WeChat app only shows wx_installed.
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                    return;
                                }
                                PayReq request = new PayReq();
                                request.appId = jsonObject.optJSONObject("data").optString("appid");
                                request.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                request.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                request.packageValue = jsonObject.optJSONObject("data").optString("package");
                                request.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                request.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                // extData marks this request as a recharge; nothing in this class
                                // reads the result that follows sendReq.
                                request.extData = "RechargePay";
                                request.sign = jsonObject.optJSONObject("data").optString("sign");
                                api.sendReq(request);
                            } else if ("1001".equals(jsonObject.optString("status"))){
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }
            @Override
            public void failedRequest(String err_msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

    /**
     * Requests an Alipay order with payment_mode "3"; on status "1000" the order string in
     * data.contents is paid through PayTask.payV2 on a new thread, and the result is judged back
     * on the UI thread.
     */
    private void startZfbPay(){
        showLoadingDialog(getString(R.string.paying));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("payment_mode", "3");
        jsonObject.addProperty("money", editText.getText().toString());
        jsonObject.addProperty("type", "1");
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            jsonObject.addProperty("area_id", spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {

                    try {
                        final JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                if (!MyUtil.checkAliPayInstalled(RechargeActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // payV2 blocks until the Alipay flow ends, so it runs off the main
                                // thread, and its result map is read only inside runOnUiThread,
                                // where toasts and finish can run.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(RechargeActivity.this);
                                        final Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // PayResult splits the returned map; resultInfo is
                                                // read, but only resultStatus decides success.
                                                PayResult payResult = new PayResult(result);
                                                String resultInfo = payResult.getResult();

                                                String resultStatus = payResult.getResultStatus();

                                                // 判断resultStatus 为9000则代表支付成功
                                                if (TextUtils.equals(resultStatus, "9000")) {

                                                    // Posting RfreshWallet tells EventBus subscribers
                                                    // that the wallet changed before this screen closes.
                                                    EventBus.getDefault().post(new RfreshWallet());
                                                    ToastUtil.showToast(getString(R.string.pay_success));

                                                    finish();

                                                } else {
                                                    ToastUtil.showToast(getString(R.string.pay_failed));
                                                }
                                            }
                                        });
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            }else{
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String err_msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

    /**
     * Receives the cloud-pay outcome as a pay_result extra: "success" posts RfreshWallet, shows a
     * toast and closes the screen, while "fail" and "cancel" only show a toast. The comparisons
     * ignore case, and any other value leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no intent is ignored, with no message shown.
        if (data == null) {
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            EventBus.getDefault().post(new RfreshWallet());
            ToastUtil.showToast("云闪付支付成功");
            finish();
        } else if (payResult.equalsIgnoreCase("fail")) {
            ToastUtil.showToast("云闪付支付失败");
        } else if (payResult.equalsIgnoreCase("cancel")) {
            ToastUtil.showToast("用户取消了云闪付支付");
        }

    }
}
