/*
 * Lets the user pick a deposit package and pay for it with WeChat, Alipay or UnionPay. On start
 * the activity registers with EventBus and reads two extras. It then fetches the package list from
 * Url.COUPON into mcouponList, which the adapter displays. Tapping a row opens a bottom sheet
 * where each click leaves one of three payment checkboxes checked. Pay posts an order to Url.PAY
 * and passes the server reply to the matching SDK. Alipay results are handled in place, UnionPay
 * results arrive in onActivityResult, and DepositEnd or AlipayDepositEnd events close the screen.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.adapter.DespoitCouponAdapter;
import com.valrarix.mibai.alipay.PayResult;
import com.valrarix.mibai.bean.DepositCoupon;
import com.valrarix.mibai.event.AlipayDepositEnd;
import com.valrarix.mibai.event.AreaPay;
import com.valrarix.mibai.event.DepositEnd;
import com.valrarix.mibai.event.RfreshPersionInfos;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充押金
 */

public class DepositActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listView;
    private String settingId;
    /**
     * Backing list shared with the adapter. getCoupon refills it, and onDestroy clears it and sets
     * it to null, which the coupon response callback checks before using it.
     */
    private List<DepositCoupon> mcouponList = new ArrayList<>();
    private DespoitCouponAdapter couponAdapter;
    private String currentMoney;
    private String couponId;
    /**
     * Holds the "isDespoitBack" extra. When it equals "1", back navigation only finishes this
     * screen; any other value, including null, opens MainActivity first.
     */
    private String isDepositAuth;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @Override
    public int getContentViewId() {
        return R.layout.activity_despoit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so the DepositEnd and AlipayDepositEnd
        // subscribers only fire while this activity exists.
        EventBus.getDefault().register(this);
        customInit(true, R.color.yellow);
        // Without a bundle both fields stay null, and a null isDepositAuth sends the back key
        // through the MainActivity branch.
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            if (extras!= null){
                settingId = extras.getString("setting_id");
                isDepositAuth = extras.getString("isDespoitBack");
            }
        }
        title.setText(getString(R.string.deponsit_titles));

        // The request starts before the adapter exists. The callback checks couponAdapter for
        // null, so a response that arrives before the adapter is built fills the list without
        // refreshing.
        getCoupon();
        couponAdapter = new DespoitCouponAdapter(DepositActivity.this,mcouponList);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores taps while the list is empty. Type "1" maps to payment
                // type "2", and any other type, including an empty string, maps to "5". For
                // example, a row with type "3" opens the dialog with type "5". The row's price and
                // ids pass through unchanged.
                if (DepositActivity.this.mcouponList.size() > 0){
                    DepositCoupon depositCoupon = DepositActivity.this.mcouponList.get(position);
                    String sell_price = depositCoupon.sell_price;//充押金的金额
                    String type = depositCoupon.type;
                    String ids = depositCoupon.ids;//充押金所需要的id
                    String paymentType = "1".equals(type) ? "2" : "5";
                    createPayDialog(sell_price,paymentType,ids);
                }
            }
        });
    }
    /**
     * 获取押金的优惠券
     */
    private void getCoupon() {
        // Clearing first keeps repeated calls from appending duplicate packages to the shared
        // list.
        if (mcouponList != null && mcouponList.size() > 0){
            mcouponList.clear();
        }
        OkHttpRequest.getInstance().postRequests(Url.COUPON, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // The list is null once onDestroy has run, so a response that arrives after the
                // screen is destroyed is dropped here.
                if (mcouponList == null){
                    return;
                }
                // An empty body leaves the list and empty view exactly as they were.
                if (!StringUtils.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        // A finishing activity skips all parsing, so no views are touched while it
                        // closes.
                        if (object != null && !isFinishing()){
                            // Status "1000" means success. Each element of "data" is copied field
                            // by field, and optString yields an empty string for any missing key.
                            if ("1000".equals(object.optString("status"))){
                                JSONArray dataArray = object.optJSONArray("data");
                                if (dataArray != null && dataArray.length() > 0){
                                    for (int i = 0; i< dataArray.length();i++){
                                        DepositCoupon depositCoupon = new DepositCoupon();
                                        depositCoupon.type = dataArray.optJSONObject(i).optString("type");
                                        depositCoupon.name = dataArray.optJSONObject(i).optString("name");
                                        depositCoupon.describe = dataArray.optJSONObject(i).optString("describe");
                                        depositCoupon.ids = dataArray.optJSONObject(i).optString("ids");
                                        depositCoupon.activity = dataArray.optJSONObject(i).optString("activity");
                                        depositCoupon.sell_price = dataArray.optJSONObject(i).optString("sell_price");
                                        depositCoupon.total = dataArray.optJSONObject(i).optString("total");
                                        mcouponList.add(depositCoupon);
                                    }
                                    if (couponAdapter != null){
                                        couponAdapter.refresh(mcouponList);
                                    }
                                    listView.setVisibility(View.VISIBLE);
                                }else{
                                    // A successful reply with an empty array hides the list; the
                                    // size check below then shows the empty view.
                                    listView.setVisibility(View.GONE);
                                }
                            }else if ("1002".equals(object.optString("status"))){
                                // Status "1002" clears the stored preferences and jumps to
                                // LoginActivity, leaving the list empty.
                                spUtils.clear();
                                JumpKillActivitys(LoginActivity.class);
                            }else {
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This final check runs after every parsed branch and overrides the visibility
                    // set above. A "1000" reply with [] leaves size 0, so the empty view shows. A
                    // reply with two packages shows the list instead.
                    if (mcouponList.size() <= 0){
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void failedRequest(String error) {
                // Only the list is hidden on failure; the empty view keeps whatever visibility it
                // already had.
                listView.setVisibility(View.GONE);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Delivered on the main thread, so finishing here is done from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DepositEnd depositEnd) {
        DepositActivity.this.finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayDepositEnd depositEnd) {
        DepositActivity.this.finish();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if ("1".equals(isDepositAuth)){
                    DepositActivity.this.finish();
                }else{
                    JumpActivitys(MainActivity.class);
                    DepositActivity.this.finish();
                }
                break;
        }
    }


    /**
     * 充押金
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(final String money, final String type, final String ids) {
        // Builds one bottom sheet per tapped package. money is shown as given and forwarded with
        // type and ids to whichever payment method is chosen.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(DepositActivity.this);
        // Inflated without a parent; the dialog supplies the layout parameters when setContentView
        // is called below.
        View popupView = LayoutInflater.from(DepositActivity.this).inflate(R.layout.dialog_pays, null);
        Button mPay = popupView.findViewById(R.id.pay);
        ImageView mClose = popupView.findViewById(R.id.close);
        LinearLayout clickzfb = popupView.findViewById(R.id.click_zfb);
        LinearLayout clickcloud = popupView.findViewById(R.id.click_cloud);

        LinearLayout clickwx = popupView.findViewById(R.id.click_wx);
        TextView showDialogMoney = popupView.findViewById(R.id.show_dialog_money);

        final CheckBox cbZfb = popupView.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = popupView.findViewById(R.id.cb_wx);
        final CheckBox cbCloud = popupView.findViewById(R.id.cb_cloud);
        showDialogMoney.setText(money);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        // Row clicks and checkbox clicks both set their own box and clear the other two, so Pay
        // never sees more than one method selected.
        clickzfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
                cbCloud.setChecked(false);
            }
        });
        clickcloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbCloud.setChecked(true);
            }
        });
        clickwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
                cbCloud.setChecked(false);
            }
        });
        // A CheckBox toggles itself before its listener runs. Forcing it back to checked means
        // tapping an already checked box keeps it selected instead of leaving none.
        cbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
                cbCloud.setChecked(false);
            }
        });
        cbCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                cbCloud.setChecked(true);
            }
        });
        cbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
                cbCloud.setChecked(false);
            }
        });
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no box checked, Pay does nothing and the sheet stays open. Otherwise the
                // sheet is dismissed before the order request starts.
                if (cbWx.isChecked()){
                    bottomSheetDialog.dismiss();
                    wxPays(money,type,ids);
                }else if (cbZfb.isChecked()){
                    bottomSheetDialog.dismiss();
                    alipays(money,type,ids);
                }else if (cbCloud.isChecked()){
                    bottomSheetDialog.dismiss();
                    cloudPays(money,type,ids);
                }
            }
        });
        bottomSheetDialog.setContentView(popupView);
        // Outside touches are ignored, so the sheet only closes through the close icon or a chosen
        // payment.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * Orders a WeChat payment with payment_mode "2". area_id and member_id are sent only when the
     * stored values are non-empty. On status "1000", the reply's data fields fill a PayReq, which
     * is sent to the WeChat app. extData is set to "DepositPay" and is returned with the SDK's
     * response.
     */
    private void wxPays(String money, String type, String ids) {
        showLoadingDialog("请稍候...");
        JsonObject object = new JsonObject();
        object.addProperty("payment_mode", "2");
        object.addProperty("type",type);
        object.addProperty("money",money);
        object.addProperty("ids",ids);
        if(!StringUtils.isEmpty(spUtils.getString("area_id"))){
            object.addProperty("area_id",spUtils.getString("area_id"));
        }
        if(!StringUtils.isEmpty(spUtils.getString("member_id"))){
            object.addProperty("member_id",spUtils.getString("member_id"));
        }

        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A finishing activity ignores the reply, so the loading dialog is not
                        // dismissed from here in that case.
                        if(jsonObject != null && !isFinishing()){
                            if("1000".equals(jsonObject.optString("status"))){
                                dismissLoadingDialog();
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(DepositActivity.this, Constant.WXAppID, true);
                                // The loading dialog is already dismissed, so returning here only
                                // shows the not-installed toast.
                                boolean isPaySupported = msgApi.isWXAppInstalled();
                                if (!isPaySupported) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                    return;
                                }
                                PayReq req = new PayReq();
                                req.appId = jsonObject.optJSONObject("data").optString("appid");
                                req.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                req.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                req.packageValue = jsonObject.optJSONObject("data").optString("package");
                                req.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                req.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                req.extData = "DepositPay";
                                req.sign = jsonObject.optJSONObject("data").optString("sign");
                                msgApi.sendReq(req);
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
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Orders a UnionPay payment with payment_mode "8". Unlike wxPays, member_id is always added,
     * even when the stored value is empty. On success the reply's "tn" is passed to
     * UPPayAssistEx.startPay, and the outcome comes back through onActivityResult.
     */
    private void cloudPays(String money, String type, String ids) {
        showLoadingDialog("请稍候...");
        JsonObject object = new JsonObject();
        object.addProperty("payment_mode", "8");
        object.addProperty("type",type);
        object.addProperty("member_id",spUtils.getString("member_id"));
        object.addProperty("money",money);
        object.addProperty("ids",ids);
        if(!StringUtils.isEmpty(spUtils.getString("area_id"))){
            object.addProperty("area_id",spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject != null && !isFinishing()){
                            if("1000".equals(jsonObject.optString("status"))){
                                dismissLoadingDialog();
                                String tn = jsonObject.optJSONObject("data").optString("tn");
                                UPPayAssistEx.startPay(DepositActivity.this,null, null, tn, "00");

                            }else{
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Orders an Alipay payment with payment_mode "3" and the same fields as cloudPays. On status
     * "1000", the "contents" string from data is passed to PayTask.payV2 on a new thread because
     * that call blocks until payment ends. The result is then handled on the UI thread.
     */
    private void alipays(String money, String type, String ids) {
        showLoadingDialog("请稍候...");
        JsonObject object = new JsonObject();
        object.addProperty("payment_mode", "3");
        object.addProperty("type",type);
        object.addProperty("member_id",spUtils.getString("member_id"));
        object.addProperty("money",money);
        object.addProperty("ids",ids);
        if(!StringUtils.isEmpty(spUtils.getString("area_id"))){
            object.addProperty("area_id",spUtils.getString("area_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if(!StringUtils.isEmpty(response)){
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject != null && !isFinishing()){
                            if("1000".equals(jsonObject.optString("status"))){
                                dismissLoadingDialog();
                                //检查支付宝是否安装
                                if(!MyUtil.checkAliPayInstalled(DepositActivity.this)){
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(DepositActivity.this);
                                        final Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult payResult = new PayResult(result);
                                                String resultStatus = payResult.getResultStatus();
                                                // Only result status "9000" counts as success. It
                                                // posts wallet and profile refresh events, opens
                                                // MainActivity and finishes this screen. Any other
                                                // status, including cancellation, shows the failure
                                                // toast and keeps the screen open.
                                                if ("9000".equals(resultStatus)){
                                                    EventBus.getDefault().post(new RfreshWallet());
                                                    EventBus.getDefault().post(new RfreshPersionInfos());
                                                    ToastUtil.showToast(getString(R.string.pay_success));
                                                    JumpActivitys(MainActivity.class);
                                                    finish();
                                                }else {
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
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Receives the UnionPay result in the "pay_result" extra, compared case-insensitively.
     * "success" posts AreaPay, RfreshWallet and RfreshPersionInfos, then finishes. "fail" and
     * "cancel" only show a toast. Any other value, or null data, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")){
            EventBus.getDefault().post(new AreaPay());
            EventBus.getDefault().post(new RfreshWallet());
            EventBus.getDefault().post(new RfreshPersionInfos());
            ToastUtil.showToast("云闪付支付成功");
            finish();
        }else if (payResult.equalsIgnoreCase("fail")){
            ToastUtil.showToast("云闪付支付失败");
        }else if (payResult.equalsIgnoreCase("cancel")){
            ToastUtil.showToast("用户取消了云闪付支付");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Returning true consumes the back key, so only the navigation chosen here runs, not the
        // default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(isDepositAuth)){
                DepositActivity.this.finish();
            }else{
                JumpActivitys(MainActivity.class);
                DepositActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mcouponList != null){
            mcouponList.clear();
            mcouponList = null;
        }
    }
}
